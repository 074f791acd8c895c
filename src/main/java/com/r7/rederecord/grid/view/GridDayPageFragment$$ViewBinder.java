/*
 * ButterKnife binder for GridDayPageFragment. bind finds the program list and empty-message views
 * in the source and assigns them to the fragment's fields, and unbind clears both fields.
 * findRequiredView fails if either id is absent from the layout.
 */
package com.r7.rederecord.grid.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class GridDayPageFragment$$ViewBinder<T extends com.r7.rederecord.grid.view.GridDayPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.program_list, "field 'listview'");
    target.listview = finder.castView(view, R.id.program_list, "field 'listview'");
    view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
    target.emptyMessage = finder.castView(view, R.id.empty_message, "field 'emptyMessage'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.emptyMessage = null;
  }
}
