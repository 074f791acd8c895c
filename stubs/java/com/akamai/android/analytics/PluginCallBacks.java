package com.akamai.android.analytics;

/**
 * Stand-in for the Akamai media analytics plugin's session callback type (not the library): the
 * object an app hands to {@link AnalyticsPlugin#handleSessionInit}. This stand-in asks it
 * nothing, so it declares no methods.
 */
public interface PluginCallBacks {
}
