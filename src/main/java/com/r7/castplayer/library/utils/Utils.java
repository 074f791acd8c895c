/*
 * Shows a long toast with the given string resource's text, using the passed context.
 */
package com.r7.castplayer.library.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

	public static void showToast(Context context, int resourceId) {
		Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_LONG).show();
	}
}
