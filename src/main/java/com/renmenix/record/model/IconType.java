/*
 * Icon kinds a Link can show. Gson matches each JSON value to a constant name.
 */
package com.renmenix.record.model;

public enum IconType {
    NONE, MUSIC, VIDEO, GENERAL
}
