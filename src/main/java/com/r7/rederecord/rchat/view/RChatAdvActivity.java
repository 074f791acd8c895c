/*
 * Full-screen activity that shows one fixed-size AdMob banner. The banner is targeted with the
 * optional pos and context intent extras. Once the ad loads, a background thread waits a
 * configured number of seconds and then finishes the activity. If loading fails, the ad container
 * is emptied and the screen stays until the close button is pressed. The AdView pause, resume and
 * destroy calls follow the activity lifecycle.
 */
package com.r7.rederecord.rchat.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;

import java.util.Map;

public class RChatAdvActivity extends RedeRecordAppCompatActivity{
	
	public static final String POS_PARAM = "pos_param";
	public static final String CONTEXT_PARAM = "context_param";
	protected static final String TAG = RChatAdvActivity.class.getSimpleName();
	
	private String pos = null;
	private String context = null;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rchat_advertising_splash_activity);
		// Either extra may be absent; null and blank values are both handled when the network
		// extras are built.
		this.pos = getIntent().getStringExtra(POS_PARAM);
		this.context = getIntent().getStringExtra(CONTEXT_PARAM);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.publicidade_splash_container_inner);
		final FrameLayout boxPublicidade = (FrameLayout) findViewById(R.id.publicidade_splash_container);

		ImageView closeButton = (ImageView) findViewById(R.id.btn_fechar_publicidade);

		adView = new AdView(getBaseContext());
		adView.setAdUnitId(getBaseContext().getString(R.string.RCHAT_BANNER_ADV_KEY));
		// The banner is a custom 290 by 420 size rather than a standard AdSize constant.
		adView.setAdSize(new AdSize(290, 420));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(lp);
		layout.addView(adView);
		
		AdRequest request = null;
		AdMobExtras extras = null;
		
		// Extras are built only when at least one value is non-blank. For example, pos "  " with
		// context null sends no extras, while pos "top" with context null sends a bundle holding
		// only "pos".
		if ((this.pos != null && !this.pos.trim().equalsIgnoreCase(""))
				|| (this.context != null && !this.context.trim().equalsIgnoreCase(""))) {
			Bundle bundle = new Bundle();
			if (this.pos != null && this.pos.trim().length() > 0) {
				bundle.putString("pos", this.pos);
			}
			if (this.context != null && this.context.trim().length() > 0) {
				bundle.putString("context", this.context);
			}
			extras = new AdMobExtras(bundle);
		}

		AdRequest.Builder builder = new AdRequest.Builder();
		if (extras != null) {
			builder.addNetworkExtras(extras);
		}

		// The listener is attached before loadAd is called, so the load result is always delivered
		// to it.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				advertisingCountDown();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// On failure no countdown starts, so the activity only closes through the close
				// button or back navigation.
				boxPublicidade.removeAllViews();
				Log.i("erroAdv", "Erro ao carregar ADV. ");
			}

		});

		request = builder.build();
		adView.loadAd(request);

		// The close button is optional in the layout; without it the countdown is the only
		// automatic way out.
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

	}
	
	private void advertisingCountDown() {
		// The wait runs on its own thread so the UI thread is not blocked. SPLASH_ADV_TIME is in
		// seconds; a value of 5 sleeps for 5000 ms before finish is called.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					long waitTime = getResources().getInteger(
							R.integer.SPLASH_ADV_TIME);
					Thread.sleep(waitTime * 1000);
					finish();
				} catch (InterruptedException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}).start();
        
    }

	@Override
	protected void onPause() {
		// The ad is paused before the activity pauses and resumed after it resumes, so the ad
		// never runs while the screen is inactive.
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * This screen supplies no metric parameters and no section id.
	 */
	@Override
	public Map<MetricParam, String> getMetricParameters() {
		return null;
	}

	@Override
	public String getSectionId() {
		return null;
	}

}
