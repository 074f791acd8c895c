/*
 * Binds the nine views of the program detail layout to ProgramDetailAboutFragment's fields and
 * clears them on unbind. Every lookup is required, so bind throws as soon as one id is missing
 * from the source view. Any views bound before the failing one stay set on the target.
 */
package com.r7.rederecord.grid.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class ProgramDetailAboutFragment$$ViewBinder<T extends com.r7.rederecord.grid.view.ProgramDetailAboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the view up by id and then casts it to the field's declared type, ImageView,
    // TextView or LinearLayout. The quoted field name is used only in the error message.
    view = finder.findRequiredView(source, R.id.program_image, "field 'programImage'");
    target.programImage = finder.castView(view, R.id.program_image, "field 'programImage'");
    view = finder.findRequiredView(source, R.id.program_source, "field 'programSource'");
    target.programSource = finder.castView(view, R.id.program_source, "field 'programSource'");
    view = finder.findRequiredView(source, R.id.program_title, "field 'programTitle'");
    target.programTitle = finder.castView(view, R.id.program_title, "field 'programTitle'");
    view = finder.findRequiredView(source, R.id.program_headline, "field 'programHeadline'");
    target.programHeadline = finder.castView(view, R.id.program_headline, "field 'programHeadline'");
    view = finder.findRequiredView(source, R.id.program_description, "field 'programDescription'");
    target.programDescription = finder.castView(view, R.id.program_description, "field 'programDescription'");
    view = finder.findRequiredView(source, R.id.follow_button, "field 'followButton'");
    target.followButton = finder.castView(view, R.id.follow_button, "field 'followButton'");
    view = finder.findRequiredView(source, R.id.live_container, "field 'liveContainer'");
    target.liveContainer = finder.castView(view, R.id.live_container, "field 'liveContainer'");
    view = finder.findRequiredView(source, R.id.live_container_without_room, "field 'liveContainerWithoutRoom'");
    target.liveContainerWithoutRoom = finder.castView(view, R.id.live_container_without_room, "field 'liveContainerWithoutRoom'");
    view = finder.findRequiredView(source, R.id.rchat_button, "field 'rchatButton'");
    target.rchatButton = finder.castView(view, R.id.rchat_button, "field 'rchatButton'");
  }

  /**
   * Nulls all nine fields so the fragment stops referring to the views. The click listener set on
   * followButton in onResume stays on the view.
   */
  @Override public void unbind(T target) {
    target.programImage = null;
    target.programSource = null;
    target.programTitle = null;
    target.programHeadline = null;
    target.programDescription = null;
    target.followButton = null;
    target.liveContainer = null;
    target.liveContainerWithoutRoom = null;
    target.rchatButton = null;
  }
}
