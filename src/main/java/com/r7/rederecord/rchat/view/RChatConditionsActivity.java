package com.r7.rederecord.rchat.view;

import android.os.Bundle;
import android.view.View;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.rederecord.rchat.controller.RChatConditionsController;

import java.util.Map;

/**
 * The chat's conditions of use, shown once per user before the first room: joining needs the
 * conditions accepted, then the room opens.
 */
public class RChatConditionsActivity extends RedeRecordAppCompatActivity {

	private RChatConditionsController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rchat_conditions_activity);

		// The controller reads the views, so the layout is set first.
		controller = RChatConditionsController.newInstance(this);
		findViewById(R.id.join_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.join();
			}
		});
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
