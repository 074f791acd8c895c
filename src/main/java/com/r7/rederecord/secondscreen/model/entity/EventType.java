/*
 * Lists the event names used over the socket, each constant keeping its lowercase event text.
 * getByEventString maps incoming text back to a constant.
 */
package com.r7.rederecord.secondscreen.model.entity;

import android.annotation.SuppressLint;

import java.util.Locale;

public enum EventType {
	JOIN("join"),
	USERS("users"),
	HISTORY("history"),
	PREVIOUS_PAGE_LOADER("previous_page_loader"),
	TALK("talk"),
	APPROVE("approve"),
	ADVERTISEMENT("advertisement"),
	CHAT_ADVERTISING("chat_advertising"),
	REPROVE("reprove"),
	REMOVE("remove"),
	SUCCESS("success"),
	CENSURED("censured"),
	FILTERED("filtered"),
	MODERATED("moderated"),
	ALERT("alert"),
	DISCONNECT("disconnect"),
	SHUTDOWN("shutdown");
	
	private String event;
	
	public String getEvent() {
		return event;
	}

	private EventType(String event){
		this.event = event;
	}
	
	@SuppressLint("DefaultLocale")
	public static EventType getByEventString(String eventString){
		EventType eventType = null;
		try{
			// Upper-cases with the English locale to match constant names, so "chat_advertising"
			// becomes CHAT_ADVERTISING. Unknown text or null makes valueOf or toUpperCase throw,
			// and the catch returns null.
			eventType = EventType.valueOf(eventString.toUpperCase(Locale.ENGLISH));
		} catch (Exception e){
			eventType = null;
		}
		return eventType;
	}
}
