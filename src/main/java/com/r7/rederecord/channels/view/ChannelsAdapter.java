/*
 * Shows a list of channels as a grid of rows, each row holding two channel cells in portrait or
 * three in landscape. The constructor fixes the column count and derives the row height from the
 * screen width. getCount turns the channel count into a number of rows, and getView picks the
 * channels for one row and hands them to a reused ViewHolderItem. renderRow fills each cell's
 * title, image and description, attaches a click listener, and hides any cell that has no channel.
 * A click goes to openTarget, which either opens a link in an external viewer or starts
 * ChannelDetailActivity with the channel.
 */
package com.r7.rederecord.channels.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.commom.util.RecordUtil;
import com.squareup.picasso.Picasso;

/**
 * Adapter utilizado para listar os canais
 */
public class ChannelsAdapter extends BaseAdapter {

    /**
     * Source of the channel list; every index computed below reads from its getChannels() list,
     * which is dereferenced without a null check.
     */
    private ChannelsResponse channelsResponse;
    /**
     * Cells per row: 3 in landscape and 2 otherwise, fixed at construction; it divides both the
     * row count and the row height.
     */
    private int columns;

    /**
     * The constructor overwrites both MATCH_PARENT values; getView reads only the height, which
     * holds the screen width in pixels.
     */
    private AbsListView.LayoutParams imageViewLayoutParams = new AbsListView.LayoutParams
            (AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);

    private Activity activity;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.channels_grid_item, parent, false);
            // Row height is the screen width divided by the column count, so a 1080 px wide
            // portrait screen gives 1080 / 2 = 540 px rows. The height is set only on fresh
            // inflation, and recycled rows keep the height they were given.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageViewLayoutParams.height / columns));
            // The holder looks up every child view once and is stored as the tag, so recycled rows
            // skip findViewById.
            viewHolder = new ViewHolderItem(convertView, activity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // Row position maps to channel indexes starting at columns*position; with 3 columns, row 2
        // covers indexes 6, 7 and 8. The first index always exists because getCount never reports
        // a row past the last channel, while later cells stay null when the list runs out.
        Channel channel1 = null, channel2 = null, channel3 = null;
        channel1 = channelsResponse.getChannels().get(columns * position);

        if (channelsResponse.getChannels().size() > (columns * position + 1)) {
            channel2 = channelsResponse.getChannels().get(columns * position + 1);
        }

        // The third cell is filled only in landscape; with 2 columns channel3 stays null and
        // renderRow hides that cell.
        if (columns > 2 && channelsResponse.getChannels().size() > (columns * position + 2)) {
            channel3 = channelsResponse.getChannels().get(columns * position + 2);
        }
        viewHolder.renderRow(channel1, channel2 ,channel3);
        return convertView;
    }

    /**
     * Orientation and display metrics are read once here, so a rotation takes effect only through
     * a new adapter.
     */
    public ChannelsAdapter(ChannelsResponse recordID, Activity activity) {
        this.channelsResponse = recordID;
        this.activity = activity;

        columns = RecordUtil.Orientation.LANDSCAPE.equals(RecordUtil.getOrientation(activity)) ? 3 : 2;

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // The screen width in pixels from the default display becomes the base for the row height
        // in getView.
        imageViewLayoutParams.height = metrics.widthPixels;
        imageViewLayoutParams.width = metrics.widthPixels / 2;
    }

    @Override
    public int getCount() {
        // Rounds up: 7 channels in 3 columns give 7 / 3 = 2, plus 1 for the remainder, so 3 rows
        // with one channel in the last row. An empty list gives 0 rows.
        int count = channelsResponse.getChannels().size() / columns;
        if (channelsResponse.getChannels().size() % columns != 0) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns only the first channel of row i, not the whole row.
        return channelsResponse.getChannels().get(columns * i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, and hasStableIds declares these ids stable.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * View holder for a row of channels
     */
    static class ViewHolderItem {
        private TextView title1;
        private TextView description1;
        private ImageView image1;
        private FrameLayout container1;
        /**
         * Separator between cells 1 and 2, shown only when a second channel exists.
         */
        private View divider;

        private TextView title2;
        private TextView description2;
        private ImageView image2;
        private FrameLayout container2;
        /**
         * Separator between cells 2 and 3, shown only when a third channel exists.
         */
        private View divider2;

        private TextView title3;
        private TextView description3;
        private ImageView image3;
        private FrameLayout container3;

        /**
         * Supplies Picasso's application context and serves as the launcher passed to openTarget.
         */
        private Activity activity;

        /**
         * Looks up each cell's views by id in the inflated row; an id missing from the row layout
         * leaves that field null.
         */
        public ViewHolderItem(View view, Activity activity) {
            title1 = (TextView) view.findViewById(R.id.title_1);
            description1 = (TextView) view.findViewById(R.id.description_1);
            image1 = (ImageView) view.findViewById(R.id.image_1);
            container1 = (FrameLayout) view.findViewById(R.id.container_1);
            divider = view.findViewById(R.id.divider);

            title2 = (TextView) view.findViewById(R.id.title_2);
            description2 = (TextView) view.findViewById(R.id.description_2);
            image2 = (ImageView) view.findViewById(R.id.image_2);
            container2 = (FrameLayout) view.findViewById(R.id.container_2);
            divider2 = view.findViewById(R.id.divider_2);

            title3 = (TextView) view.findViewById(R.id.title_3);
            description3 = (TextView) view.findViewById(R.id.description_3);
            image3 = (ImageView) view.findViewById(R.id.image_3);
            container3 = (FrameLayout) view.findViewById(R.id.container_3);

            this.activity = activity;
        }

        /**
         * channel1 must be non-null, which getView guarantees; channel2 and channel3 may be null,
         * and their cells are then hidden. Because the holder is reused, every call sets text,
         * image, listener and visibility again, so a recycled row shows only the current channels.
         */
        public void renderRow(final Channel channel1, final Channel channel2, final Channel channel3) {
            title1.setText(channel1.getTitle());

            String image;
            // A non-blank image string is trimmed and loaded; a null or blank one falls back to a
            // fixed URL. In both cases Picasso shows im_default_placeholder while loading and on
            // error.
            if (channel1.getImage() != null
                    && channel1.getImage().trim().length() > 0) {
                image = channel1.getImage().trim();
            } else {
                image = "http://im.jpg";
            }

            Picasso.with(activity.getApplicationContext()).load(image)
                    .placeholder(R.drawable.im_default_placeholder)
                    .error(R.drawable.im_default_placeholder)
                    .into(image1);

            // LINK channels show their own description; any other type shows a program count.
            if (channel1.getType().equals(Channel.ChannelType.LINK)) {
                description1.setText(channel1.getDescription());
            } else {
                // With more than one program the text shows one less than the list size: 3
                // programs give "2 programas" and 2 give "1 programa". A size of 1 or 0 is shown
                // as is, for example "0 programa".
                Integer qt = channel1.getPrograms().size();
                if (qt > 1) {
                    int porcentagem = qt - 1;
                    description1.setText((qt - 1) + " programa" + (porcentagem > 1 ? "s" : ""));
                } else {
                    description1.setText(qt + " programa");
                }
            }

            // A new listener replaces the one from the row's previous use, so a click reaches the
            // channel now shown.
            container1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTarget(activity, channel1);
                }
            });

            if (channel2 != null) {
                // Visibility is set back to VISIBLE explicitly because a recycled row may have had
                // this cell hidden.
                divider.setVisibility(View.VISIBLE);
                container2.setVisibility(View.VISIBLE);
                title2.setText(channel2.getTitle());

                String image2;
                if (channel2.getImage() != null
                        && channel2.getImage().trim().length() > 0) {
                    image2 = channel2.getImage().trim();
                } else {
                    image2 = "http://im.jpg";
                }

                Picasso.with(activity.getApplicationContext()).load(image2)
                        .placeholder(R.drawable.im_default_placeholder)
                        .error(R.drawable.im_default_placeholder)
                        .into(this.image2);

                if (channel2.getType().equals(Channel.ChannelType.LINK)) {
                    description2.setText(channel2.getDescription());
                } else {
                    Integer qt = channel2.getPrograms().size();
                    if (qt > 1) {
                        int porcentagem = qt - 1;
                        description2.setText((qt - 1) + " programa" + (porcentagem > 1 ? "s" : ""));
                    } else {
                        description2.setText(qt + " programa");
                    }
                }

                container2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTarget(activity, channel2);
                    }
                });
            } else {
                // Hides the cell and its separator; for example, the last row of 5 channels in 2
                // columns holds only index 4.
                divider.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
            }


            if (channel3 != null) {
                divider2.setVisibility(View.VISIBLE);
                container3.setVisibility(View.VISIBLE);
                title3.setText(channel3.getTitle());

                String image3;
                if (channel3.getImage() != null
                        && channel3.getImage().trim().length() > 0) {
                    image3 = channel3.getImage().trim();
                } else {
                    image3 = "http://im.jpg";
                }

                Picasso.with(activity.getApplicationContext()).load(image3)
                        .placeholder(R.drawable.im_default_placeholder)
                        .error(R.drawable.im_default_placeholder)
                        .into(this.image3);

                if (channel3.getType().equals(Channel.ChannelType.LINK)) {
                    description3.setText(channel3.getDescription());
                } else {
                    
                    Integer qt = channel3.getPrograms().size();
                    if (qt > 1) {
                        int porcentagem = qt - 1;
                        description3.setText((qt - 1) + " programa" + (porcentagem > 1 ? "s" : ""));
                    } else {
                        description3.setText(qt + " programa");
                    }
                }

                container3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTarget(activity, channel3);
                    }
                });
            } else {
                divider2.setVisibility(View.GONE);
                container3.setVisibility(View.GONE);
            }
        }
    }


    /**
     * LINK channels open their targetUrl with ACTION_VIEW, so the system picks the app that
     * handles it. Other types start ChannelDetailActivity with the channel serialized into the
     * extras under CANAL_PARAM.
     */
    private static void openTarget(Activity activity, Channel channel) {
        Intent intent;

        if (channel.getType().equals(Channel.ChannelType.LINK)) {
            intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(channel.getTargetUrl()));
        } else {
            intent = new Intent(activity, ChannelDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CANAL_PARAM", channel);
            intent.putExtras(bundle);
        }

        activity.startActivity(intent);
        // Called right after startActivity so the slide animation applies to this transition.
        activity.overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
    }
}
