/*
 * Base activity that writes a Crashlytics breadcrumb with the activity's local class name on
 * creation, so crash logs show which screens were opened.
 */
package com.r7.rederecord.commom.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Crashlytics.log("Breadcrumbs: " + getLocalClassName());

    }
}
