/*
 * Shown when a chat room is closed. The title is the chat-room label followed by the room name
 * from the intent. One button opens MainActivity with allProgramsId set to true, then finishes
 * this screen with a slide transition. Back and up navigation simply finish the screen.
 */
package com.r7.rederecord.rchat.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.rederecord.main.view.MainActivity;

import java.util.Map;

public class RChatClosedRoomAlertActivity extends RedeRecordAppCompatActivity{
	
	protected static final String TAG = RChatClosedRoomAlertActivity.class.getSimpleName();
	/**
	 * Callers must put the room name under this key; onCreate reads it from the intent extras,
	 * which therefore must exist.
	 */
	public static String ROOM_NAME_PARAM = "roomNameParam";

	private LinearLayout gridButton;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rchat_closed_room_alert_activity);

		// The title joins the chat-room string and the room name with a single space.
		this.getSupportActionBar().setTitle(getResources().getString(R.string.sala_chat)+" "+getIntent().getExtras().getString(ROOM_NAME_PARAM));
		gridButton = (LinearLayout) findViewById(R.id.programs_grid_button);
		gridButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent gridIntent = new Intent(RChatClosedRoomAlertActivity.this, MainActivity.class);
				Bundle extras = new Bundle();
				extras.putBoolean("allProgramsId", true);
				gridIntent.putExtras(extras);
				startActivity(gridIntent);
				// finish is called before overridePendingTransition, so the slide animation
				// applies to leaving this screen.
				finish();
				overridePendingTransition(R.anim.enter_from_left_to_focus, R.anim.exit_from_focus_to_right);
			}
		});
	}
	
	@Override
	public boolean onNavigateUp() {
		// Returning true marks up navigation as handled without building any parent task.
		finish();
		return true;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public Map<MetricParam, String> getMetricParameters() {
		return null;
	}

	@Override
	public String getSectionId() {
		return null;
	}
	
		
}
