/*
 * Connects a GridFragment to its inflated layout: bind looks up each view by id, casts it to the
 * field's type and stores it on the fragment, and unbind clears the same ten fields. The progress
 * view and the pager are required, so bind throws if either id is missing from the source. The
 * pager indicator and the seven day tabs are optional and may stay null. Each day tab that is
 * present also gets a click listener that forwards to the fragment method for the same day, so
 * those methods must stay reachable from this package.
 */
package com.r7.rederecord.grid.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.TabPageIndicator;

public class GridFragment$$ViewBinder<T extends com.r7.rederecord.grid.view.GridFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field description goes into
    // its message. castView then checks that the view has the field's declared type.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // Optional lookups return null when the id is absent. castView passes that null through, so
    // the field is left null instead of failing.
    view = finder.findOptionalView(source, R.id.pager_indicator, null);
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    view = finder.findOptionalView(source, R.id.sunday_tab, null);
    target.sundayTab = finder.castView(view, R.id.sunday_tab, "field 'sundayTab'");
    // The listener is attached only when the tab exists. DebouncingOnClickListener ignores repeat
    // clicks that arrive before it re-enables itself, so a double tap moves the pager only once.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sundayTab();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.monday_tab, null);
    target.mondayTab = finder.castView(view, R.id.monday_tab, "field 'mondayTab'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.mondayTab();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tuesday_tab, null);
    target.tuesdayTab = finder.castView(view, R.id.tuesday_tab, "field 'tuesdayTab'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.tuesdayTab();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.wednesday_tab, null);
    target.wednesdayTab = finder.castView(view, R.id.wednesday_tab, "field 'wednesdayTab'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.wednesdayTab();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.thursday_tab, null);
    target.thursdayTab = finder.castView(view, R.id.thursday_tab, "field 'thursdayTab'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.thursdayTab();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.friday_tab, null);
    target.fridayTab = finder.castView(view, R.id.friday_tab, "field 'fridayTab'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.fridayTab();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.saturday_tab, null);
    target.saturdayTab = finder.castView(view, R.id.saturday_tab, "field 'saturdayTab'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.saturdayTab();
        }
      });
    }
  }

  /**
   * Clears every bound field so the fragment no longer refers to the released views. The click
   * listeners set in bind stay on the views and are not removed here.
   */
  @Override public void unbind(T target) {
    target.progressbar = null;
    target.viewPager = null;
    target.pagerIndicator = null;
    target.sundayTab = null;
    target.mondayTab = null;
    target.tuesdayTab = null;
    target.wednesdayTab = null;
    target.thursdayTab = null;
    target.fridayTab = null;
    target.saturdayTab = null;
  }
}
