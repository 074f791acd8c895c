/*
 * ButterKnife binder for RChatRoomActivity. bind finds four required views by id and casts them
 * into the activity's package-visible fields. It also attaches debouncing click listeners that
 * call three activity methods. unbind only clears the four fields.
 */
package com.r7.rederecord.rchat.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;

public class RChatRoomActivity$$ViewBinder<T extends RChatRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The view variable is reused for every lookup; each field is cast from the view found just
    // before it.
    View view;
    // The description string passed to findRequiredView and castView is only used in the exception
    // message when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.message_list, "field 'messagesList'");
    target.messagesList = finder.castView(view, R.id.message_list, "field 'messagesList'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.send_message_container, "field 'sendMessageContainer'");
    target.sendMessageContainer = finder.castView(view, R.id.send_message_container, "field 'sendMessageContainer'");
    view = finder.findRequiredView(source, R.id.send_button, "method 'sendMessage'");
    // DebouncingOnClickListener drops quick repeated taps, so a double tap sends one message
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sendMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_notification_close, "method 'closeNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.closeNotification();
      }
    });
    view = finder.findRequiredView(source, R.id.new_messages_button, "method 'showNewMessages'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showNewMessages();
      }
    });
  }

  /**
   * The click listeners stay attached to their views; only the field references are set to null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.messagesList = null;
    target.progressBar = null;
    target.sendMessageContainer = null;
  }
}
