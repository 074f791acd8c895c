/*
 * Width and height pair used by Image.
 */
package com.renmenix.record.model;

public class Size {

    public int width;
    public int height;

}
