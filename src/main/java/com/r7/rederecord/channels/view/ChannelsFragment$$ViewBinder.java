/*
 * Fills the target fragment's progressbar and gridView fields from the views with matching ids
 * inside source and casts each to its declared type; unbind sets both fields back to null.
 */
package com.r7.rederecord.channels.view;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.rey.material.widget.ProgressView;

public class ChannelsFragment$$ViewBinder<T extends com.r7.rederecord.channels.view.ChannelsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error naming the field when the id is absent, rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = (ProgressView) finder.castView(view, R.id.progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.gridView, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.progressbar = null;
    target.gridView = null;
  }
}
