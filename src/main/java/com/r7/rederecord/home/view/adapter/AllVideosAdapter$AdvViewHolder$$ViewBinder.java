/*
 * ButterKnife binder for the advertising row holder: bind looks up the required advContainer view
 * in the source and casts it into the field, and unbind clears that reference again.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class AllVideosAdapter$AdvViewHolder$$ViewBinder<T extends AllVideosAdapter.AdvViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advContainer, "field 'advContainer'");
    target.advContainer = finder.castView(view, R.id.advContainer, "field 'advContainer'");
  }

  @Override public void unbind(T target) {
    target.advContainer = null;
  }
}
