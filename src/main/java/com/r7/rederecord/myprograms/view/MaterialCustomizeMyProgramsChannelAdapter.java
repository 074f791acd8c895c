/*
 * Lists one channel's programs with a single row layout and a checkbox-style follow icon per row.
 * Each ViewHolder renders a program from the shared list. It marks the icon checked when the
 * program's id is in the controller's checked ids. Taps add or remove the program through the same
 * controller and flip the icon at once. Unlike CustomizeMyProgramsChannelAdapter, no row gets a
 * spotlight layout or logo.
 */
package com.r7.rederecord.myprograms.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.ChannelProgram;
import com.r7.rederecord.myprograms.controller.CustomizeMyProgramsController;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MaterialCustomizeMyProgramsChannelAdapter extends RecyclerView.Adapter<MaterialCustomizeMyProgramsChannelAdapter.ViewHolder>
{
	/**
	 * The caller's list object is used directly, so addItems and any outside changes alter what
	 * the adapter shows.
	 */
	private List<ChannelProgram> programs;
	private Context context;
	private CustomizeMyProgramsController controller;

	public MaterialCustomizeMyProgramsChannelAdapter(Context context, List<ChannelProgram> programs, CustomizeMyProgramsController controller) {
		this.programs = programs;
		this.context = context;
		this.controller = controller;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View v = LayoutInflater.from(context)
				.inflate(R.layout.material_customize_my_programs_list_item, parent, false);
		ViewHolder holder = new ViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.render(programs.get(position), controller);
	}
	
	@Override
	public int getItemCount() {
		return programs.size();
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.image) ImageView image;
		@Bind(R.id.title) TextView title;
		@Bind(R.id.follow_button) ImageView followButton;

		public ViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}

		public void render(final ChannelProgram program, final CustomizeMyProgramsController controller) {
			// A null program leaves the recycled row showing whatever it last displayed.
			if (program != null) {
				List<String> myPrograms = controller.getMyProgramsChecked();
				
				// A null title keeps the previous text. Otherwise the greedy regex cuts from the
				// first "(" to the last ")", so "Show (HD)" becomes "Show ".
				if (program.getTitle() != null) {
					title.setText(program.getTitle().replaceAll("\\(.*\\)", ""));
				}
				
				// hasImage remains true only when no image load was started, which sends the row
				// down the placeholder path below.
				boolean hasImage = true;
				if (program.getImage() != null && !program.getImage().trim().equals("")) {
					Picasso.with(image.getContext().getApplicationContext()).load(program.getImage())
					.placeholder(R.drawable.im_default_placeholder)
					.error(R.drawable.im_default_placeholder).into(image);
					hasImage = false;
				}
				
				// Cancels any load still pending from this holder's previous program so it cannot
				// overwrite the placeholder.
				if (hasImage){
					Picasso.with(image.getContext().getApplicationContext()).cancelRequest(image);
					image.setImageResource(R.drawable.im_default_placeholder);
				}
				
				// The follow state is kept in the content description as "true" or "false", and
				// the click listener reads it back from there.
				if (myPrograms != null && myPrograms.contains(program.getId())) {
					followButton.setImageResource(R.drawable.ic_program_checked);
					followButton.setContentDescription("true");
				} else {
					followButton.setImageResource(R.drawable.ic_program_unchecked);
					followButton.setContentDescription("false");
				}
				
				// Each bind replaces the listener, so clicks always refer to the program bound
				// last.
				followButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Checks the state stored on the view, so successive taps alternate
						// between removeProgram and addProgram.
						if (view.getContentDescription() != null && view.getContentDescription().equals("true")){
							controller.removeProgram(program);
							followButton.setImageResource(R.drawable.ic_program_unchecked);
							view.setContentDescription("false");
						} else{
							controller.addProgram(program);
							followButton.setImageResource(R.drawable.ic_program_checked);
							view.setContentDescription("true");
						}
					}
				});
			}
		}
	}

	/**
	 * Appends to the shared list without notifying RecyclerView, so the caller must notify before
	 * the new rows appear.
	 */
	public void addItems(List<ChannelProgram> programs) {
		this.programs.addAll(programs);
	}

	public ChannelProgram getProgram(int position) {
		return this.programs.get(position);
	}
}
