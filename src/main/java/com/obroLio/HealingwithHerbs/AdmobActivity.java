/*
 * Base activity that registers itself with the ContextHolder singleton on create and again on
 * resume, so the holder points at whichever subclass is in front.
 */
package com.obroLio.HealingwithHerbs;

import android.app.Activity;
import android.os.Bundle;

import com.jv.adnetwork.data.ContextHolder;

public class AdmobActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 ContextHolder.getInstance().setContext(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ContextHolder.getInstance().setContext(this);
	}
}
