/*
 * Binds the twelve views of MyProgramsEmptyAdapter's ChannelViewHolder, which are a card, image,
 * name and ripple for each of three channel slots. bind fills the fields in slot order 1, 2, 3,
 * and unbind clears the same twelve fields. The ids and field types here must match both the
 * channel-card layout and the holder's declared fields.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class MyProgramsEmptyAdapter$ChannelViewHolder$$ViewBinder<T extends MyProgramsEmptyAdapter.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The same View local is reused for every lookup. Each findRequiredView fails with its
        // quoted field description if the id is absent from the inflated layout. castView then
        // converts the View to the field's declared type, such as CardView, ImageView, TextView or
        // RippleView.
        view = finder.findRequiredView(source, R.id.card_view1, "field 'cardView1'");
        target.cardView1 = finder.castView(view, R.id.card_view1, "field 'cardView1'");
        view = finder.findRequiredView(source, R.id.channel_image1, "field 'channelImage1'");
        target.channelImage1 = finder.castView(view, R.id.channel_image1, "field 'channelImage1'");
        view = finder.findRequiredView(source, R.id.channel_name1, "field 'channelName1'");
        target.channelName1 = finder.castView(view, R.id.channel_name1, "field 'channelName1'");
        view = finder.findRequiredView(source, R.id.channel_ripple1, "field 'channelRipple1'");
        target.channelRipple1 = finder.castView(view, R.id.channel_ripple1, "field 'channelRipple1'");
        // The second slot repeats the first slot's four lookups with the ids ending in 2.
        view = finder.findRequiredView(source, R.id.card_view2, "field 'cardView2'");
        target.cardView2 = finder.castView(view, R.id.card_view2, "field 'cardView2'");
        view = finder.findRequiredView(source, R.id.channel_image2, "field 'channelImage2'");
        target.channelImage2 = finder.castView(view, R.id.channel_image2, "field 'channelImage2'");
        view = finder.findRequiredView(source, R.id.channel_name2, "field 'channelName2'");
        target.channelName2 = finder.castView(view, R.id.channel_name2, "field 'channelName2'");
        view = finder.findRequiredView(source, R.id.channel_ripple2, "field 'channelRipple2'");
        target.channelRipple2 = finder.castView(view, R.id.channel_ripple2, "field 'channelRipple2'");
        // The third slot uses the ids ending in 3, completing the row of three.
        view = finder.findRequiredView(source, R.id.card_view3, "field 'cardView3'");
        target.cardView3 = finder.castView(view, R.id.card_view3, "field 'cardView3'");
        view = finder.findRequiredView(source, R.id.channel_image3, "field 'channelImage3'");
        target.channelImage3 = finder.castView(view, R.id.channel_image3, "field 'channelImage3'");
        view = finder.findRequiredView(source, R.id.channel_name3, "field 'channelName3'");
        target.channelName3 = finder.castView(view, R.id.channel_name3, "field 'channelName3'");
        view = finder.findRequiredView(source, R.id.channel_ripple3, "field 'channelRipple3'");
        target.channelRipple3 = finder.castView(view, R.id.channel_ripple3, "field 'channelRipple3'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here so that the holder stops referencing the views. A
        // field added to bind needs a matching line in this method.
        target.cardView1 = null;
        target.channelImage1 = null;
        target.channelName1 = null;
        target.channelRipple1 = null;
        target.cardView2 = null;
        target.channelImage2 = null;
        target.channelName2 = null;
        target.channelRipple2 = null;
        target.cardView3 = null;
        target.channelImage3 = null;
        target.channelName3 = null;
        target.channelRipple3 = null;
    }
}
