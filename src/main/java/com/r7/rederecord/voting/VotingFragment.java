/*
 * Runs one voting screen. When its view is created it builds a VotingController over four REST
 * clients, asks it to load voting sections, hides every content panel, installs its toolbar and
 * title, and requests a banner ad. The controller answers through the VotingView methods, and each
 * of those shows exactly one of four panels (generic message, option list, captcha or result)
 * through toggleLayout. The user picks an option, and vote checks that a choice exists before
 * asking for a captcha. confirmCaptcha then sends the typed text with the chosen option id.
 * onDetach disconnects the controller from this view.
 */
package com.r7.rederecord.voting;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.rest.CaptchaRestClient;
import com.r7.rederecord.commom.rest.FormRestClient;
import com.r7.rederecord.commom.rest.SnippetsRestClient;
import com.r7.rederecord.commom.rest.VotingRestClient;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.voting.rest.model.Captcha;
import com.r7.rederecord.voting.rest.model.VotingOptions;
import com.r7.rederecord.voting.rest.model.VotingStatus;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class VotingFragment extends RedeRecordFragment implements VotingView {

    @Bind(R.id.captcha_image) ImageView mCaptchaImage;
    @Bind(R.id.captcha_input) EditText mCaptchaInput;

    @Bind(R.id.toolbar) Toolbar mToolbar;

    /**
     * Gives no section id and no metric parameters to the base fragment.
     */
    @Override
    public String getSectionId() {
        return null;
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    @Bind(R.id.voting_progress) View mVotingProgress;
    @Bind(R.id.generic_message) TextView mGenericMessageView;

    @Bind(R.id.result_container) View mResultContainer;
    @Bind(R.id.result_image) ImageView mResultImage;
    @Bind(R.id.result_message) TextView mResultMessage;

    @Bind(R.id.options_container) View mOptionsContainer;
    @Bind(R.id.options_title) TextView mOptionsTitle;
    @Bind(R.id.options_list) RecyclerView mOptionsList;

    @Bind(R.id.captcha_container) View mCaptchaContainer;

    @Bind(R.id.ad_banner) AdView mAdView;

    VotingController mController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_record_voting, container, false);
        // Fills every @Bind field and attaches the @OnClick handlers; those fields stay null until
        // this line runs.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void updateCaptcha(Captcha captcha, boolean refresh) {
        toggleLayout(mCaptchaContainer.getId());

        // Clears text typed for a previous captcha, so a refreshed image always starts with empty
        // input.
        mCaptchaInput.setText(null);
        mCaptchaImage.setImageDrawable(captcha.getImage(getResources()));
        mCaptchaInput.requestFocus();

        // toggleSoftInput flips the keyboard's state. If it ran again on a refresh while the
        // keyboard was open, it would close it, so it is forced open only when refresh is false.
        if (!refresh) {
            // show keyboard only on the first time
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Shows the one panel whose id equals target and hides the other three. Passing an id that
     * none of them has, such as the -1 used at startup, hides all four.
     */
    private void toggleLayout(int target) {
        mCaptchaContainer.setVisibility(mCaptchaContainer.getId() == target ? View.VISIBLE : View.GONE);
        mOptionsContainer.setVisibility(mOptionsContainer.getId() == target ? View.VISIBLE : View.GONE);
        mResultContainer.setVisibility(mResultContainer.getId() == target ? View.VISIBLE : View.GONE);
        mGenericMessageView.setVisibility(mGenericMessageView.getId() == target ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressVisible(boolean loading) {
        mVotingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDialog(@StringRes int message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showPollResultWithImage(VotingStatus results) {
        toggleLayout(mResultContainer.getId());
        // Uses only the first status item, so an empty itens list throws here.
        VotingStatus.VotingStatusItem item = results.itens.get(0);

        Picasso.with(getActivity()).load(item.urlImageResult).into(mResultImage);
        mResultMessage.setText(R.string.voting_ended);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller receives this fragment as its view and the shared client instances, and
        // loading begins right away.
        mController = new VotingController(this,
                SnippetsRestClient.getInstance(getActivity()),
                FormRestClient.getInstance(getActivity()),
                CaptchaRestClient.getInstance(getActivity()),
                VotingRestClient.getInstance(getActivity())
        );

        mController.loadVotingSections();

        // Hides all four panels until a controller callback chooses one.
        toggleLayout(-1);

        ((HomeActivity) getActivity()).setCustomToolbar(mToolbar);
        getActivity().setTitle(getString(R.string.title_fragment_voting));
        loadAd();
    }

    @Override
    public void showGenericTextWithMessage(@StringRes int message, boolean showLogo) {
        toggleLayout(mGenericMessageView.getId());

        // A null top drawable removes any logo left by an earlier call made with showLogo true.
        Drawable drawable = null;
        if (showLogo) {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.img_logo);
        }
        mGenericMessageView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mGenericMessageView.setText(message);
    }

    @Override
    public void showResultsList(VotingOptions results) {
        toggleLayout(mOptionsContainer.getId());

        // A new adapter is built for each result set, so any earlier selection is discarded.
        VotingOptionsAdapter adapter = new VotingOptionsAdapter(getActivity(), results);
        mOptionsList.setAdapter(adapter);
        mOptionsTitle.setText(results.title);
    }

    @OnClick(R.id.vote)
    void vote() {
        // Assumes showResultsList has already set a VotingOptionsAdapter; getSelectedOption
        // returns the chosen alternative's idt, or -1 when nothing is checked.
        final int option = ((VotingOptionsAdapter) mOptionsList.getAdapter()).getSelectedOption();
        if (option < 0) {
            Toast.makeText(getActivity(), R.string.error_no_option_selected, Toast.LENGTH_LONG).show();
            return;
        }
        // The option id is not passed on here; confirmCaptcha reads it again from the adapter.
        mController.fetchCaptcha();
    }

    @OnClick(R.id.captcha_refresh)
    void refreshCaptcha() {
        mController.fetchCaptcha();
    }

    @OnClick(R.id.captcha_confirm)
    void confirmCaptcha() {
        // Hides the keyboard from whichever view holds focus, if any, before submitting.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        final int option = ((VotingOptionsAdapter) mOptionsList.getAdapter()).getSelectedOption();
        // With no selection nothing is sent. The captcha text is trimmed, so surrounding spaces
        // never reach the controller.
        if (option >= 0) {
            mController.submitCaptcha(mCaptchaInput.getText().toString().trim(), option);
        }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mController is null if the view was never created, because it is only set in
        // onViewCreated.
        if (mController != null) {
            mController.detachView();
        }
    }
}
