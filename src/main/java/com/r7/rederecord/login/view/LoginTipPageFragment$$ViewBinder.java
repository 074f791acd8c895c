/*
 * Binds LoginTipPageFragment's tipImage and tipDescription to the tip_image and tip_description
 * views inside source, failing if either is missing. unbind nulls both fields.
 */
package com.r7.rederecord.login.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class LoginTipPageFragment$$ViewBinder<T extends LoginTipPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip_image, "field 'tipImage'");
    target.tipImage = finder.castView(view, R.id.tip_image, "field 'tipImage'");
    view = finder.findRequiredView(source, R.id.tip_description, "field 'tipDescription'");
    target.tipDescription = finder.castView(view, R.id.tip_description, "field 'tipDescription'");
  }

  @Override public void unbind(T target) {
    target.tipImage = null;
    target.tipDescription = null;
  }
}
