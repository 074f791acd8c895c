package com.r7.rederecord.secondscreen.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.secondscreen.view.SecondScreenConditionsActivity;
import com.r7.rederecord.secondscreen.view.SecondScreenRoomActivity;
import com.r7.sociallib.login.model.R7User;

/**
 * Controller da tela de condições da second screen
 */
public class SecondScreenConditionsController implements View.OnClickListener {

    /** <b>TAG</b>: TAG de logs */
    private static final String TAG = SecondScreenConditionsController.class.getSimpleName();

    /** <b>activity</b>: referência da Activity relacionada */
    private SecondScreenConditionsActivity activity;

    /** <b>programsName</b>: referência do nome do programa */
    private String programsName;

    /** <b>roomId</b>: referência do id da sala */
    private String roomId;

    /** <b>acceptCheck</b>: referência da view do checkbox de aceitar */
    private CheckBox acceptCheck;

    /** <b>alertConditions</b>: referência da view do alerta de condições */
    private LinearLayout alertConditions;

    /**
     * Construtor privado
     * 
     * @param activity
     *            Activity que utiliza o controller
     */
    private SecondScreenConditionsController(SecondScreenConditionsActivity activity) {
        // define referência para controller
        this.activity = activity;

        // obtém dados passados para activity
        programsName = activity.getIntent().getExtras().getString("programNameParam");
        // The launching intent must carry extras; both ids are read once here and passed on
        // unchanged when joining.
        roomId = activity.getIntent().getExtras().getString("roomIdParam");

        // obtém views
        this.acceptCheck = (CheckBox) activity.findViewById(R.id.accept_check);
        // Views are looked up once, so the activity must set its content view before newInstance,
        // or these stay null.
        this.alertConditions = (LinearLayout) activity.findViewById(R.id.alert_conditions);
    }

    /**
     * Factory para Second Screen Controller
     * 
     * @param secondScreenConditionsActivity
     *            Activity que utiliza o controller
     * @return SecondScreenConditionsController controller instanciado
     */
    public static SecondScreenConditionsController newInstance(
        SecondScreenConditionsActivity secondScreenConditionsActivity) {
        return new SecondScreenConditionsController(secondScreenConditionsActivity);
    }

    /**
     * Trata os cliques nos botões de entrar na sala e de fechar
     */
    @Override
    public void onClick(View v) {
        // Only the join and close buttons are handled; other views registered with this listener
        // do nothing.
        switch (v.getId()) {
            case R.id.join_button:
                if (acceptCheck.isChecked()) {
                    CachePreferences cachePrefs =
                        new CachePreferences(
                            activity.getSharedPreferences("prefs_cache", Context.MODE_PRIVATE), activity);
                    // Acceptance is remembered per user id only when there is a user with an id;
                    // others still enter the room.
                    R7User user = RecordUtil.getUser();
                    if (user != null && user.getId() != null) {
                        cachePrefs.setSecondScreenConditionsRead(user.getId());
                    }

                    // vai para tela da second screen
                    Intent secondScreenActivityIntent = new Intent(activity, SecondScreenRoomActivity.class);

                    Bundle secondScreenActivityDate = new Bundle();

                    // nome do programa a ser enviado para a activity
                    secondScreenActivityDate.putString("programNameParam", programsName);
                    // Forwards the same extra keys and values this screen was started with.
                    secondScreenActivityDate.putString("roomIdParam", roomId);

                    secondScreenActivityIntent.putExtras(secondScreenActivityDate);

                    activity.startActivity(secondScreenActivityIntent);

                    alertConditions.setVisibility(View.INVISIBLE);

                    // Finishing removes this screen from the back stack, so leaving the room does
                    // not return here.
                    activity.finish();
                } else {
                    // Without the checkbox ticked, the alert is shown and the user stays on this
                    // screen.
                    alertConditions.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.close_layer_button:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
