/*
 * String constants for metrics: two tracking ids, a name prefix, a session-start marker, and
 * lowercase hyphenated labels for pages and sections. Nothing in this class reads them.
 */
package com.r7.rederecord.commom.metrics;

public class MetricConstantValues {
	
	public static final String TRACKING_ID_PROD = "UA-XXXXXXXX-7";
    public static final String TRACKING_ID_HOMOL = "UA-XXXXXXXX-8";

    public static final String PREFIX = "RedeRecord";

	public static final String START_SESSION = "start-session";
	
	public static final String HOME = "home";
	public static final String CHANNELS = "canais";
	public static final String NOW_ON_TV = "agora-na-tv";
	public static final String BROADCAST_PROGRAMMING = "grade-de-programacao";
	public static final String MORE_APPS = "mais-aplicativos";
	public static final String MENU = "menu";
	public static final String SEARCH = "search";
	
	public static final String POPULARS = "populares";
	public static final String MY_SHOWS = "meus-programas";
	public static final String ALL_OF_THEM = "todos";
	public static final String SEARCH_RESULT = "search-result";
	public static final String SUB_SECTION = "sub_section";
	public static final String VIDEO_FROM_INTERNAL = "interna-video";
	public static final String MY_SAVED_ITENS = "meus-itens-salvos";
}
