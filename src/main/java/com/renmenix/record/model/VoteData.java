/*
 * Title and text pair for one vote state.
 */
package com.renmenix.record.model;

public class VoteData {

    public String title;
    public String text;

}
