/*
 * Lays out a feed of videos in a RecyclerView as alternating rows: a card group showing up to four
 * videos, a banner ad row, and a final loading row. getItemCount derives the row count from the
 * size of the shared video list, and getItemViewType picks the row kind from its position.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands each group row a
 * sublist of the videos or loads a fresh banner. Taps on a card reach OnItemClickListener only
 * after the card's ripple finishes.
 */
package com.r7.rederecord.home.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PopularVideosAdapter extends RecyclerView.Adapter<PopularVideosAdapter.ViewHolder> {


	/**
	 * Row kinds. The value chosen by getItemViewType is passed to onCreateViewHolder and stored in
	 * the holder, which uses it to decide what to bind.
	 */
	static final int TYPE_VIDEO_LIST = 0;
	static final int TYPE_ADV        = 1;
	static final int TYPE_LOADING    = 2;
	private static final String TAG = PopularVideosAdapter.class.getSimpleName();

	/**
	 * May stay null. The ripple callbacks check it at tap time, so it can be set after rows are
	 * bound.
	 */
	private OnItemClickListener mItemClickListener;

	/**
	 * The constructor stores the caller's list reference itself, so addItems and getVideos work on
	 * that same list.
	 */
	private List<Video> videos;
	private Context     context;

	public PopularVideosAdapter(List<Video> videos, Context context) {
		this.videos = videos;
		this.context = context;
	}

	/**
	 * The last row is always the loading row. Before it, even positions are card groups and odd
	 * ones are ads. With 8 videos and 5 rows the order is: 0 group, 1 ad, 2 group, 3 ad, 4
	 * loading.
	 */
	@Override
	public int getItemViewType(int position) {
		//Ultima posição é o Loading
		if(position == getItemCount() -1)
			return TYPE_LOADING;
		
		return  position == 0 ? TYPE_VIDEO_LIST : position % 2 == 0 ? TYPE_VIDEO_LIST : TYPE_ADV;
	}

	/**
	 * Returns 0 for a null or empty list, so no loading row appears then. Fewer than 4 videos give
	 * 2 rows. From 4 videos on, the count is twice the number of full groups of four, plus one if
	 * there is a remainder, then one more for loading. Example: 10 videos gives 10/4*2 = 4, plus 1
	 * for the two left over, plus 1, so 6 rows; 3 videos give 3 rows.
	 */
	@Override
	public int getItemCount() {
		int position = 0;
		if (videos != null && videos.size() > 0) {
			position = videos.size() < 4 ? position + 2 : position + videos.size() / 4 * 2
					+ (videos.size() % 4 == 0 ? 0 : 1);
			position++;
		}
		return position;
	}

	/**
	 * Each holder is built as an empty anonymous subclass of ViewHolder. A view type outside the
	 * three constants leaves it null.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder viewHolder = null;
		switch (viewType) {
			case TYPE_VIDEO_LIST:
				View v1 = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.list_item_home_video_group_card_green, parent, false);
				viewHolder = new ViewHolder(v1, TYPE_VIDEO_LIST) {
				};
				break;
			case TYPE_ADV:
				View v2 = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.list_item_advertising, parent, false);
				viewHolder = new ViewHolder(v2, TYPE_ADV) {
				};
				break;
			case TYPE_LOADING:
				View v3 = LayoutInflater.from(parent.getContext())
				                            .inflate(R.layout.list_item_loading_green, parent, false);
				viewHolder = new ViewHolder(v3, TYPE_LOADING) {
				};
				break;
		}
		return viewHolder;
	}

	/**
	 * Only group rows and ad rows are bound; the loading row keeps its inflated layout as it is.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (holder.viewType == TYPE_VIDEO_LIST) {
			// A group row at position p shows the videos from p*2 up to p*2+4, clipped to the list
			// size. So row 0 gets videos 0 to 3 and row 2 gets 4 to 7; with 10 videos, row 4 gets
			// 8 and 9.
			int start = position*2;
			int end = position*2+4 > videos.size() ? videos.size() : position*2+4;
			holder.renderVideo(videos.subList(start,end));
		}else if (holder.viewType == TYPE_ADV) {
			holder.renderAdv();
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mItemClickListener = onItemClickListener;
	}

	/**
	 * Appends to the shared list and sends no change notification. getItemCount reflects the new
	 * size on its next call.
	 */
	public void addItems(List<Video> shots) {
		videos.addAll(shots);
	}

	/**
	 * The index is into the video list, not an adapter position.
	 */
	public Video getVideo(int position) {
		return videos.get(position);
	}
	
	public List<Video> getVideos(){
		return videos;
	}

	/**
	 * Receives the tapped card, the view tagged thumb_image_view inside it (or null if there is
	 * none), and a position computed from the row's adapter position and the card's slot.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, ImageView shotImageView, int adapterPosition);
	}

	public class ViewHolder extends RecyclerView.ViewHolder  {
		/**
		 * One flag per card slot. The card's click sets it and its ripple completion clears it.
		 */
		boolean video1Clicked = false;
		boolean video2Clicked = false;
		boolean video3Clicked = false;
		boolean video4Clicked = false;
		@Bind(R.id.video_image_1) ImageView videoImage1;
		@Bind(R.id.video_title_1) TextView videoTitle1;
		@Bind(R.id.video_program_1) TextView videoProgram1;
		@Bind(R.id.video_time_1) TextView videoTime1;
		@Bind(R.id.video_image_2) ImageView videoImage2;
		@Bind(R.id.video_title_2) TextView videoTitle2;
		@Bind(R.id.video_program_2) TextView videoProgram2;
		@Bind(R.id.video_time_2) TextView videoTime2;
		@Bind(R.id.video_image_3) ImageView videoImage3;
		@Bind(R.id.video_title_3) TextView videoTitle3;
		@Bind(R.id.video_program_3) TextView videoProgram3;
		@Bind(R.id.video_time_3) TextView videoTime3;
		@Bind(R.id.video_image_4) ImageView videoImage4;
		@Bind(R.id.video_title_4) TextView videoTitle4;
		@Bind(R.id.video_program_4) TextView videoProgram4;
		@Bind(R.id.video_time_4) TextView videoTime4;
		@Bind(R.id.divider_1) View divider1;
		@Bind(R.id.divider_2) View divider2;
		@Bind(R.id.divider_3) View divider3;
		@Bind(R.id.card_content_1) RippleView cardContent1;
		@Bind(R.id.card_content_2) RippleView cardContent2;
		@Bind(R.id.card_content_3) RippleView cardContent3;
		@Bind(R.id.card_content_4) RippleView cardContent4;
		private int viewType;
		FrameLayout advContainer;


		/**
		 * Loading holders get no view lookups at all.
		 */
		public ViewHolder(View v, int viewType) {
			super(v);
			this.viewType = viewType;
			if(viewType == TYPE_VIDEO_LIST){
				ButterKnife.bind(this, v);
			}else if(viewType == TYPE_ADV){
				advContainer = (FrameLayout) v.findViewById(R.id.advContainer);
			}
		}
		
		/**
		 * Builds a new banner on every bind. The container is first passed to
		 * RecordUtil.destroyBanners and then emptied, so a recycled ad row holds a single banner
		 * at a time.
		 */
		public void renderAdv(){

			// Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.

			AdView adView = new AdView(context);
			adView.setAdUnitId(context.getString(R.string.DEFAULT_BANNER_ADV_KEY));
			adView.setAdSize(AdSize.BANNER);
			RecordUtil.destroyBanners(advContainer);
			advContainer.removeAllViews();
			advContainer.addView(adView);


			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		/**
		 * Fills card slots 1 to 4 from the sublist by index; entries past the fourth match no case
		 * and are skipped. A null list or a non-group holder leaves the views untouched.
		 */
		public void renderVideo(List<Video> videos){
			if(viewType == TYPE_VIDEO_LIST && videos != null) {
				for(int i = 0; i < videos.size(); i++){
					switch (i){
						case 0:
							// Images load through the application context. The time line is the
							// video_time string, a space, then the video's time.
							Picasso.with(context.getApplicationContext()).load("http://img.media.example/external_images?dimensions=300x0&url="+videos.get(i).getImage()).into(videoImage1);
							videoTitle1.setText(videos.get(i).getTitle());
							videoProgram1.setText(videos.get(i).getProgram());
							videoTime1.setText(context.getString(R.string.video_time)+" "+videos.get(i).getTime());
							cardContent1.setVisibility(View.VISIBLE);
							// A click only raises the flag; the listener is called later from the
							// ripple completion. So the ripple plays out before the tap is
							// reported, and a ripple with no preceding click reports nothing.
							cardContent1.setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View view) {
									video1Clicked = true;
								}
							});
							// Slot index captured for the callback. The reported position is
							// (adapter position - 1) * 2 + slot; for example, row 2, slot 1 gives
							// 3.
							final int curr1 = i;
							cardContent1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
								@Override public void onComplete(RippleView rippleView) {
									if(video1Clicked) {
										if (mItemClickListener != null) {
											mItemClickListener.onItemClick(rippleView,
												(ImageView) rippleView.findViewWithTag("thumb_image_view"),
												(getAdapterPosition()-1)*2 + curr1);
										}
									}
									// Cleared whether or not a listener was called, so the next
									// ripple needs a fresh click.
									video1Clicked = false;
								}
							});
							break;
						case 1:
							Picasso.with(context.getApplicationContext()).load("http://img.media.example/external_images?dimensions=300x0&url="+videos.get(i).getImage()).into(videoImage2);
							videoTitle2.setText(videos.get(i).getTitle());
							videoProgram2.setText(videos.get(i).getProgram());
							videoTime2.setText(context.getString(R.string.video_time)+" "+videos.get(i).getTime());
							cardContent2.setVisibility(View.VISIBLE);
							// Each slot from the second on also shows the divider numbered one
							// lower: divider1 with slot 2, divider2 with slot 3, divider3 with
							// slot 4.
							divider1.setVisibility(View.VISIBLE);
							cardContent2.setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View view) {
									video2Clicked = true;
								}
							});
							final int curr2 = i;
							cardContent2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
								@Override public void onComplete(RippleView rippleView) {
									if(video2Clicked) {
										if (mItemClickListener != null) {
											mItemClickListener.onItemClick(rippleView,
													(ImageView) rippleView.findViewWithTag("thumb_image_view"),
													(getAdapterPosition()-1)*2 + curr2);
										}
									}
									video2Clicked = false;
								}
							});
							break;
						case 2:
							Picasso.with(context.getApplicationContext()).load("http://img.media.example/external_images?dimensions=300x0&url="+videos.get(i).getImage()).into(videoImage3);
							videoTitle3.setText(videos.get(i).getTitle());
							videoProgram3.setText(videos.get(i).getProgram());
							videoTime3.setText(context.getString(R.string.video_time)+" "+videos.get(i).getTime());
							cardContent3.setVisibility(View.VISIBLE);
							divider2.setVisibility(View.VISIBLE);
							cardContent3.setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View view) {
									video3Clicked = true;
								}
							});
							final int curr3 = i;
							cardContent3.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
								@Override public void onComplete(RippleView rippleView) {
									if(video3Clicked) {
										if (mItemClickListener != null) {
											mItemClickListener.onItemClick(rippleView,
													(ImageView) rippleView.findViewWithTag("thumb_image_view"),
													(getAdapterPosition()-1)*2 + curr3);
										}
									}
									video3Clicked = false;
								}
							});
							break;
						case 3:
							Picasso.with(context.getApplicationContext()).load("http://img.media.example/external_images?dimensions=300x0&url="+videos.get(i).getImage()).into(videoImage4);
							videoTitle4.setText(videos.get(i).getTitle());
							videoProgram4.setText(videos.get(i).getProgram());
							videoTime4.setText(context.getString(R.string.video_time)+" "+videos.get(i).getTime());
							cardContent4.setVisibility(View.VISIBLE);
							divider3.setVisibility(View.VISIBLE);
							cardContent4.setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View view) {
									video4Clicked = true;
								}
							});
							final int curr4 = i;
							cardContent4.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
								@Override public void onComplete(RippleView rippleView) {
									if(video4Clicked) {
										if (mItemClickListener != null) {
											mItemClickListener.onItemClick(rippleView,
													(ImageView) rippleView.findViewWithTag("thumb_image_view"),
													(getAdapterPosition()-1)*2 + curr4);
										}
									}
									video4Clicked = false;
								}
							});
							break;
					}
				}
				// Holders are recycled, so slots shown by an earlier, fuller bind must be hidden
				// again. With 2 videos, cards 3 and 4 and dividers 2 and 3 are hidden; with 1
				// video, card 2 and divider 1 are hidden as well.
				if(videos.size() < 4){
					divider3.setVisibility(View.GONE);
					cardContent4.setVisibility(View.GONE);
				}
				if(videos.size() < 3){
					divider2.setVisibility(View.GONE);
					cardContent3.setVisibility(View.GONE);
				}
				if(videos.size() < 2){
					divider1.setVisibility(View.GONE);
					cardContent2.setVisibility(View.GONE);
				}
			}
		}

	}

}
