/*
 * Connects five views from the activity layout to the matching fields of a SearchActivity once its
 * content is set, and clears those fields again. Each lookup is a required one, so a missing id
 * stops binding; the quoted field name is the text used in that failure. The binder assigns the
 * fields directly, so they must stay non-private and keep the types cast here.
 */
package com.r7.rederecord.search.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first found by id in source and then cast to its field's type, with the same id
   * and description passed to both steps for error reporting.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.video_list, "field 'videoList'");
    target.videoList = (RecyclerView) finder.castView(view, R.id.video_list, "field 'videoList'");
    view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (ProgressView) finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.search_container, "field 'searchContainer'");
    target.searchContainer = (FrameLayout) finder.castView(view, R.id.search_container, "field 'searchContainer'");
    view = (View) finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
    target.emptyMessage = (LinearLayout) finder.castView(view, R.id.empty_message, "field 'emptyMessage'");
  }

  /**
   * Sets each bound field back to null so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.videoList = null;
    target.progressbar = null;
    target.toolbar = null;
    target.searchContainer = null;
    target.emptyMessage = null;
  }
}
