/*
 * Frame types read from the JSON "type" key. Gson matches each value to a constant name.
 */
package com.renmenix.record.model;

public enum ScreenType {

    VOTE, MESSAGE, STANDARD

}
