/*
 * Binds a RChatRoomsFragment to its inflated view. It finds the rooms list and the progress view
 * by id and casts them into the target's fields, then wires the grid button to goToGrid through a
 * debouncing click listener.
 */
package com.r7.rederecord.rchat.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.r7.rederecord.R;

public class RChatRoomsFragment$$ViewBinder<T extends RChatRoomsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into that error
    // message.
    view = finder.findRequiredView(source, R.id.live_list, "field 'roomsList'");
    target.roomsList = finder.castView(view, R.id.live_list, "field 'roomsList'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.grid_button, "method 'goToGrid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToGrid();
      }
    });
  }

  /**
   * Only the two view fields are cleared; the grid button keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.roomsList = null;
    target.progressbar = null;
  }
}
