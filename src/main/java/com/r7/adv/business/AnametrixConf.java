/*
 * Builds one request map per notification and sends it through the static Anametrix.sendRequest.
 * notifyAdv creates the map with the title, lets setType add a state or progress entry for the
 * action, then sends it. setType needs the map that notifyAdv creates, so it must run after it. No
 * other method here calls getPercentagePosition.
 */
package com.r7.adv.business;

import android.util.Log;

import com.anametrix.sdk.Anametrix;
import com.r7.adv.IConf;
import com.r7.adv.model.Advertising;

import java.util.HashMap;

public class AnametrixConf implements IConf{
	
	private static final String TAG = "AnametrixConf";
	
	private HashMap<String, String> requestData;
	
	private Advertising advertising;

	public AnametrixConf(Advertising advertising) {
		this.advertising = advertising;
	}



	@Override
	public void notifyAdv() {
		requestData = new HashMap<String, String>();
		requestData.put("pv.m.n", advertising.getVideoTitle());
		setType();
		Anametrix.sendRequest(requestData);
	}

	@Override
	public void setType() {
		switch (advertising.getVideoAction()) {
			case ERROR:
				requestData.put("pv.m.s", "pause");
				Log.i(TAG,"p.t: pause");
				break;
			case PLAY:
				// A position of zero or less counts as the start and is sent as progress "0".
				// Later plays send a resume state instead.
				if(advertising.getVideoCurrentPosition() <= 0L){
					requestData.put("pv.m.p","0");
					Log.i(TAG,"pv.m.p: 0");
				} else{
					requestData.put("pv.m.s", "resume");
					Log.i(TAG, "pv.m.s: resume");
				}
				break;
			case PAUSE:
				requestData.put("pv.m.s", "pause");
				Log.i(TAG,"pv.m.s: pause");
				break;
			case COMPLETE:
				requestData.put("pv.m.p", "100");
				Log.i(TAG,"pv.m.p: 100");
				break;
			case CLOSE:
				requestData.put("pv.m.s", "pause");
				requestData.put("pv.m.s", "pause");
				break;
			// Actions without a case send only the title.
			default:
				break;
		}
	}
	
	public String getPercentagePosition(Advertising adv) {
	
		int percent = 0;
		// A zero length returns "0" and skips the division.
		if(adv.getVideoLenght() != 0) {
			long total = adv.getVideoLenght();
			long position = adv.getVideoCurrentPosition();
			// Length 200 and position 50 give 50*100/200, which is "25". Multiplying first keeps
			// integer division from truncating to 0.
			percent = (int) (position*100/total);
		}
		return String.valueOf(percent);
	}

}
