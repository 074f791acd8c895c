/*
 * RecyclerView adapter over a fixed list of app links. Each row shows the app's image through
 * Picasso, or a placeholder, together with its name. Tapping a row hands that row's app to the
 * listener supplied by the fragment.
 */
package com.r7.rederecord.moreapps.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.r7.rederecord.R
import com.r7.rederecord.commom.bindView
import com.r7.rederecord.moreapps.model.entity.R7AppLink
import com.squareup.picasso.Picasso

class MoreAppsAdapter(private val mContext: Activity, private val mApps: List<R7AppLink>, internal val mListener: OnClickAppListener): RecyclerView.Adapter<MoreAppsAdapter.ViewHolder>() {

    abstract interface OnClickAppListener {
        public fun onClickApp(app: R7AppLink)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val image: ImageView by bindView(R.id.app_image)
        val name: TextView by bindView(R.id.app_name)
        val parent: View by bindView(R.id.parent)

        fun bind(context: Context, app: R7AppLink) {
            // An image string that is null or only whitespace counts as missing.
            if (app.image != null && app.image!!.trim { it <= ' ' }.length > 0) {
                Picasso.with(context).load(app.image).placeholder(R.drawable.im_default_placeholder).into(image);
            } else {
                // Cancelling the pending request stops a recycled row from later receiving an
                // image started for the app it showed before.
                Picasso.with(context).cancelRequest(image);
                image.setImageResource(R.drawable.im_default_placeholder);
            }
            name.setText(app.name);
            // The app is stored as the row's tag and read back in the click handler, so a tap
            // reports the app most recently bound to that row.
            parent.setTag(app);
            parent.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    if (v.tag != null && v.tag is R7AppLink) {
                        mListener.onClickApp(v.tag as R7AppLink);
                    }
                }
            });
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_app_list_item, parent, false);
        return ViewHolder(view);
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The activity passed in at construction is the context Picasso uses.
        holder.bind(mContext, mApps[position]);
    }

    override fun getItemCount(): Int {
        return mApps.size;
    }
}
