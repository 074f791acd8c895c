/*
 * Supplies a RecyclerView with rows built from a list of Video objects: cards showing up to four
 * videos each, alternating with banner ad rows, and a loading row at the end. getItemCount derives
 * the row count from the list size, and getItemViewType picks the row kind from the position.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder slices the video list for
 * card rows or starts an ad load for ad rows. The ViewHolder fills card slots, hides unused ones,
 * and reports taps to an OnItemClickListener after the ripple animation finishes. Callers share
 * the video list through addItems and getVideos.
 */
package com.r7.rederecord.home.view.adapter;

import android.app.Activity;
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

public class MyProgramsAdapter extends RecyclerView.Adapter<MyProgramsAdapter.ViewHolder> {

    private static final String TAG = PopularVideosAdapter.class.getSimpleName();

    /**
     * Row kinds returned by getItemViewType, then passed back to onCreateViewHolder and the
     * ViewHolder constructor.
     */
    static final int TYPE_VIDEO_LIST = 0;
    static final int TYPE_ADV = 1;
    static final int TYPE_LOADING = 2;

    /**
     * Held by reference: addItems appends to it and getVideos hands it out, so changes made
     * through either show up on the next bind. It may be null, which getItemCount treats as an
     * empty list.
     */
    private List<Video> mVideos;
    private Activity mActivity;
    /**
     * Read when a tap completes, so a listener set after binding still receives clicks. It stays
     * null until setOnItemClickListener is called.
     */
    private OnItemClickListener mItemClickListener;

    public MyProgramsAdapter(List<Video> videos, Activity activity) {
        mVideos = videos;
        mActivity = activity;
    }

    /**
     * The last row is always the loading row. Of the remaining rows, odd positions are ads and
     * even positions, including 0, are video cards. With 8 videos there are 5 rows: 0 card, 1 ad,
     * 2 card, 3 ad, 4 loading.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;

        viewType = position == getItemCount() - 1 ? TYPE_LOADING :
                ( position != 0 && position%2 != 0 ? TYPE_ADV : TYPE_VIDEO_LIST);
        return viewType;
    }

    /**
     * Counts two rows (a card and an ad) per full group of four videos, plus one row for a partial
     * group, then adds the loading row. Fewer than four videos still give a card, an ad and the
     * loading row (3 rows). 8 videos give 4+0+1 = 5 rows, and 9 videos give 4+1+1 = 6. A null or
     * empty list yields 0 rows, so no loading row appears either.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if( mVideos != null && mVideos.size() > 0) {
            if(mVideos.size() < 4)
                itemCount += 2;
            else
                itemCount += (mVideos.size()/4)*2 + (mVideos.size()%4 == 0 ? 0 : 1);
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        View v;

        // An unknown view type yields a null holder; getItemViewType only produces the three
        // handled values.
        switch ( viewType ){
            case TYPE_VIDEO_LIST:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_video_group_card_blue, parent, false);
                vh = this.new ViewHolder(v, TYPE_VIDEO_LIST);
                break;
            case TYPE_ADV:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_advertising, parent, false);
                vh = this.new ViewHolder(v, TYPE_ADV);

                break;
            case TYPE_LOADING:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading_blue, parent, false);
                vh = this.new ViewHolder(v, TYPE_LOADING);

                break;
            default:
                vh = null;
                break;
        }

        return vh;
    }

    /**
     * Card rows sit at even positions, so position*2 maps row 0 to video 0, row 2 to video 4 and
     * row 4 to video 8. The end is capped at the list size, so row 2 of a 6-video list gets the
     * sublist 4..6. Loading rows need no binding.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if( holder.viewType == TYPE_VIDEO_LIST ) {

            int videoPosition = (position * 2) ;
            int videoPositionEnd = (position * 2) + 4 > mVideos.size() ? mVideos.size() : (position * 2) + 4;

            holder.renderVideo(mVideos.subList(videoPosition, videoPositionEnd ));

        }else if(holder.viewType == TYPE_ADV ){
            holder.renderAdv();
        }
    }


    /**
     * Replaces any previous listener. Passing null stops taps from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Appends to the shared list without notifying the RecyclerView, so the caller must call a
     * notify method afterwards for the new rows to appear. It throws if the adapter was built with
     * a null list.
     */
    public void addItems(List<Video> shots) {
        mVideos.addAll(shots);
    }

    /**
     * Indexes mVideos directly, not by row, so a RecyclerView row position must be converted to a
     * video index first.
     */
    public Video getVideo(int position) {
        return mVideos.get(position) ;
    }

    public List<Video> getVideos() {
        return mVideos;
    }

    /**
     * Receives the tapped card, the view tagged thumb_image_view inside it (null if no descendant
     * carries that tag), and the index computed in the ripple callbacks.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ImageView thumbView, int position);
    }

    /**
     * Holds one row of any kind, and which fields are set depends on viewType. Card rows have four
     * slots, each a ripple card with title, program, time and image, plus three dividers between
     * the slots.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.video_title_1) TextView videoTitle1;
        @Bind(R.id.video_program_1) TextView videoProgram1;
        @Bind(R.id.video_time_1) TextView videoTime1;
        @Bind(R.id.video_image_1) ImageView videoImage1;
        @Bind(R.id.divider_1) View divider1;
        @Bind(R.id.card_content_1) RippleView cardContent1;

        @Bind(R.id.video_title_2) TextView videoTitle2;
        @Bind(R.id.video_program_2) TextView videoProgram2;
        @Bind(R.id.video_time_2) TextView videoTime2;
        @Bind(R.id.video_image_2) ImageView videoImage2;
        @Bind(R.id.divider_2) View divider2;
        @Bind(R.id.card_content_2) RippleView cardContent2;

        @Bind(R.id.video_title_3) TextView videoTitle3;
        @Bind(R.id.video_program_3) TextView videoProgram3;
        @Bind(R.id.video_time_3) TextView videoTime3;
        @Bind(R.id.video_image_3) ImageView videoImage3;
        @Bind(R.id.divider_3) View divider3;
        @Bind(R.id.card_content_3) RippleView cardContent3;

        @Bind(R.id.video_title_4) TextView videoTitle4;
        @Bind(R.id.video_program_4) TextView videoProgram4;
        @Bind(R.id.video_time_4) TextView videoTime4;
        @Bind(R.id.video_image_4) ImageView videoImage4;
        @Bind(R.id.card_content_4) RippleView cardContent4;

        /**
         * Set only for ad rows; it stays null for card and loading rows.
         */
        FrameLayout advContainer;
        private int viewType = 0;
        /**
         * Per-slot flags set by a click and consumed by the matching ripple-complete callback. The
         * listener therefore fires only after a real click, once the animation ends, and the flag
         * is reset either way.
         */
        boolean video1Clicked = false;
        boolean video2Clicked = false;
        boolean video3Clicked = false;
        boolean video4Clicked = false;

        /**
         * Binding depends on the type because only the card layout contains the bound ids; binding
         * the ad or loading layout would fail on the first missing view. Loading rows get no field
         * lookups at all.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            if(viewType == TYPE_VIDEO_LIST) {
                ButterKnife.bind(this, itemView);
            }else if(viewType == TYPE_ADV ){
                advContainer = (FrameLayout) itemView.findViewById(R.id.advContainer);
            }
        }

        /**
         * Creates a new banner on every bind, so a recycled ad row keeps no earlier AdView. The
         * container's old banners go through RecordUtil.destroyBanners and are removed before the
         * new one is added. The ad unit id comes from a string resource, and loadAd is called only
         * after the view is in the container.
         */
        public void renderAdv(){
            // Create an ad.
            AdView adView = new AdView(mActivity);
            adView.setAdUnitId(mActivity.getString(R.string.DEFAULT_BANNER_ADV_KEY));
            adView.setAdSize(AdSize.BANNER);

            RecordUtil.destroyBanners(advContainer);
            advContainer.removeAllViews();
            advContainer.addView(adView);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad.
            adView.loadAd(adRequest);

        }

        /**
         * Fills slot i from videos.get(i) for each entry, with indexes past 3 matching no case. It
         * then hides the slots and dividers beyond the list size. The hiding matters because
         * holders are recycled: a row that last showed four videos and is rebound with two must
         * lose cards 3 and 4 and dividers 2 and 3. A null list or a non-card holder leaves the row
         * unchanged.
         */
        public void renderVideo(List<Video> videos){

            if(viewType == TYPE_VIDEO_LIST && videos != null) {

                for(int i=0; i < videos.size() ; i++){
                    switch (i){
                        case 0:
                            // The image request appends the video's image value to a fixed address
                            // prefix. The time line joins the localized label and the video's
                            // time, separated by a space.
                            Picasso.with(mActivity.getApplicationContext()).load("http://img.media.example/external_images?dimensions=300x0&url=" + videos.get(i).getImage()).into(videoImage1);
                            videoTitle1.setText(videos.get(i).getTitle());
                            videoProgram1.setText(videos.get(i).getProgram());

                            videoTime1.setText(mActivity.getString(R.string.video_time) + " " + videos.get(i).getTime());

                            cardContent1.setVisibility(View.VISIBLE);

                            final int curr1 = i;

                            // A click only marks the slot. The listener is called from the
                            // ripple-complete callback, so the animation finishes before the tap
                            // is reported.
                            cardContent1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    video1Clicked = true;
                                }
                            });

                            cardContent1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                                @Override
                                public void onComplete(RippleView rippleView) {

                                    if (video1Clicked && mItemClickListener != null) {
                                        // Uses the row's current adapter position at tap time
                                        // rather than the position it was bound at. For adapter
                                        // position 2 in this slot: (2 - 1) * 2 + 0 = 2.
                                        int positionComplete = (getAdapterPosition() - 1 ) * 2 + curr1;
                                        mItemClickListener.onItemClick(rippleView, (ImageView) rippleView.findViewWithTag("thumb_image_view"), positionComplete);
                                    }

                                    video1Clicked = false;

                                }
                            });
                            break;
                        case 1:
                            Picasso.with(mActivity.getApplicationContext()).load("http://img.media.example/external_images?dimensions=300x0&url=" + videos.get(i).getImage()).into(videoImage2);
                            videoTitle2.setText(videos.get(i).getTitle());
                            videoProgram2.setText(videos.get(i).getProgram());

                            videoTime2.setText(mActivity.getString(R.string.video_time) + " " + videos.get(i).getTime());

                            cardContent2.setVisibility(View.VISIBLE);
                            // divider1 sits between card 1 and card 2, so it is shown only when a
                            // second video exists. The same pattern ties divider2 to card 3 and
                            // divider3 to card 4.
                            divider1.setVisibility(View.VISIBLE);

                            final int curr2 = i;

                            cardContent2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    video2Clicked = true;

                                }
                            });

                            cardContent2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                                @Override
                                public void onComplete(RippleView rippleView) {

                                    if (video2Clicked && mItemClickListener != null) {
                                        // For adapter position 2 in this slot: (2 - 1) * 2 + 1 =
                                        // 3.
                                        int positionComplete = (getAdapterPosition() -1) * 2 + curr2;
                                        mItemClickListener.onItemClick(rippleView, (ImageView) rippleView.findViewWithTag("thumb_image_view"), positionComplete);
                                    }

                                    video2Clicked = false;
                                }
                            });
                            break;
                        case 2:

                            Picasso.with(mActivity.getApplicationContext()).load("http://img.media.example/external_images?dimensions=300x0&url=" + videos.get(i).getImage()).into(videoImage3);
                            videoTitle3.setText(videos.get(i).getTitle());
                            videoProgram3.setText(videos.get(i).getProgram());

                            videoTime3.setText(mActivity.getString(R.string.video_time) + " " + videos.get(i).getTime());

                            cardContent3.setVisibility(View.VISIBLE);
                            divider2.setVisibility(View.VISIBLE);

                            final int curr3 = i;

                            cardContent3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    video3Clicked = true;
                                }
                            });

                            cardContent3.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                                @Override
                                public void onComplete(RippleView rippleView) {

                                    if (video3Clicked && mItemClickListener != null) {
                                        int positionComplete = (getAdapterPosition() - 1 ) * 2 + curr3;
                                        mItemClickListener.onItemClick(rippleView, (ImageView) rippleView.findViewWithTag("thumb_image_view"), positionComplete);
                                    }

                                    video3Clicked = false;
                                }
                            });
                            break;
                        case 3:

                            Picasso.with(mActivity.getApplicationContext()).load("http://img.media.example/external_images?dimensions=300x0&url=" + videos.get(i).getImage()).into(videoImage4);
                            videoTitle4.setText(videos.get(i).getTitle());
                            videoProgram4.setText(videos.get(i).getProgram());

                            videoTime4.setText(mActivity.getString(R.string.video_time) + " " + videos.get(i).getTime());

                            cardContent4.setVisibility(View.VISIBLE);
                            divider3.setVisibility(View.VISIBLE);

                            final int curr4 = i;

                            cardContent4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    video4Clicked = true;
                                }
                            });

                            cardContent4.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                                @Override
                                public void onComplete(RippleView rippleView) {

                                    if (video4Clicked && mItemClickListener != null) {
                                        int positionComplete = (getAdapterPosition() - 1) * 2 + curr4;
                                        mItemClickListener.onItemClick(rippleView, (ImageView) rippleView.findViewWithTag("thumb_image_view"), positionComplete);
                                    }
                                    video4Clicked = false;
                                }
                            });
                            break;
                    }
                }

                // The checks run from the fourth slot down and add up. With two videos, the first
                // two checks hide cards 4 and 3 and dividers 3 and 2. With one video, all three
                // checks apply.
                if(videos.size() < 4){
                    cardContent4.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                }

                if(videos.size() < 3){
                    cardContent3.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                }

                if(videos.size() < 2){
                    cardContent2.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                }

            }
        }
    }


}
