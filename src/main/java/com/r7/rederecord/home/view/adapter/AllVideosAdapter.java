/*
 * Builds the home screen's RecyclerView list, in which each channel's group of up to four videos
 * is followed by a banner ad row. The row count is twice the channel count; even positions are
 * video cards bound to channel position/2, and odd positions are ad rows. onCreateViewHolder
 * inflates a layout per view type and records the type on the holder, and onBindViewHolder
 * dispatches on that stored type to the holder's render. Video cards report taps through the
 * registered OnItemClickListener, while the channel's more-videos button opens the channel detail
 * screen directly.
 */
package com.r7.rederecord.home.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.view.ChannelDetailActivity;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.home.model.entity.AllVideos;
import com.r7.rederecord.home.model.entity.ChannelVideos;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllVideosAdapter extends RecyclerView.Adapter<AllVideosAdapter.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and stored in each holder's viewType;
     * onBindViewHolder compares against these same values.
     */
    static final int TYPE_VIDEO_LIST = 0;
    static final int TYPE_ADV = 1;
    /**
     * May be null, which gives an empty list; its channel list is read on every count and bind, so
     * it must be non-null while this is set.
     */
    private AllVideos mAllVideos;
    /**
     * Optional; when null, video taps do nothing, because each ripple listener checks it before
     * calling.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Used as the Context for ads, string lookups and Picasso, and as the Activity that starts the
     * channel detail screen.
     */
    private Activity mActivity;

    public AllVideosAdapter(AllVideos allVideos, Activity activity) {

        this.mAllVideos = allVideos;
        this.mActivity = activity;
    }

    /**
     * Only swaps the reference; nothing here notifies RecyclerView, so rows change only once the
     * adapter is notified.
     */
    public void setAllVideos(AllVideos allVideos) {

        this.mAllVideos = allVideos;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are cards and odd positions are ads; for example, position 4 gives
        // TYPE_VIDEO_LIST and position 5 gives TYPE_ADV.
        if (position == 0 || position % 2 == 0)
            return TYPE_VIDEO_LIST;
        else
            return TYPE_ADV;
    }

    @Override
    public int getItemCount() {

        // Two rows per channel, a card plus the ad after it: 3 channels give 6 rows, with cards at
        // 0, 2, 4 and ads at 1, 3, 5.
        return mAllVideos == null ? 0 : mAllVideos.getChannels().size() * 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns only the two types handled below, so one of the cases always
        // assigns this.
        ViewHolder viewHolder = null;
        switch (viewType) {

            case TYPE_VIDEO_LIST:
                // Inflated with attachToRoot false because RecyclerView attaches the row itself.
                View videosViewHolder = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_home_video_group_card_red, parent, false);
                viewHolder = new VideosViewHolder(videosViewHolder, viewType);
                break;
            case TYPE_ADV:
                View advViewHolder = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_advertising, parent, false);
                viewHolder = new AdvViewHolder(advViewHolder, viewType);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Dispatches on the type recorded at creation rather than recomputing it from position.
        if (holder.viewType == TYPE_VIDEO_LIST) {

            // Integer division maps card rows to channels: positions 0, 2 and 4 read channels 0, 1
            // and 2.
            holder.render(mAllVideos.getChannels().get(position / 2));
        } else if (holder.viewType == TYPE_ADV) {

            // Ad rows carry no channel data, so render receives null.
            holder.render(null);
        }
    }

    /**
     * Taps read this field when they happen, so a listener set after binding still receives them.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {

        /**
         * Receives the tapped card, the ImageView tagged thumb_image_view inside it (null if no
         * view has that tag), the video and the channel title.
         */
        void onItemClick(View v, ImageView thumbImageView, Video video, String channelName);
    }

    /**
     * Non-static so that subclasses can use the adapter's mActivity and mItemClickListener; each
     * subclass draws itself in render.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set once from the type passed to onCreateViewHolder and read by onBindViewHolder to
         * decide what to pass to render.
         */
        protected int viewType;

        /**
         * Provide a reference to the type of views that you are using
         * (custom ViewHolder)
         */
        public ViewHolder(View v, int i) {
            super(v);
            this.viewType = i;
        }

        /**
         * Card holders receive the channel group for their position; ad holders receive null.
         */
        abstract void render(ChannelVideos nowOnTv);
    }

    public class AdvViewHolder extends ViewHolder {
        @Bind(R.id.advContainer) FrameLayout advContainer;

        public AdvViewHolder(View v, int i) {
            super(v, i);
            ButterKnife.bind(this, v);
        }

        @Override
        void render(ChannelVideos nowOnTv) {

            // A new AdView is built on every bind, so rebinding a recycled ad row replaces its
            // banner instead of reusing it.
            AdView adView = new AdView(mActivity);
            adView.setAdUnitId(mActivity.getString(R.string.DEFAULT_BANNER_ADV_KEY));
            adView.setAdSize(AdSize.BANNER);
            // The container goes to RecordUtil.destroyBanners before removeAllViews drops the old
            // children, so the new AdView ends up as the only child.
            RecordUtil.destroyBanners(advContainer);
            advContainer.removeAllViews();
            advContainer.addView(adView);

            // A default request; loadAd returns at once and the banner appears when the ad library
            // finishes loading.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad.
            adView.loadAd(adRequest);
        }
    }

    /**
     * Card with a channel header and up to four video slots; each slot is a card RippleView, and
     * dividers 1 to 3 sit before cards 2 to 4.
     */
    public class VideosViewHolder extends ViewHolder {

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
        @Bind(R.id.channel_name) TextView channelName;
        @Bind(R.id.more_videos_button) RippleView moreVideosButton;
        @Bind(R.id.channel_image) ImageView channelImage;

        /**
         * List from the latest render; the click callbacks read it when tapped, so they use
         * whatever list the holder was last bound to.
         */
        private List<Video> mVideos;
        /**
         * Root item view, hidden entirely when render gets no data.
         */
        private View mView;

        /**
         * Each flag is set by its view's onClick and checked by its ripple-complete listener, so a
         * slot acts only after a click whose ripple has finished; the listener then resets the
         * flag.
         */
        boolean moreVideosButtonClicked = false,
                video1Clicked = false, video2Clicked = false, video3Clicked = false, video4Clicked = false;

        public VideosViewHolder(View v, int i) {
            super(v, i);
            ButterKnife.bind(this, v);

            mView = v;
        }

        /**
         * Passes the channel as a Serializable extra under CANAL_PARAM; overridePendingTransition
         * is called right after startActivity so that the slide animations apply to this
         * transition.
         */
        private void openTarget(Activity activity, Channel channel) {

            Intent intent = new Intent(activity, ChannelDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CANAL_PARAM", channel);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
        }

        @Override
        public void render(final ChannelVideos channelVideos) {

            // A null group or a null video list hides the whole row instead of drawing it.
            if (channelVideos != null && channelVideos.getVideos() != null) {

                // Made visible again because a recycled holder may have been hidden by an earlier
                // bind that had no data.
                mView.setVisibility(View.VISIBLE);

                channelName.setText(channelVideos.getChannel().getTitle());

                // The image address is a fixed resizing-service prefix with the channel's image
                // URL appended as is.
                Picasso.with(mActivity.getApplicationContext())
                        .load("http://img.media.example/external_images?dimensions=150x85&url=" + channelVideos.getChannel().getImage())
                        .into(channelImage);

                moreVideosButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreVideosButtonClicked = true;
                    }
                });
                // Navigation waits for the ripple to finish, and runs only if the onClick above
                // set the flag.
                moreVideosButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        if (moreVideosButtonClicked)
                            openTarget(mActivity, channelVideos.getChannel());
                        moreVideosButtonClicked = false;
                    }
                });

                // Slots are filled only for indices 0 to 3; indices from 4 up match no case, so a
                // fifth video and any after it are not shown.
                mVideos = channelVideos.getVideos();
                for (int i = 0; i < mVideos.size(); i++) {

                    // Final copy of the index for the anonymous listeners, which look up
                    // mVideos.get(curr) at tap time.
                    final int curr = i;

                    switch (i) {

                        case 0:

                            Picasso.with(mActivity.getApplicationContext())
                                    .load("http://img.media.example/external_images?dimensions=300x0&url=" + mVideos.get(i).getImage())
                                    .into(videoImage1);

                            videoTitle1.setText(mVideos.get(i).getTitle());
                            videoProgram1.setText(mVideos.get(i).getProgram());
                            videoTime1.setText(mActivity.getString(R.string.video_time) + " " + mVideos.get(i).getTime());

                            // Set visible explicitly because the hiding block below may have
                            // hidden this card during an earlier bind of a recycled holder.
                            cardContent1.setVisibility(View.VISIBLE);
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
                                        // The channel title comes from the group captured at bind
                                        // time, while the video comes from the current mVideos
                                        // field.
                                        mItemClickListener.onItemClick(rippleView,
                                                (ImageView) rippleView.findViewWithTag("thumb_image_view"),
                                                mVideos.get(curr),
                                                channelVideos.getChannel().getTitle());
                                    }
                                    video1Clicked = false;
                                }
                            });
                            break;

                        case 1:

                            Picasso.with(mActivity.getApplicationContext())
                                    .load("http://img.media.example/external_images?dimensions=300x0&url=" + mVideos.get(i).getImage())
                                    .into(videoImage2);

                            videoTitle2.setText(mVideos.get(i).getTitle());
                            videoProgram2.setText(mVideos.get(i).getProgram());
                            videoTime2.setText(mActivity.getString(R.string.video_time) + " " + mVideos.get(i).getTime());

                            cardContent2.setVisibility(View.VISIBLE);
                            // divider1 separates cards 1 and 2, so it is shown together with card
                            // 2.
                            divider1.setVisibility(View.VISIBLE);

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
                                        mItemClickListener.onItemClick(rippleView,
                                                (ImageView) rippleView.findViewWithTag("thumb_image_view"),
                                                mVideos.get(curr),
                                                channelVideos.getChannel().getTitle());
                                    }
                                    video2Clicked = false;
                                }
                            });
                            break;

                        case 2:

                            Picasso.with(mActivity.getApplicationContext())
                                    .load("http://img.media.example/external_images?dimensions=300x0&url=" + mVideos.get(i).getImage())
                                    .into(videoImage3);

                            videoTitle3.setText(mVideos.get(i).getTitle());
                            videoProgram3.setText(mVideos.get(i).getProgram());
                            videoTime3.setText(mActivity.getString(R.string.video_time) + " " + mVideos.get(i).getTime());

                            cardContent3.setVisibility(View.VISIBLE);
                            divider2.setVisibility(View.VISIBLE);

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
                                        mItemClickListener.onItemClick(rippleView,
                                                (ImageView) rippleView.findViewWithTag("thumb_image_view"),
                                                mVideos.get(curr),
                                                channelVideos.getChannel().getTitle());
                                    }
                                    video3Clicked = false;
                                }
                            });
                            break;

                        case 3:

                            Picasso.with(mActivity.getApplicationContext())
                                    .load("http://img.media.example/external_images?dimensions=300x0&url=" + mVideos.get(i).getImage())
                                    .into(videoImage4);

                            videoTitle4.setText(mVideos.get(i).getTitle());
                            videoProgram4.setText(mVideos.get(i).getProgram());
                            videoTime4.setText(mActivity.getString(R.string.video_time) + " " + mVideos.get(i).getTime());

                            cardContent4.setVisibility(View.VISIBLE);
                            divider3.setVisibility(View.VISIBLE);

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
                                        mItemClickListener.onItemClick(rippleView,
                                                (ImageView) rippleView.findViewWithTag("thumb_image_view"),
                                                mVideos.get(curr),
                                                channelVideos.getChannel().getTitle());
                                    }
                                    video4Clicked = false;
                                }
                            });
                            break;
                    }
                }

                // Hides slots beyond the list's size, undoing visibility left by an earlier bind.
                // With 2 videos, the first two checks hide divider3, card4, divider2 and card3,
                // while card2 and divider1 stay as set in case 1. The checks are independent
                // rather than else-if, so a short list hides every higher slot.
                if (mVideos.size() < 4) {
                    divider3.setVisibility(View.GONE);
                    cardContent4.setVisibility(View.GONE);
                }

                if (mVideos.size() < 3) {
                    divider2.setVisibility(View.GONE);
                    cardContent3.setVisibility(View.GONE);
                }

                if (mVideos.size() < 2) {
                    divider1.setVisibility(View.GONE);
                    cardContent2.setVisibility(View.GONE);
                }

                // Only an empty list reaches this, which leaves just the channel header and the
                // more-videos button visible.
                if (mVideos.size() < 1) {
                    cardContent1.setVisibility(View.GONE);
                }
            } else
                mView.setVisibility(View.GONE);
        }
    }
}
