/*
 * Binds the four annotated views of CustomizeMyProgramsActivity from its inflated layout and wires
 * a click on the tip layer to closeTip. findRequiredView throws, quoting the field description,
 * when an id is missing from the layout. unbind nulls the same four fields so the activity stops
 * holding the views.
 */
package com.r7.rederecord.myprograms.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.r7.rederecord.R;

public class CustomizeMyProgramsActivity$$ViewBinder<T extends com.r7.rederecord.myprograms.view.CustomizeMyProgramsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.view_pager_container, "field 'mPagerContainer'");
    target.mPagerContainer = finder.castView(view, R.id.view_pager_container, "field 'mPagerContainer'");
    view = finder.findRequiredView(source, R.id.tip_layer, "field 'mTipLayer' and method 'closeTip'");
    target.mTipLayer = finder.castView(view, R.id.tip_layer, "field 'mTipLayer'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run closeTip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.closeTip();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mPagerContainer = null;
    target.mTipLayer = null;
    target.mToolbar = null;
  }
}
