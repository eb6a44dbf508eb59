/*
 * Receives Facebook SDK app-call results as a broadcast receiver, overriding the success and
 * failure callbacks with empty bodies so both outcomes are ignored.
 */
package com.mivevan.candyballs;

import android.os.Bundle;

import com.facebook.FacebookBroadcastReceiver;

public class DigiFacebookBroadcastReceiver extends FacebookBroadcastReceiver {
	
		 @Override
		  protected void onSuccessfulAppCall(
		      String appCallId, String action, Bundle extras) {
		  }
		 @Override
		  protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
		  }
	
	
}
