/*
 * Stand-in for Play Games' entry point, which no registry serves: the two parts the app calls.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Players Players = new Players();
	public static final Leaderboards Leaderboards = new Leaderboards();
}
