/*
 * Stand-in for Play Games' players API, which no registry serves. No account signs in here, so
 * there is no current player.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
	public Player getCurrentPlayer(GoogleApiClient apiClient) {
		return null;
	}
}
