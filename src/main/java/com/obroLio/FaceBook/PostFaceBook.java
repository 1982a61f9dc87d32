/*
 * Shares plain text with one app through an ACTION_SEND intent limited to that app's package. When
 * the app is not installed, startActivity throws ActivityNotFoundException, which is logged and
 * does not reach the caller.
 */
package com.obroLio.FaceBook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * Shares a text through the Facebook app: a send intent addressed to its package.
 */
public class PostFaceBook {

	static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private final Activity activity;

	public PostFaceBook(Activity activity) {
		this.activity = activity;
	}

	public void openFaceBook(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// setPackage limits the intent to that package, so no other share targets are offered.
		intent.setPackage(FACEBOOK_PACKAGE);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.v("PostFaceBook", "Facebook app not found. " + ex);
		}
	}
}
