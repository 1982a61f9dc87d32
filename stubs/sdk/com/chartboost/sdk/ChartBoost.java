/*
 * showMoreApps logs "(cached)" only when cacheMoreApps ran after an install that had both app id
 * and signature set.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ChartBoost ad SDK, which no registry serves: only the calls that List_main
 * makes. It reaches no ad service; showMoreApps logs the page it would show.
 */
public class ChartBoost {

	private static ChartBoost shared;
	private final Context context;
	private String appId;
	private String appSignature;
	private boolean installed;
	private boolean moreAppsCached;

	private ChartBoost(Context context) {
		this.context = context;
	}

	public static ChartBoost getSharedChartBoost(Context context) {
		if (shared == null) {
			shared = new ChartBoost(context.getApplicationContext());
		}
		return shared;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSignature(String appSignature) {
		this.appSignature = appSignature;
	}

	public void install() {
		installed = appId != null && appSignature != null;
		Log.i("ChartBoost", "install " + appId + " for " + context.getPackageName() + ": " + installed);
	}

	public void cacheMoreApps() {
		moreAppsCached = installed;
	}

	public void showMoreApps() {
		Log.i("ChartBoost", "more apps page for " + appId + (moreAppsCached ? " (cached)" : " (not installed)"));
	}
}
