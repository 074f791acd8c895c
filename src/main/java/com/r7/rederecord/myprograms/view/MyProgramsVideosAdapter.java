/*
 * Adapts a list of videos for a list view. Position 0 becomes a spotlight placeholder row, and
 * every later position becomes a video row with title, program, time and a thumbnail loaded
 * through Picasso. Each call inflates a new row instead of reusing convertView.
 */
package com.r7.rederecord.myprograms.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyProgramsVideosAdapter extends ArrayAdapter<Video> {

    private final List<Video> videoEntities;

    public MyProgramsVideosAdapter(Context context, List<Video> videoEntities) {
        super(context, R.layout.video_blue_list_item, videoEntities);
        this.videoEntities = videoEntities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView;

        // The entry at index 0 is never read, so it may be null; video rows start at index 1.
        if (position == 0) {
            rowView = inflater.inflate(R.layout.my_programs_spotlight_fake_list_item,
                    parent, false);
        } else {
            rowView = inflater.inflate(R.layout.video_blue_list_item,
                    parent, false);

            TextView titulo = (TextView) rowView
                    .findViewById(R.id.video_item_titulo);
            TextView categoria = (TextView) rowView
                    .findViewById(R.id.video_item_category);
            TextView time = (TextView) rowView
                    .findViewById(R.id.video_item_time);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.video_item_imagem);

            Video video = videoEntities.get(position);

            // A null or blank image falls back to a fixed URL. If that load fails, error shows the
            // same placeholder drawable used while loading.
            final String imageUrl = video.getImage() != null && video.getImage().trim().length() > 0 ? video.getImage() : "http://img.jpg";

            Picasso.with(imageView.getContext().getApplicationContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.im_default_placeholder)
                    .error(R.drawable.im_default_placeholder)
                    .into(imageView);

            titulo.setText(video.getTitle());
            categoria.setText(video.getProgram());
            // The time value is shown after the Portuguese word for "ago".
            time.setText("Há " + video.getTime());
        }

        return rowView;
    }
}
