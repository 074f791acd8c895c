/*
 * Supplies one CustomizeMyProgramsChannelFragment page per channel for a pager, with page titles
 * that pack the channel title and a program count. setChannels swaps the list in place, and the
 * caller must notify the pager afterwards.
 */
package com.r7.rederecord.myprograms.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.commom.ui.FragmentPagerAdapter;
import com.r7.rederecord.myprograms.controller.CustomizeMyProgramsController;

import java.util.List;

public class CustomizeMyProgramsPagerAdapter extends FragmentPagerAdapter {
	private List<Channel> channels;
    private CustomizeMyProgramsController controller;

	public CustomizeMyProgramsPagerAdapter(FragmentManager fm, List<Channel> channels, CustomizeMyProgramsController controller) {
		super(fm);
        this.channels = channels;
        this.controller = controller;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

    @Override
	public Fragment getItem(int position) {
		// Any position outside the list, or a null list, gives a null fragment instead of an
		// exception.
		return position >= 0 && this.channels != null && this.channels.size() > position ? 
				CustomizeMyProgramsChannelFragment.newInstance(this.channels.get(position)) : null;
	}

    @Override
	public int getCount() {
		// A null channel list yields zero pages.
		return channels == null ? 0 : channels.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
    	String title = "";
    	if (this.channels == null) {
    		title = "";
    	} else {
    		// The count subtracts one when a channel has more than one program, to match the
    		// skipped first row in the fragment. For example, 5 gives "4 programas", 1 stays "1"
    		// and 0 stays "0".
    		int quantity = this.channels.get(position).getPrograms().size();
    		if (quantity > 1){
    		    quantity -= 1;
    		}
    		// ";;;" separates the channel title from the count text in the returned string.
    		title = this.channels.get(position).getTitle() + ";;;" +   quantity + " programas";
    	}
        return title;
    }
}
