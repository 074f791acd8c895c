/*
 * Base fragment that logs a Crashlytics breadcrumb with the fragment's simple class name on
 * creation, so crash logs trace which fragments were shown.
 */
package com.r7.rederecord.commom.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.crashlytics.android.Crashlytics;

public abstract class BaseFragment extends Fragment{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Crashlytics.log("BreadcrumbsFragment: " + getClass().getSimpleName());

    }
}
