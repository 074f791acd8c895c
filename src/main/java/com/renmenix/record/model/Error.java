/*
 * Holds a general error string and a connection error string.
 */
package com.renmenix.record.model;

public class Error {

    public String general;
    public String connection;

}
