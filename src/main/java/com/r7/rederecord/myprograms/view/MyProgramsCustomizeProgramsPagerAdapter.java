/*
 * Feeds a view pager one MyProgramsCustomizeProgramsChannelFagment per channel, handing over the
 * channel as the serializable "channelArg" argument. Each page is labelled with the channel title
 * and a program count joined by ";;;". setChannels swaps the list without notifying the pager.
 */
package com.r7.rederecord.myprograms.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.r7.rederecord.channels.model.ChannelEntity;
import com.r7.rederecord.commom.ui.FragmentPagerAdapter;

import java.util.List;

public class MyProgramsCustomizeProgramsPagerAdapter extends FragmentPagerAdapter {
	
	private List<ChannelEntity> channels = null;

	public MyProgramsCustomizeProgramsPagerAdapter(FragmentManager fm, List<ChannelEntity> channels) {
		super(fm);
		this.channels = channels;
	}
	
	public void setChannels(List<ChannelEntity> channels) {
		this.channels = channels;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment ret = null;
		// returns the fragment based on the current view/page
		// (counted from left)
		if(channels == null){
			// getCount reports 0 in this case.
			ret = null;
		}else{
			ret = new MyProgramsCustomizeProgramsChannelFagment();
			Bundle args = new Bundle();
			args.putSerializable("channelArg", channels.get(position));
			ret.setArguments(args);
		}
		return ret;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		
		// The count leaves out one entry when there are more than one, so 5 programs give
		// "Title;;;4 programas", while 1 or 0 programs are shown as they are; a null list gives an
		// empty title.
		return channels == null ? "" : channels.get(position).getTitle() +";;;"+ (channels.get(position).getPrograms().size()>1?channels.get(position).getPrograms().size()-1:channels.get(position).getPrograms().size())+" programas";
	}

}
