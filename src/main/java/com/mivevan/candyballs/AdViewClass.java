package com.mivevan.candyballs;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The banner every screen shares: one AdView in myView, which each screen adds to its R.id.ad
 * layout on resume and removes again on pause. Once remove-ads is bought no ad is requested and
 * the view stays hidden.
 */
public class AdViewClass {
	public static AdView myView;
	Context m_pthis;

	public AdViewClass(Context mContext) {
		m_pthis = mContext;
		myView = new AdView(mContext);
		myView.setAdSize(AdSize.SMART_BANNER);
		myView.setAdUnitId(mContext.getResources().getString(R.string.banner_ad_unit_id));
		if (adsRemoved())
			myView.setVisibility(View.GONE);
		else
			myView.loadAd(new AdRequest.Builder().build());
	}

	// the same flag Interstitials and MenuOption read
	boolean adsRemoved() {
		return m_pthis.getSharedPreferences(m_pthis.getResources().getString(R.string.IN_APP_PREF_NAME), 0)
				.getBoolean(m_pthis.getResources().getString(R.string.IN_APP_ID_REMOVE_ADS), false);
	}

	public void AdOnPause() {
		myView.pause();
	}

	public void AdOnResume() {
		if (adsRemoved())
			myView.setVisibility(View.GONE);
		else
			myView.resume();
	}

	// drops the holder too, so the next screen that needs the banner builds a fresh one
	public void AdOnDestroy() {
		myView.destroy();
		MenuOption.myTemp = null;
	}
}
