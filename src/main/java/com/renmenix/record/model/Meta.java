/*
 * Descriptive record holding a type, a description, a name and an active flag.
 */
package com.renmenix.record.model;

public class Meta {

    public String type;
    public String description;
    public String name;
    public boolean active;

}
