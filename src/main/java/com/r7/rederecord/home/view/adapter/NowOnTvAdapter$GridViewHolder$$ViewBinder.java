/*
 * Wires the sixteen views of a next-programs row into GridViewHolder: three cards, each with a
 * name, time, image, card and ripple content, plus the schedule button. ButterKnife.bind in the
 * holder's constructor finds this class from the holder's class name and calls bind with the
 * inflated row as source. unbind nulls the same sixteen fields.
 */
package com.r7.rederecord.home.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.r7.rederecord.R;

public class NowOnTvAdapter$GridViewHolder$$ViewBinder<T extends NowOnTvAdapter.GridViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a required view by id inside source and casts it to the field's
   * declared type. A missing id or a type mismatch throws an exception whose message names the
   * field from the description string, so a layout edit that drops or retypes a view breaks row
   * creation immediately.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The ids card_view_N and card_content_N also appear in the videos row. The lookup only
    // searches this row's own view tree, so the two layouts do not clash.
    view = finder.findRequiredView(source, R.id.program_name_1, "field 'programName1'");
    target.programName1 = finder.castView(view, R.id.program_name_1, "field 'programName1'");
    view = finder.findRequiredView(source, R.id.program_time_1, "field 'programTime1'");
    target.programTime1 = finder.castView(view, R.id.program_time_1, "field 'programTime1'");
    view = finder.findRequiredView(source, R.id.program_image_1, "field 'programImage1'");
    target.programImage1 = finder.castView(view, R.id.program_image_1, "field 'programImage1'");
    view = finder.findRequiredView(source, R.id.card_view_1, "field 'cardView1'");
    target.cardView1 = finder.castView(view, R.id.card_view_1, "field 'cardView1'");
    view = finder.findRequiredView(source, R.id.card_content_1, "field 'cardContent1'");
    target.cardContent1 = finder.castView(view, R.id.card_content_1, "field 'cardContent1'");
    view = finder.findRequiredView(source, R.id.program_name_2, "field 'programName2'");
    target.programName2 = finder.castView(view, R.id.program_name_2, "field 'programName2'");
    view = finder.findRequiredView(source, R.id.program_time_2, "field 'programTime2'");
    target.programTime2 = finder.castView(view, R.id.program_time_2, "field 'programTime2'");
    view = finder.findRequiredView(source, R.id.program_image_2, "field 'programImage2'");
    target.programImage2 = finder.castView(view, R.id.program_image_2, "field 'programImage2'");
    view = finder.findRequiredView(source, R.id.card_view_2, "field 'cardView2'");
    target.cardView2 = finder.castView(view, R.id.card_view_2, "field 'cardView2'");
    view = finder.findRequiredView(source, R.id.card_content_2, "field 'cardContent2'");
    target.cardContent2 = finder.castView(view, R.id.card_content_2, "field 'cardContent2'");
    view = finder.findRequiredView(source, R.id.program_name_3, "field 'programName3'");
    target.programName3 = finder.castView(view, R.id.program_name_3, "field 'programName3'");
    view = finder.findRequiredView(source, R.id.program_time_3, "field 'programTime3'");
    target.programTime3 = finder.castView(view, R.id.program_time_3, "field 'programTime3'");
    view = finder.findRequiredView(source, R.id.program_image_3, "field 'programImage3'");
    target.programImage3 = finder.castView(view, R.id.program_image_3, "field 'programImage3'");
    view = finder.findRequiredView(source, R.id.card_view_3, "field 'cardView3'");
    target.cardView3 = finder.castView(view, R.id.card_view_3, "field 'cardView3'");
    view = finder.findRequiredView(source, R.id.card_content_3, "field 'cardContent3'");
    target.cardContent3 = finder.castView(view, R.id.card_content_3, "field 'cardContent3'");
    view = finder.findRequiredView(source, R.id.grid_button, "field 'gridButton'");
    target.gridButton = finder.castView(view, R.id.grid_button, "field 'gridButton'");
  }

  /**
   * Clears every bound field so the holder no longer references its row's views. render must not
   * run on the holder after this, because each field would be null.
   */
  @Override public void unbind(T target) {
    target.programName1 = null;
    target.programTime1 = null;
    target.programImage1 = null;
    target.cardView1 = null;
    target.cardContent1 = null;
    target.programName2 = null;
    target.programTime2 = null;
    target.programImage2 = null;
    target.cardView2 = null;
    target.cardContent2 = null;
    target.programName3 = null;
    target.programTime3 = null;
    target.programImage3 = null;
    target.cardView3 = null;
    target.cardContent3 = null;
    target.gridButton = null;
  }
}
