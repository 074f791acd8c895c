/*
 * Attaches the twenty views of the recent-videos row to VideosViewHolder. Each of the three cards
 * has a title, program, time, image, ripple content and card view, and the row also has the
 * more-videos button and the root layout that render hides when there are no videos. Every lookup
 * is required, so the row layout must carry all twenty ids, and unbind nulls the same fields.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class NowOnTvAdapter$VideosViewHolder$$ViewBinder<T extends NowOnTvAdapter.VideosViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView searches only inside source, the row inflated from the videos layout, so
   * ids shared with the grid row (card_view_N, card_content_N) resolve to this row's own cards.
   * castView then checks the view against the field type; for example, card_content_1 must be a
   * RippleView and card_view_1 a CardView.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_title_1, "field 'videoTitle1'");
    target.videoTitle1 = finder.castView(view, R.id.video_title_1, "field 'videoTitle1'");
    view = finder.findRequiredView(source, R.id.video_program_1, "field 'videoProgram1'");
    target.videoProgram1 = finder.castView(view, R.id.video_program_1, "field 'videoProgram1'");
    view = finder.findRequiredView(source, R.id.video_time_1, "field 'videoTime1'");
    target.videoTime1 = finder.castView(view, R.id.video_time_1, "field 'videoTime1'");
    view = finder.findRequiredView(source, R.id.video_image_1, "field 'videoImage1'");
    target.videoImage1 = finder.castView(view, R.id.video_image_1, "field 'videoImage1'");
    view = finder.findRequiredView(source, R.id.card_content_1, "field 'cardContent1'");
    target.cardContent1 = finder.castView(view, R.id.card_content_1, "field 'cardContent1'");
    view = finder.findRequiredView(source, R.id.card_view_1, "field 'cardView1'");
    target.cardView1 = finder.castView(view, R.id.card_view_1, "field 'cardView1'");
    view = finder.findRequiredView(source, R.id.video_title_2, "field 'videoTitle2'");
    target.videoTitle2 = finder.castView(view, R.id.video_title_2, "field 'videoTitle2'");
    view = finder.findRequiredView(source, R.id.video_program_2, "field 'videoProgram2'");
    target.videoProgram2 = finder.castView(view, R.id.video_program_2, "field 'videoProgram2'");
    view = finder.findRequiredView(source, R.id.video_time_2, "field 'videoTime2'");
    target.videoTime2 = finder.castView(view, R.id.video_time_2, "field 'videoTime2'");
    view = finder.findRequiredView(source, R.id.video_image_2, "field 'videoImage2'");
    target.videoImage2 = finder.castView(view, R.id.video_image_2, "field 'videoImage2'");
    view = finder.findRequiredView(source, R.id.card_content_2, "field 'cardContent2'");
    target.cardContent2 = finder.castView(view, R.id.card_content_2, "field 'cardContent2'");
    view = finder.findRequiredView(source, R.id.card_view_2, "field 'cardView2'");
    target.cardView2 = finder.castView(view, R.id.card_view_2, "field 'cardView2'");
    view = finder.findRequiredView(source, R.id.video_title_3, "field 'videoTitle3'");
    target.videoTitle3 = finder.castView(view, R.id.video_title_3, "field 'videoTitle3'");
    view = finder.findRequiredView(source, R.id.video_program_3, "field 'videoProgram3'");
    target.videoProgram3 = finder.castView(view, R.id.video_program_3, "field 'videoProgram3'");
    view = finder.findRequiredView(source, R.id.video_time_3, "field 'videoTime3'");
    target.videoTime3 = finder.castView(view, R.id.video_time_3, "field 'videoTime3'");
    view = finder.findRequiredView(source, R.id.video_image_3, "field 'videoImage3'");
    target.videoImage3 = finder.castView(view, R.id.video_image_3, "field 'videoImage3'");
    view = finder.findRequiredView(source, R.id.card_content_3, "field 'cardContent3'");
    target.cardContent3 = finder.castView(view, R.id.card_content_3, "field 'cardContent3'");
    view = finder.findRequiredView(source, R.id.card_view_3, "field 'cardView3'");
    target.cardView3 = finder.castView(view, R.id.card_view_3, "field 'cardView3'");
    // moreVideosButton is cast to RippleView because render starts its navigation from the
    // ripple-complete callback rather than from the click itself.
    view = finder.findRequiredView(source, R.id.more_videos_button, "field 'moreVideosButton'");
    target.moreVideosButton = finder.castView(view, R.id.more_videos_button, "field 'moreVideosButton'");
    // rootView is the RelativeLayout whose visibility render toggles. If the layout id pointed at
    // a different view type, the cast here would throw before render ever runs.
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  /**
   * Releases all twenty references. The order mirrors bind but does not matter, since each
   * assignment is independent.
   */
  @Override public void unbind(T target) {
    target.videoTitle1 = null;
    target.videoProgram1 = null;
    target.videoTime1 = null;
    target.videoImage1 = null;
    target.cardContent1 = null;
    target.cardView1 = null;
    target.videoTitle2 = null;
    target.videoProgram2 = null;
    target.videoTime2 = null;
    target.videoImage2 = null;
    target.cardContent2 = null;
    target.cardView2 = null;
    target.videoTitle3 = null;
    target.videoProgram3 = null;
    target.videoTime3 = null;
    target.videoImage3 = null;
    target.cardContent3 = null;
    target.cardView3 = null;
    target.moreVideosButton = null;
    target.rootView = null;
  }
}
