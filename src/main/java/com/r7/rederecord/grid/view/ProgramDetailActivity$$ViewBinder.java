/*
 * Copies the four views that ProgramDetailActivity marks with @Bind into its fields, and clears
 * them again on unbind. bind looks each view up by id in source and casts it to the field's type,
 * and unbind sets all four fields back to null so the activity no longer holds the views.
 */
package com.r7.rederecord.grid.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.TabPageIndicator;

public class ProgramDetailActivity$$ViewBinder<T extends ProgramDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent, and
        // castView fails the same way when the view has another type, so a layout change shows up
        // here at bind time.
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
        target.progressbar = (ProgressView) finder.castView(view, R.id.progressbar, "field 'progressbar'");
        view = (View) finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
        target.pagerIndicator = (TabPageIndicator) finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.toolbar = null;
        target.progressbar = null;
        target.pagerIndicator = null;
    }
}
