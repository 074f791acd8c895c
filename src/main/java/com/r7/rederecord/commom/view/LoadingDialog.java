/*
 * Modal progress dialog built with a fixed theme and loading layout; the user cannot cancel it, so
 * callers must dismiss it themselves.
 */
package com.r7.rederecord.commom.view;

import android.app.Dialog;
import android.content.Context;

import com.r7.rederecord.R;

public class LoadingDialog extends Dialog {

  public LoadingDialog(Context context) {
    this(context, R.style.DialogTheme);
  }

  private LoadingDialog(Context context, int themeResId) {
    super(context, themeResId);
    setContentView (R.layout.dialog_loading);
    setCancelable(false);
  }
}
