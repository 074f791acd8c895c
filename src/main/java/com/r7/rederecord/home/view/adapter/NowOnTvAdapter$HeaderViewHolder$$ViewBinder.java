/*
 * Binds the eight views of the live header card into HeaderViewHolder: the cover and logo images,
 * the program name, the play and Twitter ripple buttons, the two labels and the Twitter container.
 * Any missing or mistyped id fails the lookup, and unbind releases the views.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class NowOnTvAdapter$HeaderViewHolder$$ViewBinder<T extends NowOnTvAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * If a lookup fails part-way, the earlier fields stay assigned, but the exception still aborts
   * the holder's construction.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_cover_image, "field 'programCoverImage'");
    target.programCoverImage = finder.castView(view, R.id.program_cover_image, "field 'programCoverImage'");
    view = finder.findRequiredView(source, R.id.program_logo, "field 'programLogo'");
    target.programLogo = finder.castView(view, R.id.program_logo, "field 'programLogo'");
    view = finder.findRequiredView(source, R.id.program_name, "field 'programName'");
    target.programName = finder.castView(view, R.id.program_name, "field 'programName'");
    view = finder.findRequiredView(source, R.id.play_ripple, "field 'playRipple'");
    target.playRipple = finder.castView(view, R.id.play_ripple, "field 'playRipple'");
    view = finder.findRequiredView(source, R.id.watch_now_label, "field 'watchNowLabel'");
    target.watchNowLabel = finder.castView(view, R.id.watch_now_label, "field 'watchNowLabel'");
    view = finder.findRequiredView(source, R.id.live_label, "field 'liveLabel'");
    target.liveLabel = finder.castView(view, R.id.live_label, "field 'liveLabel'");
    view = finder.findRequiredView(source, R.id.twitter_container, "field 'twitterContainer'");
    target.twitterContainer = finder.castView(view, R.id.twitter_container, "field 'twitterContainer'");
    view = finder.findRequiredView(source, R.id.twitter_button, "field 'twitterButton'");
    target.twitterButton = finder.castView(view, R.id.twitter_button, "field 'twitterButton'");
  }

  /**
   * Nulls all eight fields, after which render would fail on its first view access.
   */
  @Override public void unbind(T target) {
    target.programCoverImage = null;
    target.programLogo = null;
    target.programName = null;
    target.playRipple = null;
    target.watchNowLabel = null;
    target.liveLabel = null;
    target.twitterContainer = null;
    target.twitterButton = null;
  }
}
