/*
 * Binds the RippleView that the header holder of MyProgramsEmptyAdapter uses as its
 * follow-programs button, and clears it in unbind.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class MyProgramsEmptyAdapter$HeaderViewHolder$$ViewBinder<T extends MyProgramsEmptyAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.follow_programs, "field 'followPrograms'");
        target.followPrograms = finder.castView(view, R.id.follow_programs, "field 'followPrograms'");
    }

    @Override
    public void unbind(T target) {
        // This is the only field bind sets, so unbind has only this reference to drop.
        target.followPrograms = null;
    }
}
