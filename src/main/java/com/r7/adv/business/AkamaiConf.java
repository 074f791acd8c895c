/*
 * Forwards playback and ad events, read from one shared Advertising model, to the analytics
 * plugin. The constructor picks one of two beacon configuration locations from isLive and binds
 * the plugin to it. Each notifyAdv call runs setType, which reads the model's fields at that
 * moment. Content events start a session, attach metadata and category levels, then call the
 * plugin handler for the action. Ad events first report the ad as loaded, then call the matching
 * ad handler.
 */
package com.r7.adv.business;

import android.content.Context;

import com.akamai.android.analytics.AnalyticsPlugin;
import com.r7.adv.AkamaiCallback;
import com.r7.adv.IConf;
import com.r7.adv.model.Advertising;

import java.util.HashMap;

public class AkamaiConf implements IConf {

	
	private String xmlLocation;
	
	private AnalyticsPlugin analyticsPlugin;
	
	private HashMap<String, String> requestData;
	
	private Advertising advertising;
	
	public AkamaiConf(Context context, Advertising advertising) {
		this.advertising = advertising;
		// The location is fixed at construction, so later changes to isLive do not switch the
		// plugin's configuration.
		if(advertising.isLive()) {
			xmlLocation = "http://ma325-r.analytics.edgesuite.net/config/beacon-7619.xml";
		} else {
			xmlLocation = "http://ma325-r.analytics.edgesuite.net/config/beacon-7759.xml";
		}
		analyticsPlugin = new AnalyticsPlugin(context, xmlLocation);
	}
	
	@Override
	public void notifyAdv() {
		setType();
	}

	@Override
	public void setType() {
		if(!advertising.isAd()) {
			// A session is started on every content notification, before any metadata is set.
			analyticsPlugin.handleSessionInit(new AkamaiCallback(advertising), false);
			analyticsPlugin.setData("Browser", "appAndroid");
			analyticsPlugin.setData("Device", "" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
			analyticsPlugin.setData("title", advertising.getVideoTitle());
			// For "news/world/asia", category is "news", SubCategory is "world" and SubCategory2
			// is "asia". A null path skips the loop.
			String[] splited = splitCategoryPath(advertising.getCategoryPath());
			for (int i = 0; splited != null && i < splited.length; i++) {
				if (i == 0) {
					analyticsPlugin.setData("category", splited[i]);
				} else if (i == 1) {
					analyticsPlugin.setData("SubCategory", splited[i]);
				} else {
					analyticsPlugin.setData("SubCategory" + i, splited[i]);
				}
			}
			analyticsPlugin.setData("playerId", advertising.getVideoId());
			// STOP and NONE have no case here, so only the metadata is sent for them.
			switch (advertising.getVideoAction()) {
				case ERROR:
					analyticsPlugin.handleError("500");
					break;
				case BUFFER:
					analyticsPlugin.handleBufferStart();
					break;
				case BUFFER_END:
					analyticsPlugin.handleBufferEnd();
					break;
				case PLAY:
					analyticsPlugin.handlePlay();
					break;
				case PAUSE:
					analyticsPlugin.handlePause();
					break;
				case COMPLETE:
					analyticsPlugin.handlePlayEnd("200");
					break;
				case CLOSE:
					AnalyticsPlugin.handleApplicationClose();
					break;
			}
		} else {
			// The ad is reported as loaded on every ad notification, whatever the action.
			requestData = new HashMap<String, String>();
			requestData.put("adDuration", String.valueOf(advertising.getVideoLenght()));
			requestData.put("adTitle", advertising.getVideoTitle());
			requestData.put("adServer", "Google");
			analyticsPlugin.handleAdLoaded(requestData);
			
			HashMap<String, String> error = new HashMap<String, String>();
			error.put("code", "500");
			error.put("description", "Erro ao executar o AD.");
			
			// BUFFER, BUFFER_END, PAUSE and NONE call no ad handler. CLOSE and STOP both stop the
			// ad.
			switch (advertising.getVideoAction()) {
				case ERROR:
					analyticsPlugin.handleAdError(error);
					break;
				case PLAY:
					analyticsPlugin.handleAdStarted();
					break;				
				case COMPLETE:
					analyticsPlugin.handleAdComplete();
					break;
				case CLOSE:
					analyticsPlugin.handleAdStopped();
					break;
				case STOP:
					analyticsPlugin.handleAdStopped();
					break;
			}
		}
	}
	
	/**
	 * A leading slash gives an empty first element: "/news/world" yields "", "news" and "world",
	 * so category becomes empty. String.split drops trailing empty strings.
	 */
	public String[] splitCategoryPath(String path){
		if(path != null){
        	return path.split("/");        	
        }
		 return null;
    }

}
