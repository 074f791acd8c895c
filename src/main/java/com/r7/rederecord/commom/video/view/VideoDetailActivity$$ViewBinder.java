/*
 * Connects the video detail layout to its activity: bind looks up sixteen views by resource id in
 * the given source, casts each to the type of its field and stores it on the target, then attaches
 * click listeners that forward taps to the activity's play, close, share and bookmark methods.
 * unbind clears those same sixteen fields so the activity stops holding its views, while the click
 * listeners stay on the views. Every lookup is required, so bind has to run after the layout is in
 * place. The finder is handed a description naming the field or method, which it uses to report a
 * missing or mistyped view.
 */
package com.r7.rederecord.commom.video.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;

// Generated code from Butter Knife. Do not modify!
public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. Each pair of lines finds a view by id and casts it
   * into the matching field of target, so the layout must hold every id below with a compatible
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_detail_header, "field 'videoDetailHeader'");
    target.videoDetailHeader = (LinearLayout) finder.castView(view, R.id.video_detail_header, "field 'videoDetailHeader'");
    view = finder.findRequiredView(source, R.id.close_button_image, "field 'closeButtonImage'");
    target.closeButtonImage = (ImageView) finder.castView(view, R.id.close_button_image, "field 'closeButtonImage'");
    view = finder.findRequiredView(source, R.id.share_button_image, "field 'shareButtonImage'");
    target.shareButtonImage = (ImageView) finder.castView(view, R.id.share_button_image, "field 'shareButtonImage'");
    view = finder.findRequiredView(source, R.id.bookmark_button_image, "field 'bookmarkButtonImage'");
    target.bookmarkButtonImage = (ImageView) finder.castView(view, R.id.bookmark_button_image, "field 'bookmarkButtonImage'");
    view = finder.findRequiredView(source, R.id.video_spotlight_container, "field 'videoSpotlightContainer'");
    target.videoSpotlightContainer = (FrameLayout) finder.castView(view, R.id.video_spotlight_container, "field 'videoSpotlightContainer'");
    view = finder.findRequiredView(source, R.id.video_spotlight_image, "field 'videoSpotlightImage'");
    target.videoSpotlightImage = (ImageView) finder.castView(view, R.id.video_spotlight_image, "field 'videoSpotlightImage'");
    view = finder.findRequiredView(source, R.id.video_spotlight_title, "field 'videoSpotlightTitle'");
    target.videoSpotlightTitle = (TextView) finder.castView(view, R.id.video_spotlight_title, "field 'videoSpotlightTitle'");
    view = finder.findRequiredView(source, R.id.video_spotlight_time, "field 'videoSpotlightTime'");
    target.videoSpotlightTime = (TextView) finder.castView(view, R.id.video_spotlight_time, "field 'videoSpotlightTime'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (ProgressView) finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.program_name, "field 'programName'");
    target.programName = (TextView) finder.castView(view, R.id.program_name, "field 'programName'");
    view = finder.findRequiredView(source, R.id.video_views, "field 'videoViews'");
    target.videoViews = (TextView) finder.castView(view, R.id.video_views, "field 'videoViews'");
    view = finder.findRequiredView(source, R.id.video_description, "field 'videoDescription'");
    target.videoDescription = (TextView) finder.castView(view, R.id.video_description, "field 'videoDescription'");
    view = finder.findRequiredView(source, R.id.scroll_container, "field 'scrollContainer'");
    target.scrollContainer = (ScrollView) finder.castView(view, R.id.scroll_container, "field 'scrollContainer'");
    // The spotlight item is both kept as a field and made clickable, so its description names both
    // uses and a failed lookup points at either one.
    view = finder.findRequiredView(source, R.id.fake_spotlight_item, "field 'fakeSpotlightItem' and method 'play'");
    target.fakeSpotlightItem = (LinearLayout) finder.castView(view, R.id.fake_spotlight_item, "field 'fakeSpotlightItem'");
    // Butter Knife's debouncing listener drops a click that comes right after another, so a quick
    // double tap calls play only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.play();
      }
    });
    view = finder.findRequiredView(source, R.id.program_image, "field 'programImage'");
    target.programImage = (ImageView) finder.castView(view, R.id.program_image, "field 'programImage'");
    view = finder.findRequiredView(source, R.id.play_image, "field 'playImage'");
    target.playImage = (ImageView) finder.castView(view, R.id.play_image, "field 'playImage'");
    // Close, share and bookmark clicks attach to the views with the button ids, not to the *_image
    // views bound above as fields. These button views are not stored on the target.
    view = finder.findRequiredView(source, R.id.close_button, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.share_button, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.bookmark_button, "method 'bookmark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookmark();
      }
    });
  }

  /**
   * Nulls exactly the fields set in bind and leaves the click listeners on the views untouched.
   */
  @Override public void unbind(T target) {
    target.videoDetailHeader = null;
    target.closeButtonImage = null;
    target.shareButtonImage = null;
    target.bookmarkButtonImage = null;
    target.videoSpotlightContainer = null;
    target.videoSpotlightImage = null;
    target.videoSpotlightTitle = null;
    target.videoSpotlightTime = null;
    target.progressbar = null;
    target.programName = null;
    target.videoViews = null;
    target.videoDescription = null;
    target.scrollContainer = null;
    target.fakeSpotlightItem = null;
    target.programImage = null;
    target.playImage = null;
  }
}
