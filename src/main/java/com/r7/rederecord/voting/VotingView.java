/*
 * Callbacks the voting controller uses to drive the screen: progress visibility, message dialogs,
 * and which content to show, whether options, captcha, poll result or a generic message.
 */
package com.r7.rederecord.voting;

import android.support.annotation.StringRes;

import com.r7.rederecord.voting.rest.model.Captcha;
import com.r7.rederecord.voting.rest.model.VotingOptions;
import com.r7.rederecord.voting.rest.model.VotingStatus;

public interface VotingView {

    void setProgressVisible(boolean loading);

    void showDialog(@StringRes int message);

    void showPollResultWithImage(VotingStatus results);

    void showResultsList(VotingOptions results);

    void updateCaptcha(Captcha captcha, boolean refresh);

    void showGenericTextWithMessage(@StringRes int message, boolean includeLogo);
}
