/*
 * Registration and login glossary strings. They cover the login header text, the parts of the
 * terms checkbox, the picture-approval form and prompt texts, and one login error message for each
 * provider. Keys are hyphenated and must match the JSON exactly.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class Registration {

    @SerializedName("login-mainText")
    public String loginTitle;

    /**
     * loginTOS1, loginTOS2 and loginTOS3 come from the checkbox1a, checkbox1Terms and checkbox1b
     * keys of the first checkbox.
     */
    @SerializedName("login-checkbox1a")
    public String loginTOS1;

    @SerializedName("login-checkbox1Terms")
    public String loginTOS2;

    @SerializedName("login-checkbox1b")
    public String loginTOS3;

    /**
     * The second checkbox key feeds the picture-approval checkbox text.
     */
    @SerializedName("login-checkbox2")
    public String loginPicApproveCheckbox;

    @SerializedName("login-termsRed")
    public String loginTOSError;

    @SerializedName("picapprove-form-subtitle")
    public String picApproveFormSubTitle;

    @SerializedName("picapprove-form-title")
    public String picApproveFormTitle;

    @SerializedName("picapprove-form-yes")
    public String picApproveFormYes;

    @SerializedName("picapprove-form-no")
    public String picApproveFormNo;

    @SerializedName("picapprove-form-email-error")
    public String picApproveFormEmailError;

    @SerializedName("picapprove-no")
    public String picApproveNo;

    @SerializedName("picapprove-subtitle")
    public String picApproveSubTitle;

    @SerializedName("picapprove-over18")
    public String picApproveOver18;

    @SerializedName("picapprove-under18")
    public String picApproveUnder18;

    @SerializedName("picapprove-title")
    public String picApproveTitle;

    /**
     * ServerData.getLoginError chooses among these three fields: "facebook" selects loginFBError,
     * "twitter" selects loginTWError, and any other login type, null included, selects
     * loginGError.
     */
    @SerializedName("errors-g-android")
    public String loginGError;

    @SerializedName("errors-t-android")
    public String loginTWError;

    @SerializedName("errors-fb-android")
    public String loginFBError;

}
