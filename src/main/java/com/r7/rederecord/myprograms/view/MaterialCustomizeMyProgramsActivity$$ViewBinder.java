/*
 * Connects a MaterialCustomizeMyProgramsActivity to its pager, toolbar and tab indicator. bind
 * looks up each of the three views by id (pager, toolbar, pager_indicator), casts it and stores it
 * on the activity. The lookup fails with the quoted field name when an id is missing from the
 * content layout. unbind clears all three fields again.
 */
package com.r7.rederecord.myprograms.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.r7.rederecord.R;
import com.rey.material.widget.TabPageIndicator;

public class MaterialCustomizeMyProgramsActivity$$ViewBinder<T extends MaterialCustomizeMyProgramsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mViewPagerIndicator'");
    target.mViewPagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'mViewPagerIndicator'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mToolbar = null;
    target.mViewPagerIndicator = null;
  }
}
