/*
 * Holds the views of one side-menu row, built as a menu item or as the profile row according to
 * the view type given at construction. Item rows show a title and icon, taken from a string and a
 * Picasso-loaded image for link items or from resource ids otherwise, and recolour themselves when
 * selected. Taps are forwarded with the adapter position to the registered OnClickListener. The
 * profile row's greeting is always emptied and its container hidden.
 */
package com.r7.rederecord.main.view.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.squareup.picasso.Picasso;

public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * View-type codes returned by the adapter's getItemViewType; any value other than TYPE_ITEM is
     * built as a profile row.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_PROFILE = 0;
    private TextView menuTitle;
    private ImageView menuImage;
    private LogoutListener logoutListener;
    private ImageView userImage;
    private TextView username;
    private LinearLayout profileContainer;
    private OnClickListener onClickListener;
    private Context context;
    private int viewType;
    private View root;
    private Typeface typeface;

    public MenuViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        this.context = context;

        // The typeface is loaded from the app's assets each time a holder is created.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        root = itemView;
        this.viewType = viewType;

        if (viewType == TYPE_ITEM) {
            menuTitle = (TextView) itemView.findViewById(R.id.menu_item_text);
            menuImage = (ImageView) itemView.findViewById(R.id.menu_item_image);

            menuTitle.setTypeface(typeface);

            itemView.setOnClickListener(this);
        } else {
            username = (TextView) itemView.findViewById(R.id.greeting);
            username.setTypeface(typeface);

            userImage = (ImageView) itemView.findViewById(R.id.profilePicture);
            profileContainer = (LinearLayout) itemView.findViewById(R.id.profileContainer);

            updateProfileMenuItem();
        }
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // getAdapterPosition may return RecyclerView.NO_POSITION, so the listener has to check
            // for it.
            onClickListener.onClick(MenuViewHolder.this, getAdapterPosition());
        }
    }

    /**
     * Empties the greeting and takes the profile container out of layout; runs at construction and
     * on every bind of the profile row.
     */
    public void updateProfileMenuItem() {
        username.setText(null);
        profileContainer.setVisibility(View.GONE);
    }

    /**
     * Item rows need a non-null menu; the profile row ignores it, which is why the adapter can
     * pass null for that row.
     */
    public void render(MenuItem menu, boolean selected) {
        if (viewType == TYPE_ITEM) {
            if (MenuItem.MenuType.LINK.equals(menu.getType())) {
                menuTitle.setText(menu.getTitle());
                Picasso.with(context.getApplicationContext()).load(menu.getIcon()).into(menuImage);
            } else {
                menuTitle.setText(menu.getTitleId());
                menuImage.setImageResource(menu.getIconId());
            }

            // setItemState loads the icon again, the active or the normal one, so the selection
            // state decides the final image.
            setItemState(selected, menu);
        } else {
            updateProfileMenuItem();
        }
    }

    /**
     * Selected rows get white text on green with the active icon, others gray text on a gray
     * background with the normal icon; link items load icons through Picasso, others from resource
     * ids.
     */
    public void setItemState(boolean selected, MenuItem menu) {
        if (selected) {
            menuTitle.setTextColor(context.getResources().getColor(R.color.white));
            root.setBackgroundColor(context.getResources().getColor(R.color.green));
            if (MenuItem.MenuType.LINK.equals(menu.getType())) {
                Picasso.with(context.getApplicationContext()).load(menu.getActiveIcon()).into(menuImage);
            } else {
                menuImage.setImageResource(menu.getActiveIconId());
            }
        } else {
            menuTitle.setTextColor(context.getResources().getColor(R.color.gray_text));
            root.setBackgroundColor(context.getResources().getColor(R.color.gray_5));
            if (MenuItem.MenuType.LINK.equals(menu.getType())) {
                Picasso.with(context.getApplicationContext()).load(menu.getIcon()).into(menuImage);
            } else {
                menuImage.setImageResource(menu.getIconId());
            }
        }
    }


    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        public void onClick(MenuViewHolder viewHolder, int position);
    }

    public interface LogoutListener {
        public void onLogout();
    }
}
