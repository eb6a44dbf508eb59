/*
 * Stand-in for Play Games' leaderboards, which no registry serves. The service is not here: this
 * keeps, per leaderboard id, the best score submitted in this process and answers from it.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads complete at once with status OK and ignore the time span and collection, unlike the
 * service; submitScore keeps only higher scores, so leaderboards ranked lower-is-better are not
 * honored.
 */
public class Leaderboards {

	public interface LoadPlayerScoreResult extends Result {
		LeaderboardScore getScore();
	}

	final Map<String, Long> best = new HashMap<String, Long>();

	public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra(
				"com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
			GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection) {
		final Long raw = best.get(leaderboardId);
		LoadPlayerScoreResult result = new LoadPlayerScoreResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			@Override
			public LeaderboardScore getScore() {
				if (raw == null)
					return null;
				return new LeaderboardScore() {
					@Override
					public long getRawScore() {
						return raw;
					}
				};
			}
		};
		return PendingResults.immediatePendingResult(result);
	}

	public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
		Long old = best.get(leaderboardId);
		if (old == null || old < score)
			best.put(leaderboardId, score);
	}
}
