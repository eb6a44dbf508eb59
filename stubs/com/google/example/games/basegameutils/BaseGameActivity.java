/*
 * Stand-in for the game-services helper base activity, which no registry serves. The sign-in
 * service is not rebuilt: the player is signed in only when they ask (beginUserInitiatedSignIn),
 * with no account and no network, until signOut; on start the activity is told which it is.
 * There is no GoogleApiClient here: getApiClient() answers null and the Games stand-ins need none.
 */
package com.google.example.games.basegameutils;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends FragmentActivity {
	static boolean signedIn = false;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onStart() {
		super.onStart();
		if (signedIn)
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	protected GoogleApiClient getApiClient() {
		return null;
	}

	protected void beginUserInitiatedSignIn() {
		signedIn = true;
		onSignInSucceeded();
	}

	protected void signOut() {
		signedIn = false;
	}
}
