/*
 * Binds the single FrameLayout of MyProgramsEmptyAdapter's AdvViewHolder to its advContainer
 * field, and clears that field again in unbind.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class MyProgramsEmptyAdapter$AdvViewHolder$$ViewBinder<T extends MyProgramsEmptyAdapter.AdvViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field description if the layout has no
        // advContainer, rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.advContainer, "field 'advContainer'");
        target.advContainer = finder.castView(view, R.id.advContainer, "field 'advContainer'");
    }

    @Override
    public void unbind(T target) {
        target.advContainer = null;
    }
}
