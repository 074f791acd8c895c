/*
 * Connects a CustomizeMyProgramsChannelAdapter.ViewHolder to the views in a list item. bind looks
 * up the image, title and follow button views by id, casts them and stores them on the holder;
 * unbind clears the same three fields.
 */
package com.r7.rederecord.myprograms.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.r7.rederecord.R;

public class CustomizeMyProgramsChannelAdapter$ViewHolder$$ViewBinder<T extends CustomizeMyProgramsChannelAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if the id is missing from the inflated
   * layout, so each item layout must contain all three ids.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.follow_button, "field 'followButton'");
    target.followButton = finder.castView(view, R.id.follow_button, "field 'followButton'");
  }

  /**
   * Clears the references so the holder no longer points at views after they are discarded.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.followButton = null;
  }
}
