/*
 * Builds the data for the start-session event. It fills the inherited eventData map with brand,
 * model, OS version, hardware, screen size and language, and adds game version and Android id only
 * when the session has them.
 */
package com.jalrolio.sdk;

import android.util.DisplayMetrics;

import java.util.Map;

class JalrolioStartSessionEvent extends JalrolioEvent {

  protected JalrolioStartSessionEvent(final JalrolioSession session) {

     super(START_SESSION_EVENT, session);
    
  }

  @Override
  protected Map<String, String> getEventData() {
    DisplayMetrics dm = session.context.getResources().getDisplayMetrics();
    // Width first in current orientation, e.g. 1080 by 1920 pixels gives "1080x1920".
    String screenResolution = dm.widthPixels + "x" + dm.heightPixels;
    String language = session.context.getResources().getConfiguration().locale.getLanguage();
    eventData.put("p.t", "Start Session");
    eventData.put("dv.br", android.os.Build.BRAND);
    eventData.put("dv.ml", android.os.Build.MODEL);
    eventData.put("dv.os", "Android");
    eventData.put("dv.ov", android.os.Build.VERSION.RELEASE);
    eventData.put("dv.ty", android.os.Build.HARDWARE);
    eventData.put("s.sr", screenResolution);
    eventData.put("dv.lang", language);
    if (session.gameVersion != null) {
      eventData.put("dv.gv", session.gameVersion);
    }
    if (session.androidId != null) {
      eventData.put("dv.maid", session.androidId);
    }
    return eventData;
  }

}
