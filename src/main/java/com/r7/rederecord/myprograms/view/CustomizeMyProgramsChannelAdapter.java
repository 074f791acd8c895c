/*
 * Shows the programs of one channel as a RecyclerView list in which the user can follow or
 * unfollow each program. The adapter picks a spotlight layout for position 0 and a normal layout
 * for the rest, and its ViewHolder fills in the title and image for each row. The holder also sets
 * the follow button's state from the controller's list of checked program ids. Taps on the button
 * call addProgram or removeProgram on the controller, which is shared by every row.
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

public class CustomizeMyProgramsChannelAdapter extends RecyclerView.Adapter<CustomizeMyProgramsChannelAdapter.ViewHolder>
{
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final static int SPOTLIGHT_TYPE = 1;
    private final static int NORMAL_TYPE = 2;
	/**
	 * The same list object is read by getItemCount and grown by addItems, so changes to it by the
	 * caller show up here.
	 */
	private List<ChannelProgram> programs;
	private Context context;
    private CustomizeMyProgramsController controller;

	public CustomizeMyProgramsChannelAdapter(Context context, List<ChannelProgram> programs, CustomizeMyProgramsController controller) {
		this.programs = programs;
		this.context = context;
        this.controller = controller;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The type comes from getItemViewType, so only position 0 is inflated with the spotlight
        // layout.
        int cardViewId = type == SPOTLIGHT_TYPE ? R.layout.customize_my_programs_spotlight_list_item : R.layout.customize_my_programs_list_item;
        View v = LayoutInflater.from(context)
                .inflate(cardViewId, parent, false);
		ViewHolder holder = new ViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The spotlight flag is computed again from the position, which tells render whether to
		// load the logo or the image.
		holder.render(programs.get(position), controller, getItemViewType(position) == SPOTLIGHT_TYPE);
	}

    @Override
    public int getItemViewType(int position) {
        // For example, with five programs position 0 is SPOTLIGHT_TYPE and positions 1 to 4 are
        // NORMAL_TYPE.
        return position == 0 ? SPOTLIGHT_TYPE : NORMAL_TYPE;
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

        /**
         * myPrograms is read again on every bind, so rows pick up follows made elsewhere each time
         * they are rebound.
         */
        public void render(final ChannelProgram program, final CustomizeMyProgramsController controller, boolean isSpotLight) {
            List<String> myPrograms = controller.getMyProgramsChecked();

            // The greedy regex removes everything from the first "(" to the last ")". For example,
            // "Show (Live) Extra (HD)" becomes "Show ", and the trailing space is kept.
            title.setText(program.getTitle().replaceAll("\\(.*\\)", ""));            
            // hasImage stays true only when neither branch below starts a Picasso load; true means
            // the placeholder path runs.
            boolean hasImage = true;
		    
            // The spotlight row loads the logo URL; a blank or whitespace-only logo falls through
            // to the placeholder.
            if (isSpotLight && program.getLogo() != null && !program.getLogo().trim().equals("")) {
                Picasso.with(image.getContext().getApplicationContext()).load(program.getLogo())
                .placeholder(R.drawable.im_default_placeholder)
                .error(R.drawable.im_default_placeholder).into(image);
                hasImage = false;
            }

            // Normal rows load the image URL instead of the logo.
            if (!isSpotLight && program.getImage() != null && !program.getImage().trim().equals("")) {
                Picasso.with(image.getContext().getApplicationContext()).load(program.getImage())
                .placeholder(R.drawable.im_default_placeholder)
                .error(R.drawable.im_default_placeholder).into(image);
                hasImage = false;
            }
            
            // A recycled holder may still have a load pending from its previous program.
            // Cancelling it stops that older image from replacing the placeholder.
            if (hasImage){
                Picasso.with(image.getContext().getApplicationContext()).cancelRequest(image);
                image.setImageResource(R.drawable.im_default_placeholder);
            }
            
            // The content description ("true"/"false") stores the follow state on the button
            // itself, so the click listener can toggle it without querying the controller.
            if (myPrograms != null && myPrograms.contains(program.getId())) {
                followButton.setImageResource(R.drawable.ic_my_programs_follow_actived);
                followButton.setContentDescription("true");
            } else {
                followButton.setImageResource(R.drawable.ic_my_programs_follow);
                followButton.setContentDescription("false");
            }

            // A new listener replaces the previous one on each bind, so a click always acts on the
            // program bound last.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the state stored in the description rather than myPrograms, so
                    // repeated taps alternate between remove and add.
                    if (view.getContentDescription() != null && view.getContentDescription().equals("true")){
                        controller.removeProgram(program);
                        followButton.setImageResource(R.drawable.ic_my_programs_follow);
                        view.setContentDescription("false");
                    } else{
                        controller.addProgram(program);
                        followButton.setImageResource(R.drawable.ic_my_programs_follow_actived);
                        view.setContentDescription("true");
                    }
                }
            });
        }
	}

	/**
	 * Appends to the shared list without notifying the adapter, so the caller must notify
	 * RecyclerView before the new rows appear.
	 */
	public void addItems(List<ChannelProgram> programs) {
        this.programs.addAll(programs);
	}

	public ChannelProgram getProgram(int position) {
		return this.programs.get(position);
	}
}
