/*
 * Loads the home channel list on a background thread, adds the visible extras to it as link
 * channels, and posts the result to the fragment's handler. run() first fetches the channels
 * through ChannelsDao, then the extras through ExtrasDao. Each extra whose isHomeVisible is true
 * becomes a LINK Channel appended to the end of the channel list. On success the message's obj
 * holds the response; on any exception obj stays null and arg1 is set to 500.
 */
package com.r7.rederecord.channels.controller;

import android.os.Message;
import android.util.Log;

import com.r7.rederecord.channels.model.dao.ChannelsDao;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.channels.view.ChannelsFragment;
import com.r7.rederecord.extras.model.dao.ExtrasDao;
import com.r7.rederecord.extras.model.entity.ExtraItem;
import com.r7.rederecord.extras.model.entity.ExtrasResponse;

public class ChannelsController implements Runnable {

	private static final String TAG = ChannelsController.class.getSimpleName();
	private ChannelsFragment fragment;
	
	public ChannelsController(ChannelsFragment fragment) {
		this.fragment = fragment;
	}

	public void init() {
		// Each call starts a separate thread, so calling init twice runs two loads and sends two
		// messages.
		new Thread(this).start();
	}
	
	public void run() {
		Message msg = new Message();
		
		try {
			ChannelsDao dao = ChannelsDao.getInstance(fragment.getActivity());
			ChannelsResponse channels = dao.getChannels();
			
			ExtrasDao daoExtra = ExtrasDao.getInstance(fragment.getActivity());
			ExtrasResponse extras = daoExtra.getExtras();

			// No extras, a null item list or an empty one leaves the channel list exactly as the
			// DAO returned it.
			if ( extras != null && extras.getItems() != null && extras.getItems().size() > 0  ) {
				for ( ExtraItem extra : extras.getItems() ) {
					if ( extra.isHomeVisible() ) {
						channels.getChannels().add( 
								new Channel(extra.getHomeTitle(), extra.getHomeImage(), Channel.ChannelType.LINK, extra.getTargetUrl(), extra.getHomeSubTitle() )
						);
					}
				}
			}
			
			msg.obj = channels;
		} catch( Exception e ) {
			Log.e(TAG, "erro ao carregar canais (home)", e);
			msg.arg1 = 500;
		}
		
		// The message is sent on both the success and the failure path, so the handler must check
		// arg1 or obj to tell them apart.
		fragment.handler.sendMessage(msg);
	}

}
