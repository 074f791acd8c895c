/*
 * Connects ChannelDetailActivity's toolbar and spinner fields to the views R.id.toolbar and
 * R.id.spinner_nav through ButterKnife's finder. findRequiredView fails with the quoted field name
 * if the view is absent from the source. unbind clears both fields so the activity no longer holds
 * the views.
 */
package com.r7.rederecord.channels.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class ChannelDetailActivity$$ViewBinder<T extends ChannelDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.spinner_nav, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner_nav, "field 'spinner'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.spinner = null;
  }
}
