package com.r7.adv;

import com.akamai.android.analytics.PluginCallBacks;
import com.r7.adv.model.Advertising;

/**
 * The session callback AkamaiConf hands to the Akamai plugin for the video in the model.
 */
public class AkamaiCallback implements PluginCallBacks {

	private final Advertising advertising;

	public AkamaiCallback(Advertising advertising) {
		this.advertising = advertising;
	}
}
