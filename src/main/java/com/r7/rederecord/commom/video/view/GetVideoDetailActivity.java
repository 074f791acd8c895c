/*
 * Handles an incoming link URI: reads videoId from its query string and forwards to
 * VideoDetailActivity with that id and the type "cms", or to MainActivity when videoId is missing
 * or empty. It then calls finish, so this activity does not stay on the back stack behind the
 * screen it opened.
 */
package com.r7.rederecord.commom.video.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.r7.rederecord.R;
import com.r7.rederecord.main.view.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class GetVideoDetailActivity extends ActionBarActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.channel_detail_activity);

        //Obtem a url
        Intent call = getIntent();
        Uri data = call.getData();

        //Parse url
        String query = data.getEncodedQuery();
        Map<String, String> parameters =  getParametersByQuery(query);

        //Obtem o videoId
        String videoId = parameters.get("videoId");

        if(videoId != null && !videoId.isEmpty()){
            //Envia para VideoDetailActivity
            Intent i = new Intent(getBaseContext(), VideoDetailActivity.class);
            Bundle args = new Bundle();
            args.putString("videoIdParam", videoId);
            args.putString("videoTypeParam", "cms");
            i.putExtras(args);
            startActivity(i);
        }else {
            //Envia para a home
            Intent home = new Intent(this, MainActivity.class);
            Bundle args = new Bundle();
            args.putString(null, null);
            home.putExtras(args);
            startActivity(home);
        }

        finish();
    }


    /**
     * Splits on "&" and then "=", keeping only pairs that split into exactly two parts: "a=b=c"
     * and "a=" are skipped. A repeated key keeps its last value, and a null query gives an empty
     * map.
     */
    private Map<String, String> getParametersByQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();

        if (query != null){

            String[] pairValues = query.split("&");

            if (pairValues != null ){
                for (String pair : pairValues) {
                    String[] keyValue = pair.split("=");
                    if (keyValue != null && keyValue.length == 2){
                        params.put(keyValue[0].trim(), keyValue[1].trim());
                    }
                }
            }

        }

        return params;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed(){

        // Back finishes this activity immediately.
        finish();
    }


}
