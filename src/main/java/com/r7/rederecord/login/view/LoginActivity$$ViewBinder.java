/*
 * Binds LoginActivity's five view fields to views found by id in source, and routes clicks on the
 * close and skip views to target.close() and target.skip(). bind has to run before the activity
 * uses those fields. unbind later sets the fields back to null.
 */
package com.r7.rederecord.login.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.r7.rederecord.R;
import com.r7.sociallib.login.view.SocialLoginButton;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tips_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tips_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.login_description, "field 'description'");
    target.description = finder.castView(view, R.id.login_description, "field 'description'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'facebookButton'");
    target.facebookButton = finder.castView(view, R.id.login_button, "field 'facebookButton'");
    view = finder.findRequiredView(source, R.id.login_button_plus, "field 'googleplusButton'");
    target.googleplusButton = finder.castView(view, R.id.login_button_plus, "field 'googleplusButton'");
    view = finder.findRequiredView(source, R.id.login_button_twitter, "field 'twitterButton'");
    target.twitterButton = finder.castView(view, R.id.login_button_twitter, "field 'twitterButton'");
    view = finder.findRequiredView(source, R.id.close_button, "method 'close'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after handling
    // one, so a quick double tap calls close a single time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.skip_button, "method 'skip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.skip();
      }
    });
  }

  /**
   * Only the five fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.description = null;
    target.facebookButton = null;
    target.googleplusButton = null;
    target.twitterButton = null;
  }
}
