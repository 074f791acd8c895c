/*
 * Holds the SDK's fixed settings: gateway and helper URLs, the shared-preferences name, predefined
 * timer event names, alert extra keys, a location sentinel, database status codes and logging
 * switches. The nested Key class lists the short parameter names for outgoing data, and Value
 * lists fixed parameter values. Every member is static final, and the String, number and boolean
 * ones are compile-time constants, so code in the package reads them directly without creating an
 * instance.
 */
package com.jalrolio.sdk;

final class JalrolioConstants
{
	/**
	 * Private, so other classes in the package read it through Value.OPERATING_SYSTEM, which holds
	 * the same string.
	 */
	private static final String OPERATING_SYSTEM = "Android";
	
	/**
	 * Private as well; Value.LIBRARY_VERSION repeats it for use outside this class.
	 */
	private static final String LIBRARY_VERSION = "1.3.8-android";
	
	/**
	 * Both gateway URLs end with '?', so parameters appended to them become the query string; the
	 * development gateway differs only in host and port 81.
	 */
	protected static final String GATEWAY = "http://gw.analytics.example/gw?";
	
	protected static final String DEV_GATEWAY = "http://dev.analytics.example:81/gw?";
	
	protected static final String EXCHANGE_RATE_URL = "http://work.analytics.example/rates.php?";
	
	/**
	 * Unlike the other URLs here, this one has no trailing '?', so nothing is meant to be appended
	 * as a query.
	 */
	protected static final String EXT_IP_URL = "http://work.analytics.example/ip.php";
	
	protected static final String SHARED_PREFERENCES = "com.jalrolio.sdk";
	
	/**
	 * Derived names are appended after the trailing ": ". For example, FIRST_IN_APP_PURCHASE
	 * becomes "Jalrolio_Predefined_Timer_Event: First In-App Purchase".
	 */
	protected static final String PREDEFINED_TIMER_EVENT = "Jalrolio_Predefined_Timer_Event: ";
	protected static final String INITIAL_SESSION_START_TIME = PREDEFINED_TIMER_EVENT + "Initial Session Start Time";
	protected static final String FIRST_IN_APP_PURCHASE = PREDEFINED_TIMER_EVENT + "First In-App Purchase";

	/**
	 * Intent extra names carry the package prefix, as Android advises for extras, so they cannot
	 * clash with extras from other apps.
	 */
	protected static final String EXTRA_ALERT_DIALOG_ICON = "com.jalrolio.sdk.ALERT_DIALOG_ICON";
	protected static final String EXTRA_ALERT_TITLE_TEXT = "com.jalrolio.sdk.ALERT_TITLE_TEXT";
	protected static final String EXTRA_ALERT_MESSAGE_TEXT = "com.jalrolio.sdk.ALERT_MESSAGE_TEXT";
	protected static final String EXTRA_ALERT_CLOSE_BUTTON_TEXT = "com.jalrolio.sdk.ALERT_CLOSE_BUTTON_TEXT";
	protected static final String EXTRA_ALERT_VIEW_BUTTON_TEXT = "com.jalrolio.sdk.ALERT_VIEWBUTTON_TEXT";
	protected static final String EXTRA_ALERT_LAUNCH_PKG_NAME = "com.jalrolio.sdk.ALERT_LAUNCH_PKG_NAME";
		
	/**
	 * 999.0 lies outside every valid latitude (-90 to 90) and longitude (-180 to 180), so it
	 * cannot be mistaken for a real coordinate.
	 */
	protected static final double LOCATION_UNAVAILABLE = 999.0;

	/**
	 * Status codes returned by the JalrolioDBInterface methods: 0 means success and 1 means
	 * failure.
	 */
	protected static final int SQLITE_OK = 0;
	protected static final int SQLITE_ERROR = 1;
	
	/**
	 * Both switches are false compile-time constants, so every Log call guarded by them is
	 * skipped; setting LOG_ERROR to true shows the database errors that JalrolioDBInterface
	 * otherwise reports only through its status codes.
	 */
	protected static final boolean LOG_DEBUG = false;
	protected static final boolean LOG_ERROR = false;
		
	protected static final String ALLOW_POPUPS_IN_APPLICATION = "Allow popups in application";
	
	class Key
	{
		protected static final String GAME_VERSION = "dv.gv";
		protected static final String GAME_LIBRARY_VERSION = "g.i";
		protected static final String GAME_IP_ADDRESS = "dv.ip";
		protected static final String VISITOR_ID = "v.i";    
		protected static final String OPERATING_SYSTEM = "dv.os";
		protected static final String BUILD_VERSION = "dv.ov";
		protected static final String HARDWARE_TYPE = "dv.ty";
		protected static final String BRAND = "dv.br";
		protected static final String MODEL = "dv.ml";
		protected static final String DEVICE_LANGUAGE = "dv.lang";
		protected static final String SCREEN_RESOLUTION = "s.sr";
		protected static final String CHILD_SAFE = "dv.child";
		protected static final String LONGITUDE = "dv.ln";
		protected static final String LATITUDE = "dv.la";
		protected static final String SESSION_REQUEST_COUNT = "s.sc";
		protected static final String INITIAL_SESSION_TIME = "v.fs";
		protected static final String LAST_SESSION_LAST_TIME = "v.ll"; 
		protected static final String LAST_REQUEST_TIME = "v.cl";
		protected static final String START_SESSION_TIME = "s.s";
		protected static final String GAME_UNIFIER = "g.u";
		protected static final String ANDROID_ID = "dv.aid";
		protected static final String MD5_ENCRYPTED_ANDROID_ID = "dv.maid";
		protected static final String GAME_RETURN = "g.r";
		protected static final String GAME_DATASET = "g.d";
		protected static final String GAME_TIME = "g.t";
		protected static final String END_SESSION = "dv.es";
		protected static final String TIMER_TAG = "dv.tt";
		protected static final String TIMER_DURATION = "dv.td";
		/**
		 * PAGE_VIEW and PAGE_VIEW_ATTRIBUTE hold the same string, so in one map they name a single
		 * entry and the later put replaces the earlier.
		 */
		protected static final String PAGE_VIEW = "pv.p.a_";
		protected static final String PAGE_VIEW_ATTRIBUTE = "pv.p.a_";
		protected static final String CUSTOM_EVENT_KEY = "pv.cu.k";
		protected static final String CUSTOM_EVENT_TABLE = "pv.cu.t";
		protected static final String CUSTOM_EVENT_DIMENSION = "pv.cu.d_";
		protected static final String CUSTOM_EVENT_METRIC = "pv.cu.m_";	
		/**
		 * PAGE_NAME and TRANSACTION are both "p.t", so one map cannot hold separate values for
		 * them.
		 */
		protected static final String PAGE_NAME = "p.t";
		protected static final String TRANSACTION = "p.t";
		protected static final String NAME = "name";
		protected static final String EMAIL = "email";
		protected static final String REG_ID = "regId";
		protected static final String PUSH_NOTIFICATION = "dv.pn";
		protected static final String CLEAR_NOTIFICATION = "dv.cn";
		protected static final String CLEAR_NOTIFICATION_MESSAGE = "dv.cn.m";
		protected static final String CLEAR_NOTIFICATION_ACTION = "dv.cn.a";
		protected static final String CLEAR_NOTIFICATION_WHERE = "dv.cn.w";
		
	}
	
	/**
	 * Holds parameter values rather than names: the first two fields give the outer private
	 * constants package access, and START_SESSION and END_SESSION are the two session type
	 * strings.
	 */
	class Value
	{		
		// operating system
		protected static final String OPERATING_SYSTEM = JalrolioConstants.OPERATING_SYSTEM;
			
		// jalrolio library version
		protected static final String LIBRARY_VERSION = JalrolioConstants.LIBRARY_VERSION;
		
		// type of session
		protected static final String START_SESSION = "Start Session";
		protected static final String END_SESSION = "End Session";
	}
}
