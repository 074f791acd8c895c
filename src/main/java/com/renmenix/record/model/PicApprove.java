/*
 * Yes, no and title strings for a picture-approval prompt.
 */
package com.renmenix.record.model;

public class PicApprove {

    public String no;
    public String yes;
    public String title;

}
