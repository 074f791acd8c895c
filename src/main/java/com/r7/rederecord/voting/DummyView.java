/*
 * Implements VotingView with methods that all do nothing. VotingController.detachView installs it
 * so that network callbacks arriving after the real view is gone have somewhere harmless to go.
 */
package com.r7.rederecord.voting;

import com.r7.rederecord.voting.rest.model.Captcha;
import com.r7.rederecord.voting.rest.model.VotingOptions;
import com.r7.rederecord.voting.rest.model.VotingStatus;

class DummyView implements VotingView {
    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void showResultsList(VotingOptions results) {

    }

    @Override
    public void updateCaptcha(Captcha captcha, boolean isRefresh) {

    }

    @Override
    public void showDialog(int messageRes) {

    }

    @Override
    public void showPollResultWithImage(VotingStatus votingStatus) {
    }

    @Override
    public void showGenericTextWithMessage(int messageRes, boolean showLogo) {
    }
}
