/*
 * Connects a CustomizeMyProgramsChannelFragment to its program RecyclerView, which must have the
 * id program_list in the fragment layout, and clears that reference on unbind.
 */
package com.r7.rederecord.myprograms.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.r7.rederecord.R;

public class CustomizeMyProgramsChannelFragment$$ViewBinder<T extends CustomizeMyProgramsChannelFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_list, "field 'programList'");
    target.programList = finder.castView(view, R.id.program_list, "field 'programList'");
  }

  @Override public void unbind(T target) {
    target.programList = null;
  }
}
