/*
 * Binds the search screen's views into the activity's fields and releases them again. Each view is
 * looked up by layout id in the given source and then cast to its field's type, and the quoted
 * field name is passed along with each call for the finder's messages. The unbind method nulls
 * exactly the fields that bind filled.
 */
package com.r7.rederecord.search.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;

public class MaterialSearchActivity$$ViewBinder<T extends com.r7.rederecord.search.view.MaterialSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so the finder is relied on to report a missing id rather than leave a
   * field null. The lookup is done before the cast, and the shared local is reused for all seven
   * views, which must match the types the activity declares for them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.video_list, "field 'mVideoList'");
    target.mVideoList = (RecyclerView) finder.castView(view, R.id.video_list, "field 'mVideoList'");
    view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = (ProgressView) finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.search_query_text, "field 'mSearchQueryText'");
    target.mSearchQueryText = (EditText) finder.castView(view, R.id.search_query_text, "field 'mSearchQueryText'");
    view = (View) finder.findRequiredView(source, R.id.search_container, "field 'mSearchContainer'");
    target.mSearchContainer = (FrameLayout) finder.castView(view, R.id.search_container, "field 'mSearchContainer'");
    view = (View) finder.findRequiredView(source, R.id.empty_search_container, "field 'mEmptyMessageContainer'");
    target.mEmptyMessageContainer = (LinearLayout) finder.castView(view, R.id.empty_search_container, "field 'mEmptyMessageContainer'");
    view = (View) finder.findRequiredView(source, R.id.empty_result_container, "field 'mEmptyResultContainer'");
    target.mEmptyResultContainer = (LinearLayout) finder.castView(view, R.id.empty_result_container, "field 'mEmptyResultContainer'");
  }

  /**
   * Clearing every bound field drops the activity's references to views it no longer shows, and
   * these are the same seven fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mVideoList = null;
    target.mProgressbar = null;
    target.mToolbar = null;
    target.mSearchQueryText = null;
    target.mSearchContainer = null;
    target.mEmptyMessageContainer = null;
    target.mEmptyResultContainer = null;
  }
}
