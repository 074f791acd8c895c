/*
 * Binds the RecyclerView with id video_list to the fragment's videoList field when ButterKnife
 * binds the fragment. findRequiredView fails when the view is absent, and unbind clears the field
 * again.
 */
package com.r7.rederecord.grid.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class ProgramDetailVideosFragment$$ViewBinder<T extends ProgramDetailVideosFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_list, "field 'videoList'");
    target.videoList = finder.castView(view, R.id.video_list, "field 'videoList'");
  }

  @Override public void unbind(T target) {
    target.videoList = null;
  }
}
