/*
 * Stand-in for Play Games' leaderboard score, which no registry serves.
 */
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
	long getRawScore();
}
