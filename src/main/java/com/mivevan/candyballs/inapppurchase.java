/*
 * Handles the remove-ads purchase. The constructor binds to the billing service, and the
 * connection callback checks support and ownership, then writes the flag into the IN_APP_PREF_NAME
 * preferences under the item id. onBuyButtonClicked needs the mService that the callback sets. The
 * activity has to pass its results to onActivityResult so that a completed purchase is saved under
 * the same key.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Remove-ads purchase through the store's in-app billing service (API 3). It binds to the
 * service, learns whether the item is owned and saves that where the screens read it, and sets
 * proceed once that is known or once billing proves unavailable.
 */
public class inapppurchase {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int REQUEST_CODE = 10001;

	Activity m_pthis;
	String sku;
	IInAppBillingService mService;
	public boolean proceed = false;

	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			try {
				// The check asks for API version 3 and the "inapp" type. Any other answer clears
				// mService, so a later buy attempt ends in the toast.
				if (mService != null && mService.isBillingSupported(3, m_pthis.getPackageName(), "inapp") == BILLING_RESPONSE_RESULT_OK) {
					Bundle owned = mService.getPurchases(3, m_pthis.getPackageName(), "inapp", null);
					ArrayList<String> items = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					// Ownership is recorded only for an OK response whose item list contains the
					// sku. Nothing here ever writes false, so a flag saved earlier is kept.
					if (owned.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK && items != null && items.contains(sku))
						saveState(sku, true);
				} else
					mService = null;
			} catch (Exception e) {
				mService = null;
			}
			// proceed is set after success, refusal or exception alike, so anything waiting on it
			// is released in every case.
			proceed = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	public inapppurchase(Activity activity) {
		m_pthis = activity;
		sku = activity.getResources().getString(R.string.IN_APP_ID_REMOVE_ADS);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		try {
			// If binding fails or throws, no callback will come, so proceed is set at once.
			if (!activity.getApplicationContext().bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE))
				proceed = true;
		} catch (Exception e) {
			proceed = true;
		}
	}

	/**
	 * Starts the store's purchase flow; its answer comes back to the activity's onActivityResult
	 * with REQUEST_CODE.
	 */
	public void onBuyButtonClicked(int payload) {
		try {
			// The integer payload is sent as the purchase's payload string. With no bound service
			// this call throws and ends in the toast.
			Bundle buy = mService.getBuyIntent(3, m_pthis.getPackageName(), sku, "inapp", String.valueOf(payload));
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			m_pthis.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			Toast.makeText(m_pthis, "The store is not available, please try again later.", Toast.LENGTH_LONG).show();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, cancellations, missing data and non-OK responses are ignored. A
		// missing RESPONSE_CODE defaults to 0, which counts as OK.
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
				|| data.getIntExtra("RESPONSE_CODE", 0) != BILLING_RESPONSE_RESULT_OK)
			return;
		try {
			// The purchase JSON must name this sku as its productId; malformed JSON or a missing
			// field is silently ignored.
			if (sku.equals(new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId")))
				saveState(sku, true);
		} catch (Exception e) {
		}
	}

	void saveState(String keyValue, boolean value) {
		Editor editor = m_pthis.getSharedPreferences(m_pthis.getResources().getString(R.string.IN_APP_PREF_NAME), 0).edit();
		editor.putBoolean(keyValue, value);
		editor.commit();
	}
}
