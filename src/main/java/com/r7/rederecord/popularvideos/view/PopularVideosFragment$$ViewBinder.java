/*
 * Wires the fragment's eight view fields to the views of its inflated layout and releases them
 * again. bind finds each view by id, failing if it is absent, and casts it to the field's type;
 * unbind sets the same fields back to null, so the views must not be used after it.
 */
package com.r7.rederecord.popularvideos.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;

public class PopularVideosFragment$$ViewBinder<T extends PopularVideosFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes the id and a field description that goes into the error when the view
    // is missing; castView then checks the type, so an id that points at another widget type fails
    // here rather than later.
    view = finder.findRequiredView(source, R.id.video_spotlight_container, "field 'videoSpotlightContainer'");
    target.videoSpotlightContainer = (FrameLayout) finder.castView(view, R.id.video_spotlight_container, "field 'videoSpotlightContainer'");
    view = finder.findRequiredView(source, R.id.video_spotlight_image, "field 'videoSpotlightImage'");
    target.videoSpotlightImage = (ImageView) finder.castView(view, R.id.video_spotlight_image, "field 'videoSpotlightImage'");
    view = finder.findRequiredView(source, R.id.video_spotlight_time_icon, "field 'videoSpotlightTimeIcon'");
    target.videoSpotlightTimeIcon = (ImageView) finder.castView(view, R.id.video_spotlight_time_icon, "field 'videoSpotlightTimeIcon'");
    view = finder.findRequiredView(source, R.id.video_spotlight_program, "field 'videoSpotlightProgram'");
    target.videoSpotlightProgram = (TextView) finder.castView(view, R.id.video_spotlight_program, "field 'videoSpotlightProgram'");
    view = finder.findRequiredView(source, R.id.video_spotlight_title, "field 'videoSpotlightTitle'");
    target.videoSpotlightTitle = (TextView) finder.castView(view, R.id.video_spotlight_title, "field 'videoSpotlightTitle'");
    view = finder.findRequiredView(source, R.id.video_spotlight_time, "field 'videoSpotlightTime'");
    target.videoSpotlightTime = (TextView) finder.castView(view, R.id.video_spotlight_time, "field 'videoSpotlightTime'");
    view = finder.findRequiredView(source, R.id.video_list, "field 'videoList'");
    target.videoList = (RecyclerView) finder.castView(view, R.id.video_list, "field 'videoList'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    // Every pair follows the same pattern, so adding a bound field to the fragment needs a
    // matching pair here and a null reset in unbind.
    target.progressbar = (ProgressView) finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the old view hierarchy be collected; code reaching these fields
    // afterwards gets null.
    target.videoSpotlightContainer = null;
    target.videoSpotlightImage = null;
    target.videoSpotlightTimeIcon = null;
    target.videoSpotlightProgram = null;
    target.videoSpotlightTitle = null;
    target.videoSpotlightTime = null;
    target.videoList = null;
    target.progressbar = null;
  }
}
