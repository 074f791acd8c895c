/*
 * Binds BookmarksFragment's list, empty message, delete button and the optional popular-videos
 * button from its layout. It also wires the delete button to target.delete(). Unbind clears the
 * four view fields but leaves the click listener on the view.
 */
package com.r7.rederecord.bookmarks.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.r7.rederecord.R;

public class BookmarksFragment$$ViewBinder<T extends BookmarksFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_list, "field 'videoList'");
    target.videoList = finder.castView(view, R.id.video_list, "field 'videoList'");
    view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
    target.emptyMessage = view;
    view = finder.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'delete'");
    target.deleteButton = finder.castView(view, R.id.delete_button, "field 'deleteButton'");
    // DebouncingOnClickListener ignores taps that arrive before its reset runs on the main thread,
    // so a rapid double tap calls delete() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findOptionalView(source, R.id.popular_videos_button, null);
    target.popularVideosButton = finder.castView(view, R.id.popular_videos_button, "field 'popularVideosButton'");
  }

  @Override public void unbind(T target) {
    target.videoList = null;
    target.emptyMessage = null;
    target.deleteButton = null;
    target.popularVideosButton = null;
  }
}
