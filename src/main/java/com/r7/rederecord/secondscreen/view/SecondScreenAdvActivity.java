/*
 * Shows one full-screen ad of fixed size and closes itself after a configured delay. The ad
 * request carries optional "pos" and "context" network extras, taken from the launching intent. On
 * a successful load the listener starts a background countdown that finishes the activity. On a
 * failed load the outer ad container is emptied and the activity stays open until the close button
 * is tapped. onDestroy releases the AdView that onCreate created.
 */
package com.r7.rederecord.secondscreen.view;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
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
import com.r7.rederecord.commom.properties.PropertiesLoader;

public class SecondScreenAdvActivity extends ActionBarActivity {
	
	protected static final String TAG = SecondScreenAdvActivity.class.getSimpleName();
	
	/**
	 * Intent extra keys read in onCreate. Each value reaches the ad request only when it is
	 * non-null and not blank after trimming.
	 */
	public static final String POS_PARAM = "pos_param";
	private String pos = null;
	
	public static final String CONTEXT_PARAM = "context_param";
	private String context = null ;
	
	/**
	 * Kept as a field so onDestroy can destroy the same AdView that onCreate built and added to
	 * the inner layout.
	 */
	private AdView adView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_screen_advertising_splash_activity);

		pos = getIntent().getStringExtra(POS_PARAM);
		context = getIntent().getStringExtra(CONTEXT_PARAM);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.publicidade_splash_container_inner);
		final FrameLayout boxPublicidade = (FrameLayout) findViewById(R.id.publicidade_splash_container);
		ImageView closeButton = (ImageView) findViewById(R.id.btn_fechar_publicidade);
		
		adView = new AdView(getBaseContext());
		adView.setAdUnitId(getBaseContext().getString(R.string.chave_publicidade_chat));
		// Fixed custom size, in density-independent pixels as AdSize takes them, rather than a
		// standard banner size.
		AdSize adSize = new AdSize(290, 420);
		adView.setAdSize(adSize);
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(adView);
		
		AdMobExtras extras = null;
		// The extras object is built only if at least one value is non-blank. For example, pos "
		// " and context null give no extras, and the request goes out without network extras. The
		// inner checks then filter per key: pos "home" with context " " puts only "pos" in the
		// bundle.
		if( (pos != null && !pos.trim().equalsIgnoreCase(""))
			|| (context != null && !context.trim().equalsIgnoreCase("")) ){
			Bundle extrasBundle = new Bundle();
			if( pos != null &&  pos.trim().length() > 0 ){
				extrasBundle.putString("pos", pos);
			}
			if( context != null &&  context.trim().length() > 0 ){
				extrasBundle.putString("context", context);
			}
			extras = new AdMobExtras(extrasBundle);
		}
		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		if(extras != null)
			requestBuilder.addNetworkExtras(extras);
		
		// The countdown starts only from onAdLoaded, so an ad that never loads leaves this screen
		// open until the user closes it.
		adView.setAdListener(new AdListener() {
	        public void onAdLoaded() {
	            super.onAdLoaded();
	            advertisingCountDown();
	        }
	        public void onAdFailedToLoad(int errorCode) {
	            // Clears every child of the outer splash container, not just the AdView; the
	            // failure is only logged and the activity is not finished.
	            boxPublicidade.removeAllViews();
	            Log.i("erroAdv", "Erro ao carregar ADV. ");
	        }
	    });
		
		AdRequest adRequest = requestBuilder.build();
		adView.loadAd(adRequest);
		
		// The layout may lack the close button, so the listener is attached only when the view
		// exists.
		if( closeButton != null )
			closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SecondScreenAdvActivity.this.finish();
				}
			});
		
	}

	@Override
	protected void onDestroy() {
		// The null check plus the reset make a second call harmless and drop the reference to the
		// destroyed view.
		if( adView != null ){
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
	}

	private void advertisingCountDown() {
		// The wait runs on its own thread so the sleep does not block the UI thread.
		Thread advSplashCountDownThread = new Thread( new Runnable() {
			
			@Override
			public void run() {
				try {
					String timeInSeconds = PropertiesLoader.getInstance(SecondScreenAdvActivity.this).getProperty(PropertiesLoader.PropertyKey.PUBLICIDADE_SPLASH_TIME);
					// The property is read in seconds and turned into milliseconds; for example
					// "5" becomes 5000 ms.
					Long thirtyMilliseconds = 1000 * Long.valueOf(timeInSeconds);
					Thread.sleep(thirtyMilliseconds);
					// Called from the background thread once the delay ends, whether or not the
					// close button already finished the activity.
					SecondScreenAdvActivity.this.finish();
				} catch (InterruptedException e) {
					// On interruption the error is logged and the activity is not finished by this
					// thread.
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
		advSplashCountDownThread.start();
	}
	
}
