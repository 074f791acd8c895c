/*
 * Feeds a RecyclerView side menu with one row per MenuItem, then a trailing profile row. Taps on
 * item rows go through onClick into setSelectedItemIndex, which highlights only fragment items but
 * always passes the index to the hosting MainActivity; a logout selects index 0.
 */
package com.r7.rederecord.main.view.menu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r7.rederecord.R;
import com.r7.rederecord.main.controller.MenuController;
import com.r7.rederecord.main.view.MainActivity;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> implements MenuViewHolder.OnClickListener, MenuViewHolder.LogoutListener {
    private Activity activity;
    private List<MenuItem> menu;
    private MenuController controller;

    private int selectedItemIndex = 0;


    public MenuAdapter(Activity activity, List<MenuItem> menu) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public void onClick(MenuViewHolder holder, int position) {
        int selIndex = position;
        // Taps on a holder whose adapter position is unknown are dropped before they reach
        // menu.get.
        if (selIndex == RecyclerView.NO_POSITION) {
            return;
        }
        setSelectedItemIndex(selIndex);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MenuViewHolder viewHolder = null;

        // Only item rows get the click listener, so the profile position never reaches
        // setSelectedItemIndex.
        if (viewType == MenuViewHolder.TYPE_ITEM) {
            View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.main_left_menu_item, viewGroup, false);

            viewHolder = new MenuViewHolder(activity, itemView, viewType);
            viewHolder.setOnClickListener(this);
        } else if (viewType == MenuViewHolder.TYPE_PROFILE) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.main_left_menu_login_item, viewGroup, false);

            viewHolder = new MenuViewHolder(activity, itemView, viewType);
            viewHolder.setLogoutListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder viewHolder, int i) {
        MenuItem currentMenu = null;
        // The profile row's position equals menu.size(), so it binds with a null item, which its
        // holder ignores.
        if (i < menu.size()) {
            currentMenu = menu.get(i);
        }
        viewHolder.render(currentMenu, i == selectedItemIndex);
    }

    @Override
    public int getItemCount() {
        // Three menu items give four rows: positions 0 to 2 are items, and position 3 is the
        // profile row.
        return menu.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == menu.size()) ? MenuViewHolder.TYPE_PROFILE : MenuViewHolder.TYPE_ITEM;
    }

    public void setSelectedItemIndex(int selectedItemIndex) {
        // Needs an index below menu.size() and a MainActivity host; link items keep the previous
        // highlight and only trigger selectItem.
        if (MenuItem.MenuType.FRAGMENT.equals(menu.get(selectedItemIndex).getType())) {
            this.selectedItemIndex = selectedItemIndex;
            notifyDataSetChanged();
        }

        ((MainActivity) activity).selectItem(selectedItemIndex, true);

    }

    @Override
    public void onLogout() {
        setSelectedItemIndex(0);
    }
}
