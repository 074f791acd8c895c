/*
 * Media item with an id, a doc type, image variants and a nested Media of the same type.
 */
package com.renmenix.record.model;

public class Media {

    public long id;
    public DocType docType;
    public ImageContainer images;
    public Media media;

}
