/*
 * Lists the chat socket event names, each paired with its lowercase wire string. It maps incoming
 * event names back to constants.
 */
package com.r7.rederecord.rchat.model.entity;

import android.annotation.SuppressLint;

import java.util.Locale;

public enum EventType {

	JOIN("join"), USERS("users"), HISTORY("history"),PREVIOUS_PAGE_LOADER("previous_page_loader"),
	TALK("talk"), APPROVE("approve"), ADVERTISEMENT("advertisement"), CHAT_ADVERTISING("chat_advertising"), 
	REPROVE("reprove"), REMOVE("remove"), SUCCESS("success"), CENSURED("censured"),
	FILTERED("filtered"), MODERATED("moderated"), ALERT("alert"), DISCONNECT("disconnect"), 
	SHUTDOWN("shutdown");

	private String event;

	public String getEvent() {
		return event;
	}

	private EventType(String event) {
		this.event = event;
	}

	@SuppressLint("DefaultLocale")
	public static EventType getByEventString(String event) {
		EventType result = null;
		try {
			// Matching uppercases the name and compares it with the constant name, so "talk" gives
			// TALK and "previous_page_loader" gives PREVIOUS_PAGE_LOADER. A null or unknown name
			// throws inside valueOf; the exception is swallowed and null is returned. Locale.ROOT
			// keeps the result the same in locales with special casing rules.
			result = EventType.valueOf(event.toUpperCase(Locale.ROOT));
		} catch (Exception e) {
		}
		return result;
	}

}
