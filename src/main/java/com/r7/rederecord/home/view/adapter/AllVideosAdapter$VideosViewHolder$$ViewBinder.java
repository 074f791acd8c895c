/*
 * Connects the grouped-video card holder to its layout through ButterKnife: bind looks up each
 * required view by resource id in the source, casts it to the field's declared type and stores it
 * on the target, and unbind nulls the same fields. The holder's constructor calls
 * ButterKnife.bind, so every field is filled before render runs. If a required view is missing
 * from the inflated layout, findRequiredView throws during construction, and the description
 * string names the field in that error.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class AllVideosAdapter$VideosViewHolder$$ViewBinder<T extends AllVideosAdapter.VideosViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the four video slots in order (title, program, time, image, divider where there is one,
   * card) and then the channel header views; the third argument is used only as the field name in
   * a missing-view error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView, which fails when the id is absent from source, with
    // castView, which converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.video_title_1, "field 'videoTitle1'");
    target.videoTitle1 = finder.castView(view, R.id.video_title_1, "field 'videoTitle1'");
    view = finder.findRequiredView(source, R.id.video_program_1, "field 'videoProgram1'");
    target.videoProgram1 = finder.castView(view, R.id.video_program_1, "field 'videoProgram1'");
    view = finder.findRequiredView(source, R.id.video_time_1, "field 'videoTime1'");
    target.videoTime1 = finder.castView(view, R.id.video_time_1, "field 'videoTime1'");
    view = finder.findRequiredView(source, R.id.video_image_1, "field 'videoImage1'");
    target.videoImage1 = finder.castView(view, R.id.video_image_1, "field 'videoImage1'");
    view = finder.findRequiredView(source, R.id.divider_1, "field 'divider1'");
    // The divider fields are declared as plain View, so the found view is stored directly without
    // going through castView.
    target.divider1 = view;
    view = finder.findRequiredView(source, R.id.card_content_1, "field 'cardContent1'");
    target.cardContent1 = finder.castView(view, R.id.card_content_1, "field 'cardContent1'");
    view = finder.findRequiredView(source, R.id.video_title_2, "field 'videoTitle2'");
    target.videoTitle2 = finder.castView(view, R.id.video_title_2, "field 'videoTitle2'");
    view = finder.findRequiredView(source, R.id.video_program_2, "field 'videoProgram2'");
    target.videoProgram2 = finder.castView(view, R.id.video_program_2, "field 'videoProgram2'");
    view = finder.findRequiredView(source, R.id.video_time_2, "field 'videoTime2'");
    target.videoTime2 = finder.castView(view, R.id.video_time_2, "field 'videoTime2'");
    view = finder.findRequiredView(source, R.id.video_image_2, "field 'videoImage2'");
    target.videoImage2 = finder.castView(view, R.id.video_image_2, "field 'videoImage2'");
    view = finder.findRequiredView(source, R.id.divider_2, "field 'divider2'");
    target.divider2 = view;
    view = finder.findRequiredView(source, R.id.card_content_2, "field 'cardContent2'");
    target.cardContent2 = finder.castView(view, R.id.card_content_2, "field 'cardContent2'");
    view = finder.findRequiredView(source, R.id.video_title_3, "field 'videoTitle3'");
    target.videoTitle3 = finder.castView(view, R.id.video_title_3, "field 'videoTitle3'");
    view = finder.findRequiredView(source, R.id.video_program_3, "field 'videoProgram3'");
    target.videoProgram3 = finder.castView(view, R.id.video_program_3, "field 'videoProgram3'");
    view = finder.findRequiredView(source, R.id.video_time_3, "field 'videoTime3'");
    target.videoTime3 = finder.castView(view, R.id.video_time_3, "field 'videoTime3'");
    view = finder.findRequiredView(source, R.id.video_image_3, "field 'videoImage3'");
    target.videoImage3 = finder.castView(view, R.id.video_image_3, "field 'videoImage3'");
    view = finder.findRequiredView(source, R.id.divider_3, "field 'divider3'");
    target.divider3 = view;
    view = finder.findRequiredView(source, R.id.card_content_3, "field 'cardContent3'");
    target.cardContent3 = finder.castView(view, R.id.card_content_3, "field 'cardContent3'");
    view = finder.findRequiredView(source, R.id.video_title_4, "field 'videoTitle4'");
    target.videoTitle4 = finder.castView(view, R.id.video_title_4, "field 'videoTitle4'");
    view = finder.findRequiredView(source, R.id.video_program_4, "field 'videoProgram4'");
    target.videoProgram4 = finder.castView(view, R.id.video_program_4, "field 'videoProgram4'");
    view = finder.findRequiredView(source, R.id.video_time_4, "field 'videoTime4'");
    target.videoTime4 = finder.castView(view, R.id.video_time_4, "field 'videoTime4'");
    view = finder.findRequiredView(source, R.id.video_image_4, "field 'videoImage4'");
    target.videoImage4 = finder.castView(view, R.id.video_image_4, "field 'videoImage4'");
    // Slot 4 has no divider: render shows divider N together with card N+1, so three dividers
    // cover four cards and the holder has no divider4 field.
    view = finder.findRequiredView(source, R.id.card_content_4, "field 'cardContent4'");
    target.cardContent4 = finder.castView(view, R.id.card_content_4, "field 'cardContent4'");
    // Channel header views, shared by all four slots of the card.
    view = finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
    target.channelName = finder.castView(view, R.id.channel_name, "field 'channelName'");
    view = finder.findRequiredView(source, R.id.more_videos_button, "field 'moreVideosButton'");
    // The field is a RippleView, so the cast lets render attach the ripple-complete listener that
    // opens the channel.
    target.moreVideosButton = finder.castView(view, R.id.more_videos_button, "field 'moreVideosButton'");
    view = finder.findRequiredView(source, R.id.channel_image, "field 'channelImage'");
    target.channelImage = finder.castView(view, R.id.channel_image, "field 'channelImage'");
  }

  /**
   * Clears exactly the fields bind set, so the holder no longer references the views; a holder
   * used after unbind would meet null views in render.
   */
  @Override public void unbind(T target) {
    target.videoTitle1 = null;
    target.videoProgram1 = null;
    target.videoTime1 = null;
    target.videoImage1 = null;
    target.divider1 = null;
    target.cardContent1 = null;
    target.videoTitle2 = null;
    target.videoProgram2 = null;
    target.videoTime2 = null;
    target.videoImage2 = null;
    target.divider2 = null;
    target.cardContent2 = null;
    target.videoTitle3 = null;
    target.videoProgram3 = null;
    target.videoTime3 = null;
    target.videoImage3 = null;
    target.divider3 = null;
    target.cardContent3 = null;
    target.videoTitle4 = null;
    target.videoProgram4 = null;
    target.videoTime4 = null;
    target.videoImage4 = null;
    target.cardContent4 = null;
    target.channelName = null;
    target.moreVideosButton = null;
    target.channelImage = null;
  }
}
