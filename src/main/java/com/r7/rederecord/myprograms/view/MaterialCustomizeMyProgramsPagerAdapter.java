/*
 * Turns a list of channels into pager pages, one MaterialCustomizeMyProgramsChannelFragment per
 * channel, and labels each tab with the channel's upper-cased title. setChannels only replaces the
 * list reference and does not itself tell the pager that anything changed.
 */
package com.r7.rederecord.myprograms.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.commom.ui.FragmentPagerAdapter;

import java.util.List;

public class MaterialCustomizeMyProgramsPagerAdapter extends FragmentPagerAdapter {

    private List<Channel> channels;

    public MaterialCustomizeMyProgramsPagerAdapter(FragmentManager fragmentManager, List<Channel> channels) {
        super(fragmentManager);
        this.channels = channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public int getItemPosition(Object object) {
        // Looks the page object up in the channel list with indexOf, so an object that is not in
        // the list gives -1. A null object or a null list gives 0.
        return object != null && channels != null ? channels.indexOf(object) : 0;
    }

    @Override
    public Fragment getItem(int position) {

        // A negative or out-of-range position, or a null list, returns null instead of throwing.
        if (position >= 0 && channels != null && channels.size() > position) {
            return MaterialCustomizeMyProgramsChannelFragment.newInstance(channels.get(position));
        }

        return null;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return channels != null && channels.get(position) != null && channels.get(position).getTitle() != null ?
                channels.get(position).getTitle().toUpperCase() : "";
    }
}
