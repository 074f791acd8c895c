/*
 * Fills a BookmarksAdapter.ViewHolder's view fields from an item layout through ButterKnife's
 * Finder, and clears them again on unbind. The title, category, time and image views are required,
 * and findRequiredView fails with the quoted field description when one is absent. The divider is
 * looked up as optional.
 */
package com.r7.rederecord.bookmarks.view;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class BookmarksAdapter$ViewHolder$$ViewBinder<T extends BookmarksAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_item_titulo, "field 'videoTitle'");
    target.videoTitle = finder.castView(view, R.id.video_item_titulo, "field 'videoTitle'");
    view = finder.findRequiredView(source, R.id.video_item_category, "field 'videoCategory'");
    target.videoCategory = finder.castView(view, R.id.video_item_category, "field 'videoCategory'");
    view = finder.findRequiredView(source, R.id.video_item_time, "field 'videoTime'");
    target.videoTime = finder.castView(view, R.id.video_item_time, "field 'videoTime'");
    view = finder.findRequiredView(source, R.id.video_item_imagem, "field 'videoImage'");
    target.videoImage = finder.castView(view, R.id.video_item_imagem, "field 'videoImage'");
    // Layouts without a row divider leave divider null, and render checks for null before touching
    // it.
    view = finder.findOptionalView(source, R.id.row_divider, null);
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.videoTitle = null;
    target.videoCategory = null;
    target.videoTime = null;
    target.videoImage = null;
    target.divider = null;
  }
}
