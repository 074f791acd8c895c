/*
 * One image variant: its URL, its pixel Size and a sizeKb value.
 */
package com.renmenix.record.model;

public class Image {

    public String url;
    public Size size;
    public int sizeKb;

}
