/*
 * Bundles a vote's three form values as strings. The captcha value comes from
 * Captcha.getCaptchaParams with the user's code, so the captcha argument must be non-null.
 */
package com.r7.rederecord.voting.rest.model;

public class PostVote {

    public String captcha;
    public String idVoting;
    public String idAlternative;

    public PostVote(Captcha captcha, String contentCode, int idVoting, int idAlternative) {
        this.captcha = captcha.getCaptchaParams(contentCode);
        this.idVoting = String.valueOf(idVoting);
        this.idAlternative = String.valueOf(idAlternative);
    }
}
