/*
 * Drives the voting screen over four REST services in a fixed order: fetch the voting status, load
 * the open vote's options if there is one, fetch a captcha, then submit the vote with the captcha
 * answer. Every outcome goes to the VotingView as progress changes, lists, dialogs or messages.
 * The voting id and success redirect path from loadCurrentVote, and the captcha from fetchCaptcha,
 * are kept in fields and read by submitCaptcha. For that reason, a vote must be submitted only
 * after both of those have succeeded.
 */
package com.r7.rederecord.voting;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.rest.CaptchaRestClient;
import com.r7.rederecord.commom.rest.FormRestClient;
import com.r7.rederecord.commom.rest.SnippetsRestClient;
import com.r7.rederecord.commom.rest.VotingRestClient;
import com.r7.rederecord.voting.rest.CaptchaApi;
import com.r7.rederecord.voting.rest.FormVotingApi;
import com.r7.rederecord.voting.rest.PostVoteApi;
import com.r7.rederecord.voting.rest.SnippetsApi;
import com.r7.rederecord.voting.rest.model.Captcha;
import com.r7.rederecord.voting.rest.model.VotingOptions;
import com.r7.rederecord.voting.rest.model.VotingStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class VotingController {

    private VotingView mView;
    private Captcha mCaptcha;
    private VotingStatus mVotingStatus;
    private final SnippetsApi mSnippetsApi;
    private final FormVotingApi mFormApi;
    private final CaptchaApi mCaptchaApi;
    private final PostVoteApi mPostVoteApi;
    /**
     * Set by loadCurrentVote and read by submitCaptcha to build the vote request and check its
     * result.
     */
    private Integer mVotingId;
    private String mRedirectSuccessPath;

    VotingController(final VotingView votingView,
                     final SnippetsRestClient snippetsRestClient,
                     final FormRestClient formRestClient,
                     final CaptchaRestClient captchaRestClient,
                     final VotingRestClient votingRestClient) {
        mView = votingView;
        mSnippetsApi = snippetsRestClient.getRestService(SnippetsApi.class);
        mFormApi = formRestClient.getRestService(FormVotingApi.class);
        mCaptchaApi = captchaRestClient.getRestService(CaptchaApi.class);
        mPostVoteApi = votingRestClient.getRestService(PostVoteApi.class);
    }

    void loadVotingSections() {
        mView.setProgressVisible(true);
        mSnippetsApi.getVotingStatus(new Callback<VotingStatus>() {
            @Override
            public void success(final VotingStatus votingStatus, final Response response) {
                mView.setProgressVisible(false);
                mVotingStatus = votingStatus;
                // There are three outcomes: an open vote loads its form; a 200 response flagged to
                // show results shows the poll image; anything else shows the no-voting text with
                // the logo.
                if (votingStatus.isVotingAvailable()) {

                    loadCurrentVote(votingStatus.getVotingId());
                } else if (response.getStatus() == 200 && votingStatus.isShowResult()) {
                    mView.showPollResultWithImage(votingStatus);
                } else {
                    mView.showGenericTextWithMessage(R.string.no_voting_available, true);
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                // A failed status call shows the same no-voting text but without the logo.
                mView.setProgressVisible(false);
                mView.showGenericTextWithMessage(R.string.no_voting_available, false);
            }
        });
    }

    private void loadCurrentVote(final Integer votingId) {
        mVotingId = votingId;
        mView.setProgressVisible(true);
        mFormApi.getVoting(votingId, new Callback<Response>() {
                    @Override
                    public void success(final Response response, final Response response2) {
                        mView.setProgressVisible(false);
                        // The raw body is parsed by the VotingOptions helper, and redirectSuccess
                        // is kept so that submitCaptcha can recognise an accepted vote.
                        VotingOptions results = VotingOptions.getObjectFromBrokenJson(response);
                        mRedirectSuccessPath = results.redirectSuccess;
                        mView.showResultsList(results);
                    }

                    @Override
                    public void failure(final RetrofitError error) {

                        mView.showGenericTextWithMessage(R.string.no_voting_available, true);
                        mView.setProgressVisible(false);

                    }
                }

        );
    }

    void fetchCaptcha() {
        mView.setProgressVisible(true);
        mCaptchaApi.getCaptcha(new Callback<Captcha>() {
            @Override
            public void success(final Captcha captcha, final Response response) {
                mView.setProgressVisible(false);
                // isRefresh is true when a captcha was already shown: false on the first fetch,
                // true after a rejected vote. mCaptcha is updated only after the view has been
                // told.
                mView.updateCaptcha(captcha, mCaptcha != null);
                mCaptcha = captcha;
            }

            @Override
            public void failure(final RetrofitError error) {
                // No automatic retry; the progress indicator is hidden and a new captcha is
                // fetched on the next request.
                mView.setProgressVisible(false);
            }
        });
    }

    void submitCaptcha(final String captchaText, final int selectedId) {
        mView.setProgressVisible(true);
        // mCaptcha is dereferenced here, so a captcha fetch must have succeeded before this call.
        mPostVoteApi.sendVote(mCaptcha.getCaptchaParams(captchaText), String.valueOf(mVotingId), String.valueOf(selectedId), new Callback<Response>() {
            @Override
            public void success(final Response response, final Response response2) {
                mView.setProgressVisible(false);
                // A vote counts as accepted only when the URL reported by the second Response
                // equals the stored redirect path, ignoring case; otherwise the captcha is treated
                // as wrong, a fresh one is fetched and an error dialog is shown.
                if (response2.getUrl().equalsIgnoreCase(mRedirectSuccessPath)) {

                    mView.showGenericTextWithMessage(R.string.voting_success, false);
                } else {
                    fetchCaptcha();
                    mView.showDialog(R.string.error_invalid_captcha);
                }

            }

            @Override
            public void failure(final RetrofitError error) {
                mView.setProgressVisible(false);
                // A transport failure is handled exactly like a rejected captcha.
                fetchCaptcha();
                mView.showDialog(R.string.error_invalid_captcha);
            }
        });
    }

    void detachView() {
        // From here on, pending callbacks reach the no-op view instead of the old one, and the
        // controller no longer refers to the real view.
        mView = new DummyView();
    }


}
