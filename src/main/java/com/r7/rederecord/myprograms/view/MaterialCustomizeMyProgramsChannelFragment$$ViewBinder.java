/*
 * Binds the channel fragment's program list. bind looks up the required view with id program_list
 * in the source, casts it and stores it in mProgramList. unbind sets that field back to null so
 * the fragment stops holding the view.
 */
package com.r7.rederecord.myprograms.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class MaterialCustomizeMyProgramsChannelFragment$$ViewBinder<T extends MaterialCustomizeMyProgramsChannelFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.program_list, "field 'mProgramList'");
        target.mProgramList = finder.castView(view, R.id.program_list, "field 'mProgramList'");
    }

    @Override
    public void unbind(T target) {
        target.mProgramList = null;
    }
}
