/*
 * Document kinds a Media can carry. MEDIA is the only constant.
 */
package com.renmenix.record.model;

public enum DocType {

    MEDIA
}
