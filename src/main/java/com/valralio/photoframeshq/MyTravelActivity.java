/*
 * Routes the app at launch without a layout. It refreshes frame data, then opens MainActivity when
 * the privacycheck1 preference is true and PrivacyActivity otherwise, and finishes itself.
 * findCachedView memoizes findViewById results in a lazily created map.
 */
package com.valralio.photoframeshq;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

public final class MyTravelActivity extends TopActivity
{
	private HashMap viewCache;

	@Override
    protected final void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
		// Open the main screen once the privacy policy was accepted, otherwise the privacy screen
		SharedPreferences sp=getSharedPreferences(getPackageName(),MODE_PRIVATE);

		this.refreshFrameData();

		if (sp.getBoolean("privacycheck1",false)) {
			this.openActivity(MainActivity.class);
			Log.e("Morgan", "if block");
		} else {
			Log.e("Morgan", "else block");
			this.openActivity(PrivacyActivity.class);
		}
		// Because this activity finishes, Back from the opened screen does not return here.
		finish();
	}

	@Override
	public final View findCachedView(int id){
		if (this.viewCache == null) {
			this.viewCache = new HashMap<Integer, View>();
		}

		Object view = this.viewCache.get(Integer.valueOf(id));
		// A missing id is stored as null, so that id is looked up again on every call.
		if (view == null) {
			View foundView = this.findViewById(id);
			this.viewCache.put(Integer.valueOf(id), foundView);
			view = foundView;
		}
		return (View) view;
	}
}
