/*
 * Holds the medium and large Image variants of a Media item.
 */
package com.renmenix.record.model;

public class ImageContainer {

    public Image medium;
    public Image large;

}
