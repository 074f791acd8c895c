/*
 * Reports clip metadata and playback events to a StreamSense instance owned by this object.
 * notifyAdv rebuilds the clip label map from the Advertising fields plus fixed labels, installs it
 * with setClip, then calls setType to choose an event type. It then notifies StreamSense with the
 * current position. When no event type applies, nothing is notified. setVideoLenght can patch the
 * clip length later, but only after notifyAdv has created the map.
 */
package com.r7.adv.business;

import android.util.Log;

import com.comscore.streaming.StreamSense;
import com.comscore.streaming.StreamSenseEventType;
import com.r7.adv.IConf;
import com.r7.adv.model.Advertising;

import java.util.HashMap;

/**
 * Regras para a utilizacão da SDK de ComScore.
 *
 */
public class ComScoreConf implements IConf {

    private static final String TAG = ComScoreConf.class.getSimpleName();

	private StreamSense streamSense;

	private StreamSenseEventType type;

	private HashMap<String, String> requestData;

	private Advertising advertising;

	public ComScoreConf(Advertising advertising) {
		streamSense = new StreamSense();
		this.advertising = advertising;
	}

	@Override
	public void notifyAdv() {
		requestData = new HashMap<String, String>();
		// Numbers and booleans are stored as strings, so isAd true becomes "true".
		requestData.put("ns_st_cn", String.valueOf(advertising.getClipNumber()));
		requestData.put("ns_st_ci", advertising.getVideoId());
		requestData.put("ns_st_cl", String.valueOf(advertising.getVideoLenght()));
		requestData.put("ns_st_ad", String.valueOf(advertising.isAd()));
		requestData.put("ns_st_li", String.valueOf(advertising.isLive()));
		requestData.put("ns_st_pr", advertising.getVideoProgram());
		requestData.put("ns_st_ep", advertising.getVideoTitle());
		requestData.put("ns_st_pn", "1");
		requestData.put("ns_st_tp", "1");
		requestData.put("ns_st_pl", "video");
		requestData.put("ns_site", "portalr7-apps"); // Fixo no CS
		// The clip is set before notify, so the event carries the current labels.
		streamSense.setClip(requestData);
		
		// Seta o tipo do player.
		setType();
		
		// Dispara a criacão.
		if(type != null) {
			// Exceptions from notify are logged and swallowed, so the caller keeps running.
			try {
				streamSense.notify(type, advertising.getVideoCurrentPosition());
			} catch (Exception e) {
				Log.e(TAG,e.getMessage(), e);
			}
		}
	}
	
	@Override
	public void setType() {
		// Clearing type first stops a previous call's event from repeating for an unmapped action.
		type = null;
		// Seta o tipo de player
		if (!advertising.isAd()) {
			switch (advertising.getVideoAction()) {
				case ERROR:
					type = StreamSenseEventType.END;
					break;
				case BUFFER:
					type = StreamSenseEventType.BUFFER;
					break;
				case PLAY:
					type = StreamSenseEventType.PLAY;
					break;
				case PAUSE:
					type = StreamSenseEventType.PAUSE;
					break;
				case COMPLETE:
					type = StreamSenseEventType.END;
					break;
				case CLOSE:
					type = StreamSenseEventType.END;
					break;
			}
		} else {
			// This branch has no BUFFER case, so buffering during an ad leaves type null and sends
			// nothing.
			switch (advertising.getVideoAction()) {
				case ERROR:
					type = StreamSenseEventType.AD_END;
					break;
				case PLAY:
					type = StreamSenseEventType.AD_PLAY;
					break;
				case PAUSE:
					type = StreamSenseEventType.AD_PAUSE;
					break;	
				case COMPLETE:
					type = StreamSenseEventType.AD_END;
					break;
				case CLOSE:
					type = StreamSenseEventType.AD_END;
					break;
			}
		}
	}
	
	/**
	 * The length is replaced only when the stored one is zero or less. For example, "0" followed
	 * by 120000 stores "120000" and resends the clip. A positive stored length is kept.
	 */
	public void setVideoLenght(long videoLenght) {
		// Pego o videoLenght do player e seto o videoLenght total do video na variavel do CS.
		if (Long.parseLong(requestData.get("ns_st_cl")) <= 0) {
			requestData.put("ns_st_cl", String.valueOf(videoLenght));
			streamSense.setClip(requestData);
		}
	}
}
