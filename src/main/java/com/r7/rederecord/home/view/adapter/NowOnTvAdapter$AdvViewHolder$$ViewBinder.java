/*
 * Looks up the advContainer view inside an ad row's layout and stores it on AdvViewHolder, failing
 * at once if the id is absent; unbind clears that reference again.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class NowOnTvAdapter$AdvViewHolder$$ViewBinder<T extends NowOnTvAdapter.AdvViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advContainer, "field 'advContainer'");
    target.advContainer = finder.castView(view, R.id.advContainer, "field 'advContainer'");
  }

  @Override public void unbind(T target) {
    target.advContainer = null;
  }
}
