/*
 * Lists voting alternatives as a single-choice list. The index of the checked row is kept in
 * mLastItemChecked. Tapping a row or its check box calls toggleItem, which records the new index
 * and notifies both the old and new rows, so onBindViewHolder redraws each with the right checked
 * look. getSelectedOption turns the stored index into the alternative's idt for the fragment to
 * submit.
 */
package com.r7.rederecord.voting;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.voting.rest.model.VotingOptions;
import com.squareup.picasso.Picasso;

class VotingOptionsAdapter extends RecyclerView.Adapter<VotingOptionsAdapter.ViewHolder> {

    private final Context mContext;

    /**
     * Holds an adapter position into mResults.alternatives, with -1 meaning nothing is chosen yet.
     */
    private int mLastItemChecked = -1;

    private VotingOptions mResults;

    VotingOptionsAdapter(Context context, VotingOptions results) {
        this.mContext = context;
        this.mResults = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_voting_options, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The old listener is removed first, because bind calls setChecked, and on a recycled
        // holder that would otherwise fire the previous row's listener.
        holder.check.setOnCheckedChangeListener(null);
        holder.bind(this.mContext, mResults.alternatives.get(position), position == mLastItemChecked);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the selected row is reverted, so once something is chosen exactly one
                // row stays checked.
                if (!isChecked && holder.getAdapterPosition() == mLastItemChecked) {
                    buttonView.setChecked(true);
                    return;
                }
                toggleItem(holder.getAdapterPosition());
            }
        });
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(holder.getAdapterPosition());
            }
        });
    }

    private void toggleItem(int position) {
        // Example: row 2 is selected and row 5 is tapped, so rows 2 and 5 are notified and row 2
        // is redrawn unchecked. Tapping row 5 again changes nothing.
        if (position != mLastItemChecked) {
            if (mLastItemChecked >= 0) {
                notifyItemChanged(mLastItemChecked);
            }
            mLastItemChecked = position;
            notifyItemChanged(position);
        }
    }


    @Override
    public int getItemCount() {
        // The count comes from getResultsCount, while binding indexes alternatives, so the two
        // must agree or binding goes out of range.
        return this.mResults.getResultsCount();
    }

    int getSelectedOption() {
        // Returns the alternative's idt rather than its position.
        return mLastItemChecked >= 0 ? mResults.alternatives.get(mLastItemChecked).idt : -1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.check) CheckBox check;
        @Bind(R.id.image) ImageView image;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.parent) View parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, VotingOptions.VotingItem votingItem, boolean selected) {
            title.setText(votingItem.alternative);

            Picasso.with(context).load(votingItem.image).into(image);
            parent.setSelected(selected);
            check.setSelected(selected);
            check.setChecked(selected);
            title.setSelected(selected);

            // A selected row is lifted by 2dp of elevation; unselected rows lie flat.
            ViewCompat.setElevation(parent, selected ? convertDpToPixel(2) : 0);
        }

        static float convertDpToPixel(float dp) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Scales by density against the 160 dpi baseline, using system metrics rather than a
            // context. For example, 2dp at 320 dpi gives 4px, and the result is rounded to a whole
            // pixel.
            float px = dp * (metrics.densityDpi / 160f);
            return Math.round(px);
        }
    }
}
