/*
 * Poll result holding the current Frame, the next URL to call, and the min, max and error
 * intervals.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class Status {

    public Frame frame;

    @SerializedName("next-url")
    public String nextUrl;

    @SerializedName("min-interval")
    public long minInterval;

    @SerializedName("max-interval")
    public long maxInterval;

    @SerializedName("error-interval")
    public long errorInterval;

    /**
     * Returns true when the argument's frame has a higher id, or the same id with a different
     * status. For example, this frame with id 5 and status 1 against id 5 and status 2 gives true,
     * and against id 4 gives false. Both frames must be non-null.
     */
    public boolean isNew(Status status) {
        return frame.id < status.frame.id || (frame.id == status.frame.id && frame.status != status.frame.status);
    }
}
