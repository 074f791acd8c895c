/*
 * Serializable holder for a list of per-channel video groups, exposed through a plain getter and
 * setter.
 */
package com.r7.rederecord.home.model.entity;

import java.io.Serializable;
import java.util.List;

public class AllVideos implements Serializable {

    private List<ChannelVideos> channels;

    public List<ChannelVideos> getChannels() {
        return channels;
    }

    public void setChannels(final List<ChannelVideos> channels) {
        this.channels = channels;
    }

}
