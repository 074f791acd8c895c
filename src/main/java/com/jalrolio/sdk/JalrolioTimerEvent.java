package com.jalrolio.sdk;

import java.util.Map;

/**
 * Timer event. Each timer event reports the tag of the timer and its
 * duration, and records the time at which the event was created.
 */
class JalrolioTimerEvent extends JalrolioEvent {

	protected String tag;
	protected long time;
	protected long duration;

	protected JalrolioTimerEvent(JalrolioSession session, int type) {
		this(session, type, null);
	}

	protected JalrolioTimerEvent(JalrolioSession session, int type, String tag) {
		super(type, session);
		this.tag = tag;      
		// Creation time, not processing time, is what the timers table stores as the start, stop,
		// pause or resume instant.
		time = System.currentTimeMillis();
		duration = 0;
	}



	/**
	 * Rewrites both entries of the shared map on every call, so the latest tag and duration win.
	 */
	protected Map<String, String> getEventData() {
		eventData.put("dv.tt", tag);
		eventData.put("dv.td", String.valueOf(duration));
		return eventData;
	}

	//Provide timer tag and duration of a stopped timer in the same event
	protected void setEventData(long duration) {	
		this.duration = duration;
		// For example, "Jalrolio_Predefined_Timer_Event: Initial Session Start Time" is reported
		// as "Initial Session Start Time".
		if(tag.startsWith("Jalrolio_Predefined_Timer_Event: ")){
			tag = tag.replace("Jalrolio_Predefined_Timer_Event: ", "");
		}

	}
}
