/*
 * Connects one voting-option row layout to its ViewHolder. bind finds the check box, image, title
 * and parent views by id, casts each to its field type and stores it, and fails with the quoted
 * field name if an id is absent. unbind sets all four fields back to null.
 */
package com.r7.rederecord.voting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class VotingOptionsAdapter$ViewHolder$$ViewBinder<T extends com.r7.rederecord.voting.VotingOptionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = (CheckBox) finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    // parent is kept as a plain View because it is only used for clicks, selection state and
    // elevation.
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = view;
  }

  @Override
  public void unbind(T target) {
    target.check = null;
    target.image = null;
    target.title = null;
    target.parent = null;
  }
}
