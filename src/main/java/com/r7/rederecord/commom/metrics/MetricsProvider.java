/*
 * Contract for a metrics backend that records one hit from a parameter map.
 */
package com.r7.rederecord.commom.metrics;

import android.content.Context;

import java.util.Map;

public interface MetricsProvider {
	public void doHit(Context context, Map<MetricParam, String> params);
}
