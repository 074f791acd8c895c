/*
 * Holds a captcha returned by the server. It turns the captcha's base64 image into a drawable for
 * display. It also joins its fields and the user's typed code into one ampersand-separated string,
 * which is used as the captcha vote value.
 */
package com.r7.rederecord.voting.rest.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class Captcha {

    public String version;
    public String salt;
    public String hard;
    public String soft;
    public String image;
    public String time;
    public String ip;

    /**
     * The data URI prefix is stripped before decoding. Unlike getCaptchaParams, this method calls
     * replace on image without a null check.
     */
    public Drawable getImage(Resources resources) {
        String base64Image = image.replace("data:image/jpg;base64,", "");
        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return new BitmapDrawable(resources, decodedByte);
    }

    public String getCaptchaParams(String contentCode) {
        String captchaHard = "";
        if (hard != null) {
            // Maps '/' to '_' and '+' to '-'; for example, "a/b+c" becomes "a_b-c&". Each optional
            // piece carries its own trailing '&', so a null piece is left out without leaving an
            // empty slot.
            captchaHard = hard.replace('/', '_').replace('+', '-') + "&";
        }

        String contentCodeParam = "";
        if(contentCode!=null){
             // Spaces in the typed code become '+'; for example, "ab cd" gives "ab+cd&".
             contentCodeParam = contentCode.replace(' ', '+') + "&";
        }

        String captchaImage = "";
        if (image != null) {
            captchaImage = image.replace("data:image/jpg;base64,", "").replace('/', '_').replace('+', '-');
        }

        // version, salt and time are always included and print as "null" if unset. The result has
        // the shape version&salt&time&hard&code&image.
        return version + '&'
                + salt + '&'
                + time + '&'
                + captchaHard
                + contentCodeParam
                + captchaImage;
    }
}
