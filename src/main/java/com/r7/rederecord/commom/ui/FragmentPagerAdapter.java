package com.r7.rederecord.commom.ui;

import android.support.v4.app.FragmentManager;

/**
 * Base of the app's fragment pagers: one page fragment per position, kept in the given
 * FragmentManager under the pager's tag and reused when the pager asks for the same position again.
 */
public abstract class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
