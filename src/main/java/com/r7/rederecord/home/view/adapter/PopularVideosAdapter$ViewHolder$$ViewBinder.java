/*
 * Fills the view fields of a PopularVideosAdapter.ViewHolder from a row layout and clears them
 * again. bind looks up each id through the ButterKnife Finder against the source view, casts the
 * view to the field's declared type and stores it on the target. unbind sets the same 23 fields
 * back to null. ButterKnife.bind(this, v) in the holder's constructor reaches this class by its
 * name, so the fields bound here must match the holder's @Bind annotations and the ids in the
 * video-group layout.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.r7.rederecord.R;

public class PopularVideosAdapter$ViewHolder$$ViewBinder<T extends PopularVideosAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Looks up four card groups in order. Each group has a title, program, time, image and card
   * view, and the first three also have a divider; the fourth has none. findRequiredView fails
   * with an error naming the field if an id is absent, so the layout must carry every one of these
   * ids. castView likewise reports the field when a view is of the wrong class.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.video_title_1, "field 'videoTitle1'");
    target.videoTitle1 = (TextView) finder.castView(view, R.id.video_title_1, "field 'videoTitle1'");
    view = (View) finder.findRequiredView(source, R.id.video_program_1, "field 'videoProgram1'");
    target.videoProgram1 = (TextView) finder.castView(view, R.id.video_program_1, "field 'videoProgram1'");
    view = (View) finder.findRequiredView(source, R.id.video_time_1, "field 'videoTime1'");
    target.videoTime1 = (TextView) finder.castView(view, R.id.video_time_1, "field 'videoTime1'");
    view = (View) finder.findRequiredView(source, R.id.video_image_1, "field 'videoImage1'");
    target.videoImage1 = (ImageView) finder.castView(view, R.id.video_image_1, "field 'videoImage1'");
    // Dividers are stored as plain View, so they need no cast step.
    view = (View) finder.findRequiredView(source, R.id.divider_1, "field 'divider1'");
    target.divider1 = view;
    view = (View) finder.findRequiredView(source, R.id.card_content_1, "field 'cardContent1'");
    target.cardContent1 = (RippleView) finder.castView(view, R.id.card_content_1, "field 'cardContent1'");
    view = (View) finder.findRequiredView(source, R.id.video_title_2, "field 'videoTitle2'");
    target.videoTitle2 = (TextView) finder.castView(view, R.id.video_title_2, "field 'videoTitle2'");
    view = (View) finder.findRequiredView(source, R.id.video_program_2, "field 'videoProgram2'");
    target.videoProgram2 = (TextView) finder.castView(view, R.id.video_program_2, "field 'videoProgram2'");
    view = (View) finder.findRequiredView(source, R.id.video_time_2, "field 'videoTime2'");
    target.videoTime2 = (TextView) finder.castView(view, R.id.video_time_2, "field 'videoTime2'");
    view = (View) finder.findRequiredView(source, R.id.video_image_2, "field 'videoImage2'");
    target.videoImage2 = (ImageView) finder.castView(view, R.id.video_image_2, "field 'videoImage2'");
    view = (View) finder.findRequiredView(source, R.id.divider_2, "field 'divider2'");
    target.divider2 = view;
    view = (View) finder.findRequiredView(source, R.id.card_content_2, "field 'cardContent2'");
    target.cardContent2 = (RippleView) finder.castView(view, R.id.card_content_2, "field 'cardContent2'");
    view = (View) finder.findRequiredView(source, R.id.video_title_3, "field 'videoTitle3'");
    target.videoTitle3 = (TextView) finder.castView(view, R.id.video_title_3, "field 'videoTitle3'");
    view = (View) finder.findRequiredView(source, R.id.video_program_3, "field 'videoProgram3'");
    target.videoProgram3 = (TextView) finder.castView(view, R.id.video_program_3, "field 'videoProgram3'");
    view = (View) finder.findRequiredView(source, R.id.video_time_3, "field 'videoTime3'");
    target.videoTime3 = (TextView) finder.castView(view, R.id.video_time_3, "field 'videoTime3'");
    view = (View) finder.findRequiredView(source, R.id.video_image_3, "field 'videoImage3'");
    target.videoImage3 = (ImageView) finder.castView(view, R.id.video_image_3, "field 'videoImage3'");
    view = (View) finder.findRequiredView(source, R.id.divider_3, "field 'divider3'");
    target.divider3 = view;
    view = (View) finder.findRequiredView(source, R.id.card_content_3, "field 'cardContent3'");
    target.cardContent3 = (RippleView) finder.castView(view, R.id.card_content_3, "field 'cardContent3'");
    view = (View) finder.findRequiredView(source, R.id.video_title_4, "field 'videoTitle4'");
    target.videoTitle4 = (TextView) finder.castView(view, R.id.video_title_4, "field 'videoTitle4'");
    view = (View) finder.findRequiredView(source, R.id.video_program_4, "field 'videoProgram4'");
    target.videoProgram4 = (TextView) finder.castView(view, R.id.video_program_4, "field 'videoProgram4'");
    view = (View) finder.findRequiredView(source, R.id.video_time_4, "field 'videoTime4'");
    target.videoTime4 = (TextView) finder.castView(view, R.id.video_time_4, "field 'videoTime4'");
    view = (View) finder.findRequiredView(source, R.id.video_image_4, "field 'videoImage4'");
    target.videoImage4 = (ImageView) finder.castView(view, R.id.video_image_4, "field 'videoImage4'");
    // The fourth group ends at its card. divider_3 is the last divider bound, and the adapter
    // shows it together with the fourth card.
    view = (View) finder.findRequiredView(source, R.id.card_content_4, "field 'cardContent4'");
    target.cardContent4 = (RippleView) finder.castView(view, R.id.card_content_4, "field 'cardContent4'");
  }

  /**
   * Drops every reference that bind set, in the same order, so a holder kept after its views are
   * gone no longer points at them. Only the fields change; the views themselves are not touched.
   */
  @Override
  public void unbind(T target) {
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
  }
}
