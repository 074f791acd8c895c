/*
 * Looks up the four views MainActivity needs by their resource ids in the given source and assigns
 * them to the activity's fields, then clears those fields on unbind. ButterKnife's finder does the
 * lookup and cast, and the field description passed with each call names the field so a missing or
 * wrongly typed view can be reported.
 */
package com.r7.rederecord.main.view;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found as required and then cast to the field's type, so a layout without one of
   * these ids fails here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.DrawerLayout, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.DrawerLayout, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.RecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.RecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.spinner_nav, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner_nav, "field 'spinner'");
  }

  /**
   * Nulls every field that bind sets, so the activity keeps no view references after unbinding; a
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mDrawer = null;
    target.mRecyclerView = null;
    target.toolbar = null;
    target.spinner = null;
  }
}
