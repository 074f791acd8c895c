/*
 * Binds MyProgramsFragment's views. bind finds each required view by id in the source, casts it
 * into the matching field, and attaches a click listener on the add-programs button that calls
 * addPrograms. unbind nulls the five view fields. The button listener stays on the view, because
 * no field of the target holds the button.
 */
package com.r7.rederecord.myprograms.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;

public class MyProgramsFragment$$ViewBinder<T extends MyProgramsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.video_spotlight_container, "field 'videoSpotlightContainer'");
        target.videoSpotlightContainer = finder.castView(view, R.id.video_spotlight_container, "field 'videoSpotlightContainer'");
        view = finder.findRequiredView(source, R.id.program_title, "field 'programTitle'");
        target.programTitle = finder.castView(view, R.id.program_title, "field 'programTitle'");
        view = finder.findRequiredView(source, R.id.video_list, "field 'videoList'");
        target.videoList = finder.castView(view, R.id.video_list, "field 'videoList'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
        target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
        view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
        target.emptyMessage = finder.castView(view, R.id.empty_message, "field 'emptyMessage'");
        // The button is looked up only so the listener can be attached; it is not stored in a
        // field.
        view = finder.findRequiredView(source, R.id.add_programs_button, "method 'addPrograms'");
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // current one, so a quick double tap calls addPrograms once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPrograms();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.videoSpotlightContainer = null;
        target.programTitle = null;
        target.videoList = null;
        target.progressbar = null;
        target.emptyMessage = null;
    }
}
