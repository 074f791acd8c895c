/*
 * Shows a RecyclerView list made of a header card, an ad banner, a channels label and then rows of
 * up to three channel cards. getItemViewType maps positions 0 to 2 to those fixed rows and every
 * later position to a channel row, and getItemCount sizes the list to match that scheme.
 * onCreateViewHolder inflates one layout per type into a ViewHolder subclass that stores its type.
 * onBindViewHolder dispatches on that stored type and hands each channel row its own slice of
 * mChannels. A completed ripple on the header or on a channel card calls the fragment's
 * goToCustomizeMyPrograms with null or with the tapped channel.
 */
package com.r7.rederecord.home.view.adapter;

import android.support.v7.widget.CardView;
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
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.home.view.fragment.HomeMyProgramsFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyProgramsEmptyAdapter extends RecyclerView.Adapter<MyProgramsEmptyAdapter.ViewHolder> {

    /**
     * These values are positions as well as types: the first three constants equal the positions
     * 0, 1 and 2 that getItemViewType assigns them.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_ADV = 1;
    static final int TYPE_CHANNELS_HEADER = 2;
    static final int TYPE_CHANNEL = 3;

    /**
     * The whole channel list is kept, and each channel row renders a three-element window of it
     * chosen in onBindViewHolder.
     */
    private List<Channel> mChannels;
    private HomeMyProgramsFragment mFragment;
    private HomeActivity mActivity;

    public MyProgramsEmptyAdapter(List<Channel> channels, HomeMyProgramsFragment fragment) {
        this.mChannels = channels;
        // The host activity is cast to HomeActivity here, so the fragment must already be attached
        // to a HomeActivity when the adapter is built. Ad creation and Picasso both use this
        // activity.
        this.mActivity = (HomeActivity) fragment.getActivity();
        this.mFragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_HEADER;
            case 1:
                return TYPE_ADV;
            case 2:
                return TYPE_CHANNELS_HEADER;
            default:
                return TYPE_CHANNEL;
        }
    }

    @Override
    public int getItemCount() {
        // Each channel row holds three channels, so the row count is the size divided by three,
        // rounded up. For example, 7 channels give 3 + 7/3 = 5, plus 1 for the remainder of 1, so
        // there are 6 items in total. An empty list gives 3.
        int itemCount = 3; // header, advertisement, channelsHeader
        itemCount += (mChannels.size() / 3); // 3 channels in a row
        itemCount += (mChannels.size() % 3 > 0) ? 1 : 0;
        return itemCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // getItemViewType only returns the four handled types, so the default branch is never
        // reached from this adapter's own positions.
        ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ADV:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_advertising, parent, false);
                viewHolder = new AdvViewHolder(v, TYPE_ADV);
                break;
            case TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_my_programs_empty_header_card, parent, false);
                viewHolder = new HeaderViewHolder(v, TYPE_HEADER);
                break;
            case TYPE_CHANNELS_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_my_programs_channels_label, parent, false);
                viewHolder = new ChannelHeaderViewHolder(v, TYPE_CHANNELS_HEADER);
                break;
            case TYPE_CHANNEL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_my_programs_channel_card, parent, false);
                viewHolder = new ChannelViewHolder(v, TYPE_CHANNEL);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding branches on the type saved in the holder rather than on the position. The
        // channels label is not handled here because its render does nothing.
        if (holder.viewType == TYPE_HEADER) {
            holder.render(null);
        } else if (holder.viewType == TYPE_ADV) {
            holder.render(null);
        } else if (holder.viewType == TYPE_CHANNEL) {
            // Channel rows begin at position 3, so row r covers the channels from (r - 3) * 3. For
            // example, position 5 starts at channel 6.
            int start = (position - 3) * 3;
            // The window end is capped at the list size. With 7 channels, position 5 gets the end
            // min(9, 7) = 7, so the last row receives only one channel.
            int final_ = (start + 3) > mChannels.size() ? mChannels.size() : start + 3;
            // subList gives a view backed by mChannels, so the row reads the list's current
            // contents when it renders.
            holder.render(mChannels.subList(start, final_));
        }
    }

    /**
     * Every row holder stores the view type it was created for, and onBindViewHolder relies on
     * that value to choose how to render.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        protected int viewType;

        public ViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
        }

        /**
         * Only channel rows use the argument; the other holders are passed null.
         */
        abstract void render(List<Channel> channels);
    }

    public class AdvViewHolder extends ViewHolder {

        @Bind(R.id.advContainer)
        FrameLayout advContainer;

        public AdvViewHolder(View v, int viewType) {
            super(v, viewType);
            ButterKnife.bind(this, v);
        }

        @Override
        void render(List<Channel> channels) {
            // Each bind builds a new banner from the activity, using the ad unit id from resources
            // and the standard banner size.
            AdView adView = new AdView(mActivity);
            adView.setAdUnitId(mActivity.getString(R.string.DEFAULT_BANNER_ADV_KEY));
            adView.setAdSize(AdSize.BANNER);
            // The container is first handed to RecordUtil.destroyBanners and then emptied, so a
            // recycled holder shows only the banner made on this bind.
            RecordUtil.destroyBanners(advContainer);
            advContainer.removeAllViews();
            advContainer.addView(adView);

            // The ad is requested only after the AdView has been added to the container.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public class HeaderViewHolder extends ViewHolder {

        @Bind(R.id.follow_programs)
        RippleView followPrograms;

        /**
         * This flag links the click to the ripple that follows it, so navigation happens only
         * after the ripple animation ends for a real click.
         */
        private boolean followClicked = false;

        public HeaderViewHolder(View v, int viewType) {
            super(v, viewType);
            ButterKnife.bind(this, v);
        }

        @Override
        void render(List<Channel> channels) {
            // Listeners are set again on every bind, replacing those from any earlier bind of this
            // holder.
            followPrograms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followClicked = true;
                }
            });
            // When the ripple finishes, the code navigates with no channel only if a click set the
            // flag. It then always clears the flag so the next ripple needs a new click.
            followPrograms.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (followClicked) {
                        mFragment.goToCustomizeMyPrograms(null);
                    }
                    followClicked = false;
                }
            });
        }
    }

    /**
     * The channels label needs no bound views, so this holder neither binds fields nor renders
     * anything.
     */
    public class ChannelHeaderViewHolder extends ViewHolder {

        public ChannelHeaderViewHolder(View v, int viewType) {
            super(v, viewType);
        }

        @Override
        void render(List<Channel> channels) {
        }
    }

    /**
     * This holder renders one row of up to three channel cards. Each slot's card, image, name and
     * ripple are bound from the channel-card layout.
     */
    public class ChannelViewHolder extends ViewHolder {

        @Bind(R.id.card_view1)
        CardView cardView1;

        @Bind(R.id.channel_image1)
        ImageView channelImage1;

        @Bind(R.id.channel_name1)
        TextView channelName1;

        @Bind(R.id.channel_ripple1)
        RippleView channelRipple1;

        @Bind(R.id.card_view2)
        CardView cardView2;

        @Bind(R.id.channel_image2)
        ImageView channelImage2;

        @Bind(R.id.channel_name2)
        TextView channelName2;

        @Bind(R.id.channel_ripple2)
        RippleView channelRipple2;

        @Bind(R.id.card_view3)
        CardView cardView3;

        @Bind(R.id.channel_image3)
        ImageView channelImage3;

        @Bind(R.id.channel_name3)
        TextView channelName3;

        @Bind(R.id.channel_ripple3)
        RippleView channelRipple3;

        /**
         * A single flag is shared by all three slots. A click on any card sets it, and the next
         * completed ripple in this row navigates and then clears it.
         */
        private boolean channelClicked = false;

        public ChannelViewHolder(View v, int viewType) {
            super(v, viewType);
            ButterKnife.bind(this, v);
        }

        @Override
        void render(final List<Channel> channels) {
            // onBindViewHolder always passes a non-empty window, so for rows it builds, the first
            // slot has an element to check.
            if (channels != null) {
                // A null entry hides the card with INVISIBLE rather than GONE, so the card keeps
                // its space and the other cards stay in their columns.
                if (channels.get(0) != null) {
                    cardView1.setVisibility(View.VISIBLE);

                    // The image is requested as a resized copy of the channel's own image URL,
                    // which is appended as a query parameter.
                    Picasso.with(mActivity.getApplicationContext())
                            .load("http://img.media-host.example/external_images?dimensions=150x0&url=" + channels.get(0).getImage())
                            .into(channelImage1);
                    channelName1.setText(channels.get(0).getTitle());
                    channelRipple1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            channelClicked = true;
                        }
                    });
                    // This listener captures the channels window from this bind, so a completed
                    // ripple opens customization for the channel shown in the first slot.
                    channelRipple1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            if (channelClicked) {
                                mFragment.goToCustomizeMyPrograms(channels.get(0));
                            }
                            channelClicked = false;
                        }
                    });
                } else {
                    cardView1.setVisibility(View.INVISIBLE);
                }

                // The size check is needed because the last row may hold only one or two channels.
                // For example, with 7 channels the final window has size 1, so slots 2 and 3 are
                // hidden.
                if (channels.size() > 1 && channels.get(1) != null) {
                    cardView2.setVisibility(View.VISIBLE);

                    Picasso.with(mActivity.getApplicationContext())
                            .load("http://img.media-host.example/external_images?dimensions=150x0&url=" + channels.get(1).getImage())
                            .into(channelImage2);
                    channelName2.setText(channels.get(1).getTitle());
                    channelRipple2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            channelClicked = true;
                        }
                    });
                    // The closure captures this bind's window, so the second slot navigates with
                    // channels.get(1).
                    channelRipple2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            if (channelClicked) {
                                mFragment.goToCustomizeMyPrograms(channels.get(1));
                            }
                            channelClicked = false;
                        }
                    });
                } else {
                    cardView2.setVisibility(View.INVISIBLE);
                }

                // This check uses the same guard as slot 2: a window of size 1 or 2 leaves the
                // third card invisible.
                if (channels.size() > 2 && channels.get(2) != null) {
                    cardView3.setVisibility(View.VISIBLE);

                    Picasso.with(mActivity.getApplicationContext())
                            .load("http://img.media-host.example/external_images?dimensions=150x0&url=" + channels.get(2).getImage())
                            .into(channelImage3);
                    channelName3.setText(channels.get(2).getTitle());
                    channelRipple3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            channelClicked = true;
                        }
                    });
                    // This listener passes the third channel of this bind's window to the fragment
                    // when the ripple completes after a click.
                    channelRipple3.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            if (channelClicked) {
                                mFragment.goToCustomizeMyPrograms(channels.get(2));
                            }
                            channelClicked = false;
                        }
                    });
                } else {
                    // INVISIBLE keeps the empty third column's width, so the earlier cards keep
                    // the same size as in full rows.
                    cardView3.setVisibility(View.INVISIBLE);
                }

            }
        }
    }
}
