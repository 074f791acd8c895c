package com.jalrolio.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * abstract class representing an event fired by the tracker
 */
abstract class JalrolioEvent
{
	/**
	 * tag to distinguish message  when loging
	 */
	protected static final String TAG = "Jalrolio SDK / Event";
	
	/**
	 * identifier for a game returning from the background
	 */
	protected static final int RESTART_SESSION_EVENT = 1;
	
	/**
	 * identifier for an application event
	 */
	protected static final int APPLICATION_EVENT = 2;
	
	/**
	 * identifier for a game going to the background
	 */
	protected static final int END_SESSION_EVENT = 3;
	
	/**
	 * identifier for a game starting for the first time
	 */
	protected static final int START_SESSION_EVENT = 0;
	
	/**
	 * identifier for a timer start event
	 */
	protected static final int START_TIMER_EVENT = 4;
	
	/**
	 * identifier for a timer stop event
	 */
	protected static final int STOP_TIMER_EVENT = 5;
	
	/**
	 * identifier for a timer pause event
	 */
	protected static final int PAUSE_TIMER_EVENT = 6;
	
	/**
	 * identifier for a timer resume event
	 */
	protected static final int RESUME_TIMER_EVENT = 7;
	
	/**
	 * identifier for a timer since system started
	 */
	protected static final int SINCE_GAME_STARTED_TIMER_EVENT = 8;
	
	/**
	 * identifier for type of event
	 */
	protected int eventType;
	
	/**
	 * session the event belongs to
	 */
	protected JalrolioSession session;
	
	/**
	 * data associated with the event
	 */
	protected Map<String, String> eventData;
	
	/**
	 * constructs an JalrolioEvent with the specified type of event and session to which the event should be associated
	 * @param eventType type of event
	 * @param session session that the event is tied to
	 */
	protected JalrolioEvent(int eventType, JalrolioSession session)
	{
		// Passing null makes the other constructor start with an empty map.
		this(eventType, session, null);
	}
	
	/**
	 * constructs an JalrolioEvent with the specified type of event, session to which the event should be associated, and map of event data
	 * @param eventType type of event
	 * @param session session that the event is tied to
	 * @param eventData data to associate with event
	 */
	protected JalrolioEvent(int eventType, JalrolioSession session, Map<String, String> eventData)
	{
		// eventType is stored without checking it against the identifiers above, which run from 0
		// to 8.
		this.eventType = eventType;
		this.session = session;
		
		//copy data if event data was specified
		if(eventData == null)
		{
			// eventData is never null after construction, so subclasses can add entries without
			// checking.
			this.eventData = new HashMap<String, String>();
		}
		else if(eventData != null)
		{
			// The caller's map is copied, so later changes to it do not affect this event.
			this.eventData = new HashMap<String, String>(eventData);
		}
	}
	
	/**
	 * gets the dataset ID from the session
	 * @return dataset ID from the session
	 */
	public int getGamesetId()
	{
		// These getters read session fields directly. A null session makes them throw
		// NullPointerException.
		return session.datasetId;
	}
	
	/**
	 * gets the game unifier from the session
	 * @return game unifier from the session
	 */
	public String getGameUnifier()
	{
		return session.gameUnifier;
	}
	
	/**
	 * gets the visitor ID from the session
	 * @return visitor ID from the session
	 */
	public String getVisitorId()
	{
		return session.visitorId;
	}
	
	/**
	 * gets the session start time from the session
	 * @return session start time from the session
	 */
	public long getStartSessionTime()
	{
		return session.startSessionTimestamp;
	}
	
	/**
	 * gets the Android ID from the session
	 * @return Android ID from the session
	 */
	public String getAndroidId()
	{
		return session.androidId;
	}
	
	/**
	 * gets a map of event data packeted for sending to server
	 * @return map of event data packeted for sending to server
	 */
	protected abstract Map<String, String> getEventData();
}
