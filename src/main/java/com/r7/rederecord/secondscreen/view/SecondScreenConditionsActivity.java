/*
 * Shows the conditions screen with the action bar hidden. The join and close-layer clicks both go
 * to one SecondScreenConditionsController, which has to tell them apart by the clicked view.
 */
package com.r7.rederecord.secondscreen.view;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;

import com.r7.rederecord.R;
import com.r7.rederecord.secondscreen.controller.SecondScreenConditionsController;

public class SecondScreenConditionsActivity extends ActionBarActivity  {
	
	protected static final String TAG = SecondScreenConditionsActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_screen_conditions_activity);

		// getSupportActionBar can return null when the theme has no action bar; any exception is
		// ignored and the screen still shows.
		try {
			getSupportActionBar().hide();
		} catch (Exception e) {
		}
		
		SecondScreenConditionsController controller = SecondScreenConditionsController.newInstance(this);
		LinearLayout joinButton = ((LinearLayout) findViewById(R.id.join_button));
		joinButton.setOnClickListener( controller );
		LinearLayout closeLayerButton = (LinearLayout) findViewById(R.id.close_layer_button);
		closeLayerButton.setOnClickListener( controller );
	}
	
}
