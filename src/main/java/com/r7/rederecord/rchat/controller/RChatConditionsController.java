/*
 * Drives the chat conditions screen. The program name and room id extras are read once at
 * construction and passed on to the chat room when the user joins. join either records acceptance
 * and moves to the room, or shows the alert and stays if the accept box is unticked.
 */
package com.r7.rederecord.rchat.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.rchat.view.RChatConditionsActivity;
import com.r7.rederecord.rchat.view.RChatRoomActivity;
import com.r7.sociallib.login.model.R7User;

public class RChatConditionsController {
    private RChatConditionsActivity activity;
    private String programsName;
    private String roomId;
    private CheckBox acceptCheck;
    private LinearLayout alertConditions;

    /**
     * The activity's layout must already be set, because the check box and alert are looked up by
     * id here. The intent must also carry extras, because getExtras() is used directly.
     */
    private RChatConditionsController(RChatConditionsActivity fragment) {
        this.activity = fragment;

        programsName = activity.getIntent().getExtras().getString("programNameParam");
        roomId = activity.getIntent().getExtras().getString("roomIdParam");

        acceptCheck = (CheckBox) activity.findViewById(R.id.accept_check);
        alertConditions = (LinearLayout) activity.findViewById(R.id.alert_conditions);
    }

    public static RChatConditionsController newInstance(RChatConditionsActivity fragment) {
        return new RChatConditionsController(fragment);
    }

    public void join() {
        if (acceptCheck.isChecked()) {
            CachePreferences cachePreferences = new CachePreferences(activity.getSharedPreferences("prefs_cache", Context.MODE_PRIVATE), activity);
            R7User user = RecordUtil.getUser();
            // Acceptance is stored only when a user id is known. Without one, the user still
            // enters the room, but the conditions are not marked as read.
            if (user != null && user.getId() != null)
                cachePreferences.setSecondScreenConditionsRead(user.getId());

            Intent intent = new Intent(activity, RChatRoomActivity.class);
            Bundle extras = new Bundle();
            extras.putString("programNameParam", programsName);
            extras.putString("roomIdParam", roomId);
            intent.putExtras(extras);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_bottom);
            alertConditions.setVisibility(View.INVISIBLE);
            activity.finish();
        } else {
            alertConditions.setVisibility(View.VISIBLE);
        }
    }
}
