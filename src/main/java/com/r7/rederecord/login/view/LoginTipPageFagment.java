/*
 * Shows one login tip page whose layout resource id the creator passes in the fragment arguments.
 */
package com.r7.rederecord.login.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoginTipPageFagment extends Fragment {
	public static final String LAYOUT_PARAM = "layoutParam";

	protected static final String TAG = LoginTipPageFagment.class.getSimpleName();

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public LoginTipPageFagment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold LAYOUT_PARAM before the view is created.
		View rootView = inflater.inflate(this.getArguments().getInt(LAYOUT_PARAM), container, false);

		return rootView;
	}
}
