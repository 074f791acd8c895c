/*
 * Wraps the dictionary's Android version entry.
 */
package com.renmenix.record.model;

public class Version {

    public AndroidVersion android;

}
