/*
 * Shows the chat terms of use by loading an address taken from PropertiesLoader into a WebView
 * with JavaScript enabled.
 */
package com.r7.rederecord.secondscreen.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.properties.PropertiesLoader;

public class SecondScreenTermsActivity extends ActionBarActivity {

	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The address comes from configuration rather than code, so changing the terms page needs
		// no change here.
		String url = PropertiesLoader.getInstance(this).getProperty(PropertiesLoader.PropertyKey.CHAT_TERMS_URL);
		
		setContentView(R.layout.second_screen_terms_activity);
		this.webview = (WebView) findViewById(R.id.terms_webview);
		this.webview.getSettings().setJavaScriptEnabled(true);
		this.webview.loadUrl(url);
	}

}
