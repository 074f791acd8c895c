/*
 * Two-valued outcome, ERROR or SUCCESS.
 */
package com.renmenix.record.model;

public enum Result {

    ERROR, SUCCESS

}
