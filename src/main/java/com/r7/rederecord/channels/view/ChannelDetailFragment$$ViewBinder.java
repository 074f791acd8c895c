/*
 * Wires the views of a ChannelDetailFragment to its fields through ButterKnife and clears them
 * again. bind fills the fields from the inflated layout, and unbind sets the same eight fields
 * back to null, so the fragment stops holding views once they are released.
 */
package com.r7.rederecord.channels.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;

/**
 * Binds and clears the view fields of a {@link ChannelDetailFragment}.
 */
public class ChannelDetailFragment$$ViewBinder<T extends com.r7.rederecord.channels.view.ChannelDetailFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The six spotlight views are looked up as optional, so each field stays null when the layout
     * lacks that id. videoList and progressbar are looked up as required, so ButterKnife fails the
     * bind when either is missing. castView then casts each found view to the field's declared
     * type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.video_spotlight_container, null);
        target.videoSpotlightContainer = finder.castView(view, R.id.video_spotlight_container, "field 'videoSpotlightContainer'");
        view = finder.findOptionalView(source, R.id.video_spotlight_image, null);
        target.videoSpotlightImage = finder.castView(view, R.id.video_spotlight_image, "field 'videoSpotlightImage'");
        view = finder.findOptionalView(source, R.id.video_spotlight_time_icon, null);
        target.videoSpotlightTimeIcon = finder.castView(view, R.id.video_spotlight_time_icon, "field 'videoSpotlightTimeIcon'");
        view = finder.findOptionalView(source, R.id.video_spotlight_program, null);
        target.videoSpotlightProgram = finder.castView(view, R.id.video_spotlight_program, "field 'videoSpotlightProgram'");
        view = finder.findOptionalView(source, R.id.video_spotlight_title, null);
        target.videoSpotlightTitle = finder.castView(view, R.id.video_spotlight_title, "field 'videoSpotlightTitle'");
        view = finder.findOptionalView(source, R.id.video_spotlight_time, null);
        target.videoSpotlightTime = finder.castView(view, R.id.video_spotlight_time, "field 'videoSpotlightTime'");
        view = finder.findRequiredView(source, R.id.video_list, "field 'videoList'");
        target.videoList = finder.castView(view, R.id.video_list, "field 'videoList'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
        target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    }

    /**
     * Nulls every field that bind set, including the optional spotlight ones, so the target keeps
     * no reference to the old view tree.
     */
    @Override public void unbind(T target) {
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
