/*
 * Connects the voting screen's views and buttons to a VotingFragment. bind finds each view by id
 * inside source, casts it to the field's type and stores it on the target, then gives the vote,
 * captcha refresh and captcha confirm buttons click listeners that call the fragment's matching
 * methods. unbind clears the same view fields. bind must run before the fragment touches any of
 * these fields. The quoted descriptions name the field or method in the error raised when a view
 * is missing.
 */
package com.r7.rederecord.voting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.AdView;
import com.r7.rederecord.R;

public class VotingFragment$$ViewBinder<T extends com.r7.rederecord.voting.VotingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup is immediately stored or given a
    // listener.
    View view;
    // findRequiredView fails with an error naming mToolbar if the layout has no such id, so a
    // layout without any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.voting_progress, "field 'mVotingProgress'");
    // Fields declared as plain View take the found view without a cast.
    target.mVotingProgress = view;
    view = finder.findRequiredView(source, R.id.generic_message, "field 'mGenericMessageView'");
    target.mGenericMessageView = (TextView) finder.castView(view, R.id.generic_message, "field 'mGenericMessageView'");
    view = finder.findRequiredView(source, R.id.result_container, "field 'mResultContainer'");
    target.mResultContainer = view;
    view = finder.findRequiredView(source, R.id.result_image, "field 'mResultImage'");
    target.mResultImage = (ImageView) finder.castView(view, R.id.result_image, "field 'mResultImage'");
    view = finder.findRequiredView(source, R.id.result_message, "field 'mResultMessage'");
    target.mResultMessage = (TextView) finder.castView(view, R.id.result_message, "field 'mResultMessage'");
    view = finder.findRequiredView(source, R.id.options_container, "field 'mOptionsContainer'");
    target.mOptionsContainer = view;
    view = finder.findRequiredView(source, R.id.options_title, "field 'mOptionsTitle'");
    target.mOptionsTitle = (TextView) finder.castView(view, R.id.options_title, "field 'mOptionsTitle'");
    view = finder.findRequiredView(source, R.id.options_list, "field 'mOptionsList'");
    target.mOptionsList = (RecyclerView) finder.castView(view, R.id.options_list, "field 'mOptionsList'");
    view = finder.findRequiredView(source, R.id.captcha_container, "field 'mCaptchaContainer'");
    target.mCaptchaContainer = view;
    view = finder.findRequiredView(source, R.id.captcha_image, "field 'mCaptchaImage'");
    target.mCaptchaImage = (ImageView) finder.castView(view, R.id.captcha_image, "field 'mCaptchaImage'");
    view = finder.findRequiredView(source, R.id.captcha_input, "field 'mCaptchaInput'");
    target.mCaptchaInput = (EditText) finder.castView(view, R.id.captcha_input, "field 'mCaptchaInput'");
    view = finder.findRequiredView(source, R.id.ad_banner, "field 'mAdView'");
    target.mAdView = (AdView) finder.castView(view, R.id.ad_banner, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.vote, "method 'vote'");
    // DebouncingOnClickListener drops taps that follow one another too quickly, so a rapid double
    // tap on vote does not start two captcha fetches.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.vote();
        }
      });
    // The captcha buttons are looked up as required as well, so the layout must contain them even
    // while the captcha panel is hidden.
    view = finder.findRequiredView(source, R.id.captcha_refresh, "method 'refreshCaptcha'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.refreshCaptcha();
        }
      });
    view = finder.findRequiredView(source, R.id.captcha_confirm, "method 'confirmCaptcha'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.confirmCaptcha();
        }
      });
  }

  /**
   * Only the view fields are cleared here; the click listeners stay on the views, which keep a
   * reference to the target until the views themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mVotingProgress = null;
    target.mGenericMessageView = null;
    target.mResultContainer = null;
    target.mResultImage = null;
    target.mResultMessage = null;
    target.mOptionsContainer = null;
    target.mOptionsTitle = null;
    target.mOptionsList = null;
    target.mCaptchaContainer = null;
    target.mCaptchaImage = null;
    target.mCaptchaInput = null;
    target.mAdView = null;
  }
}
