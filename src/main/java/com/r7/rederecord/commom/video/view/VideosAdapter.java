/*
 * The adapter keeps the list it was given and changes it in place through addItems and clear. The
 * view type decides both which layout is inflated and whether a row is bound. Clicks are reported
 * with the holder's adapter position, which is also the index into the video list, spotlight
 * included.
 */
package com.r7.rederecord.commom.video.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Video cards of a list. With a spotlight, position 0 is a transparent placeholder over the
 * screen's spotlight (which shows videos.get(0)); clicking it opens that first video. Positions map
 * one to one onto the video list.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * SPOTLIGHT_TYPE is used only at position 0 and only when hasSpotlight is true.
     */
    private static final int SPOTLIGHT_TYPE = 0;
    private static final int VIDEO_TYPE = 1;

    private Context context;
    private List<Video> videos;
    private boolean hasSpotlight;
    private OnItemClickListener mItemClickListener;

    public VideosAdapter(Context context, List<Video> videos, boolean hasSpotlight) {
        this.context = context;
        this.videos = videos;
        this.hasSpotlight = hasSpotlight;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public Video getVideo(int position) {
        return videos.get(position);
    }

    /**
     * Appends to the held list without any notify call, so the new rows show only once the adapter
     * is notified.
     */
    public void addItems(List<Video> items) {
        videos.addAll(items);
    }

    /**
     * Unlike addItems, this notifies at once, so the list empties on screen.
     */
    public void clear() {
        videos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The spotlight row still counts in getItemCount: with a spotlight and 10 videos there are
        // 10 rows, row 0 being the placeholder for videos.get(0).
        return hasSpotlight && position == 0 ? SPOTLIGHT_TYPE : VIDEO_TYPE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == SPOTLIGHT_TYPE
                ? R.layout.video_spotlight_fake_list_item : R.layout.video_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Spotlight rows are left unbound; the placeholder layout is not filled in.
        if (getItemViewType(position) == VIDEO_TYPE) {
            holder.render(videos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Not static, so holders can reach the adapter's context and click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView videoTitle;
        private TextView videoProgram;
        private TextView videoTime;
        private ImageView videoImage;

        /**
         * render, the only user of these fields, runs only for video rows, so the spotlight layout
         * need not contain these ids; the click listener is set for both kinds of row.
         */
        public ViewHolder(View v) {
            super(v);
            videoTitle = (TextView) v.findViewById(R.id.video_item_titulo);
            videoProgram = (TextView) v.findViewById(R.id.video_item_categoria);
            videoTime = (TextView) v.findViewById(R.id.video_item_time);
            videoImage = (ImageView) v.findViewById(R.id.video_item_imagem);
            v.setOnClickListener(this);
        }

        void render(Video video) {
            // A missing or blank image is replaced by a fixed non-blank URL, so load always
            // receives a path; the placeholder shows while loading and on any load error.
            String image = video.getImage() != null && video.getImage().trim().length() > 0
                    ? video.getImage() : "http://img.jpg";
            Picasso.with(context.getApplicationContext()).load(image)
                    .placeholder(R.drawable.im_default_placeholder)
                    .error(R.drawable.im_default_placeholder)
                    .into(videoImage);
            videoTitle.setText(video.getTitle());
            videoProgram.setText(video.getProgram());
            // The time follows the video_time string and one space.
            videoTime.setText(context.getString(R.string.video_time) + " " + video.getTime());
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // being updated; it is passed on as is.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
