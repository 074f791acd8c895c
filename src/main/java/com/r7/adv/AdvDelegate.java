package com.r7.adv;

import android.content.Context;

import com.r7.adv.business.AkamaiConf;
import com.r7.adv.business.AnametrixConf;
import com.r7.adv.business.ComScoreConf;
import com.r7.adv.model.Advertising;

/**
 * Hands each player action to every measurement service (Akamai, Anametrix, comScore). The
 * services read the rest of the video's data from the same Advertising the player keeps up to date.
 */
public class AdvDelegate {

	private final Advertising advertising;
	private final IConf[] confs;

	public AdvDelegate(Context context, Advertising advertising) {
		this.advertising = advertising;
		this.confs = new IConf[] {
				new AkamaiConf(context, advertising),
				new AnametrixConf(advertising),
				new ComScoreConf(advertising)
		};
	}

	public void notifyAdv(Advertising.AdState state) {
		advertising.setVideoAction(state);
		for (IConf conf : confs) {
			conf.notifyAdv();
		}
	}
}
