/*
 * Static helper for device facts. getDeviceId depends on ContextHolder already having a context,
 * because it calls getContentResolver on whatever getContext returns.
 */
package com.jv.adnetwork.utils;

import android.provider.Settings;

import com.jv.adnetwork.data.ContextHolder;

public class GlobalUtils {

	/**
	 * The device's ANDROID_ID, read through the context that ContextHolder holds.
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(ContextHolder.getInstance().getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
