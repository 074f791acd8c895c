/*
 * Tells the user that a chat room is closed. The title is the sala_chat string plus the room name
 * passed in the intent. RecordUtil fills the advertising container, and one button opens
 * MainActivity with a request to show the programs grid, then closes this screen. Up and back
 * navigation only finish the activity.
 */
package com.r7.rederecord.secondscreen.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.view.MainActivity;

public class SecondScreenClosedRoomAlertActivity extends ActionBarActivity {
	
	protected static final String TAG = SecondScreenClosedRoomAlertActivity.class.getSimpleName();
	
	/**
	 * Extra key for the room name. The launching intent must carry extras, because getExtras() is
	 * dereferenced directly; a missing key yields a null name, which the title shows as "null".
	 */
	public static String ROOM_NAME_PARAM = "roomaNameParam";
	
	private LinearLayout advertisingContainer;
	private LinearLayout programsGridButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_screen_closed_room_alert_activity);
		
		String chatParam = getResources().getString(R.string.sala_chat);
		String roomName = getIntent().getExtras().getString(ROOM_NAME_PARAM);
		
		getSupportActionBar().setTitle( chatParam + " " + roomName );
		advertisingContainer = (LinearLayout) findViewById(R.id.advertising_container);
		RecordUtil.loadAdvertisement(this, advertisingContainer);	
		
		programsGridButton = (LinearLayout) findViewById(R.id.programs_grid_button);
		programsGridButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent programacao = new Intent(SecondScreenClosedRoomAlertActivity.this, MainActivity.class);
				Bundle extras = new Bundle();
				// The flag travels as the string "y", not as a boolean, so the receiver has to
				// read it as a string.
				extras.putString("openProgramsGrid", "y");
				programacao.putExtras(extras);
				startActivity(programacao);
				// Finishing here keeps this alert out of the back stack behind MainActivity.
				finish();
			}
		});
	}
	
	@Override
	public boolean onNavigateUp() {
		// Returning true marks up-navigation as handled, with no parent activity started.
		finish();
		return true;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
