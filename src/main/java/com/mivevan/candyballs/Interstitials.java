/*
 * Wraps one full-screen interstitial ad and tracks its lifecycle in AD_STATE, which callers poll
 * through getAdSate. The constructor checks a purchase flag in shared preferences through
 * readState and, only when ads are not removed, builds a request (with the device location when
 * one is found) and starts loading; the listener callbacks then move the state to loaded or
 * failed. showFullScreenAd repeats the flag check, shows the ad only once it is loaded, and tears
 * it down via nullAllListner when ads have been removed. getLocation, saveLocation and
 * readLocation keep the last fix in a separate preferences file, so a location can still be sent
 * when no provider has one.
 */
package com.mivevan.candyballs;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitials extends AdListener 
{
	String TAG = "Interstitials" ;
	private InterstitialAd interstitialAd;
	Context m_pthis;
	
	//* Interstitials variable *//
	static public final int AD_NOT_CREATED = 0 ;
	static public final int AD_CREATED = 1 ;
	static public final int AD_LOADED = 2 ;
	static public final int AD_OPENED = 3 ;
	static public final int AD_FAILED = 4 ;
	static public final int AD_SHOWN = 5 ;
	
	int AD_STATE = AD_NOT_CREATED ;
	
	public Interstitials(Context mContext)
	{
		logError("Interstitials") ;
		m_pthis = mContext ;
		// Starts as failed so callers see a non-showable state when ads are removed; only the
		// branch below raises it to AD_CREATED.
		AD_STATE = AD_FAILED ;
        if( !readState(m_pthis.getResources().getString(
				R.string.IN_APP_ID_REMOVE_ADS), false) )
        {
			logError("Interstitials created") ;
			interstitialAd = new InterstitialAd(m_pthis);
			interstitialAd.setAdUnitId(m_pthis.getResources().getString(R.string.fullscreen_app_id));
			// Either a fresh provider fix or the one saved in preferences; null only when neither
			// exists, and then the request is built without a location.
			Location loc = getLocation();
			AdRequest adRequest ;
			if(loc!=null)
			{
				adRequest = new AdRequest.Builder().setLocation(loc)
						                           .tagForChildDirectedTreatment(false)
						                           .build();
				
			}
			else
			{
				adRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(false)
		        .build();
			}
			interstitialAd.loadAd(adRequest);
			// Registers this object so the overridden callbacks below update AD_STATE.
			interstitialAd.setAdListener(this);
			AD_STATE =  AD_CREATED ;
		}
	}
	public boolean readState(String keyValue,boolean defaultValue)
	{
		boolean val = defaultValue ;
		// Opens the in-app preferences file in private mode (0); a key never written yields
		// defaultValue, so with false an absent purchase record means ads are shown.
		SharedPreferences sp = m_pthis.getSharedPreferences(
				m_pthis.getResources().getString(R.string.IN_APP_PREF_NAME),
				0);
		val =sp.getBoolean(keyValue, defaultValue);
		return val ;
	}
	void logError(String msg)
	{
		return ;
	}
	@Override
	public void onAdLoaded() 
	{
		super.onAdLoaded();
		AD_STATE = AD_LOADED ;
		logError("Interstitials onAdLoaded") ;
	}

	@Override
	public void onAdOpened() 
	{
		super.onAdOpened();
		logError("Interstitials onAdOpened") ;
	}

	@Override
	public void onAdLeftApplication() 
	{
		super.onAdLeftApplication();
		logError("Interstitials onAdLeftApplication") ;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) 
	{
		super.onAdFailedToLoad(errorCode);
		// A failed load leaves interstitialAd in place with AD_STATE at AD_FAILED; nothing in this
		// class retries the load.
		AD_STATE = AD_FAILED ;
		logError("Interstitials onAdFailedToLoad") ;
	}

	@Override
	public void onAdClosed() 
	{
		super.onAdClosed();
		logError("Interstitials onAdClosed") ;
	}
	
	/**
	 * Detaches the listener and drops the ad so later callbacks change nothing; showFullScreenAd
	 * skips showing while interstitialAd is null.
	 */
	public void nullAllListner()
	{
		logError("Interstitials nullAllListner") ;
		AD_STATE = AD_FAILED ;
		if(interstitialAd!=null)
		{
			interstitialAd.setAdListener(null);
			interstitialAd = null ;
		}
		 
	}
	public void showFullScreenAd()
	{
		logError("showFullScreenAd 00000") ;
        if( !readState(m_pthis.getResources().getString(
				R.string.IN_APP_ID_REMOVE_ADS), false) )
        {
			// isLoaded keeps show() from running before the load callback arrives.
			if( interstitialAd != null && interstitialAd.isLoaded() )
			{
				logError("showFullScreenAd 11111") ;
				// Set before show(); it stays AD_SHOWN afterwards because onAdOpened and
				// onAdClosed do not touch the state.
				AD_STATE = AD_SHOWN ;
				interstitialAd.show();
			}
		}
		else
		{
			nullAllListner();
		}
	}
	
	public int getAdSate()
	{
		return AD_STATE ;
	}
	public void saveLocation(Location l) 
	{
		String mProvider ;
		long mTime ;
		long mElapsedRealtimeNanos ;
		double mLatitude ;
		double mLongitude ;
		boolean mHasAltitude ;
		double mAltitude ;
		boolean mHasSpeed ;
		float mSpeed ;
		boolean mHasBearing ;
		float mBearing ;
		boolean mHasAccuracy ;
		float mAccuracy ;
		mProvider       =  l.getProvider();
		mTime           =  l.getTime();
		// Stored as 0 rather than taken from the fix, and readLocation does not restore it.
		mElapsedRealtimeNanos  =  0 ;
		mLatitude       =  l.getLatitude();
		mLongitude      = l.getLongitude();
		mHasAltitude    = l.hasAltitude();
		mAltitude       = l.getAltitude();
		mHasSpeed       = l.hasSpeed();
		mSpeed          = l.getSpeed();
		mHasBearing     = l.hasBearing();
		mBearing        = l.getBearing();
		mHasAccuracy    = l.hasAccuracy();
		mAccuracy       = l.getAccuracy();
		
		SharedPreferences sp = m_pthis.getSharedPreferences("LOCATION", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("SAVED", true);
	    editor.putString("mProvider", mProvider);
	    editor.putLong("mTime", mTime);
	    editor.putLong("mElapsedRealtimeNanos", mElapsedRealtimeNanos);
	    // SharedPreferences has no double type, so coordinates are narrowed to float, which keeps
	    // about seven significant digits, e.g. 51.5073509 reads back as roughly 51.50735.
	    editor.putFloat("mLatitude", (float)mLatitude);
	    editor.putFloat("mLongitude", (float)mLongitude);
	    editor.putBoolean("mHasAltitude", mHasAltitude);
	    editor.putFloat("mAltitude", (float)mAltitude);
	    editor.putBoolean("mHasSpeed", mHasSpeed);
	    editor.putFloat("mSpeed", mSpeed);
	    editor.putBoolean("mHasBearing", mHasBearing);
	    editor.putFloat("mBearing", mBearing);
	    editor.putBoolean("mHasAccuracy", mHasAccuracy);
	    editor.putFloat("mAccuracy", mAccuracy);
	    // commit writes synchronously, so the fix is stored before getLocation returns it.
	    editor.commit();
	    
	}
	public Location readLocation()
	{
		Location l = null  ;
		SharedPreferences sp = m_pthis.getSharedPreferences("LOCATION", 0);
		// SAVED is written only by saveLocation, so before any fix has been saved this returns
		// null.
		if( sp.getBoolean("SAVED", false) )
		{
			l = new Location(sp.getString("mProvider", null));
			l.setProvider(sp.getString("mProvider", null));
			l.setTime(sp.getLong("mTime", 0));
			l.setLatitude(sp.getFloat("mLatitude", 0));
			l.setLongitude(sp.getFloat("mLongitude", 0));
			// Each has-flag decides whether the value is restored or the field cleared, so a
			// missing altitude, speed, bearing or accuracy stays absent instead of reading as 0.
			if( sp.getBoolean("mHasAltitude", false) )
				l.setAltitude(sp.getFloat("mAltitude", 0));
			else
				l.removeAltitude();
			if( sp.getBoolean("mHasSpeed", false) )
				l.setSpeed(sp.getFloat("mSpeed", 0));
			else
				l.removeSpeed();
			if( sp.getBoolean("mHasBearing", false) )
				l.setBearing(sp.getFloat("mBearing", 0));
			else
				l.removeBearing();
			if( sp.getBoolean("mHasAccuracy", false) )
				l.setAccuracy(sp.getFloat("mAccuracy", 0));
			else
				l.removeAccuracy();
			l.setExtras(null);
		}
		return l ;
	}
	public Location getLocation()
	{
		LocationManager locManager = (LocationManager) m_pthis.getSystemService(Context.LOCATION_SERVICE);
		Location location ;
		// Network is tried first, then GPS; whichever returns a fix overwrites the saved copy, and
		// the stored fix is used only when both are null.
		location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if( location != null )
			saveLocation(location);
		else
		{
			location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if( location != null )
				saveLocation(location);
			else
				location = readLocation() ;
		}		
		return location ;
	}
}
