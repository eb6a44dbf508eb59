/*
 * Signs the player in to Google Play Games, then either opens the leaderboard screen or submits a
 * score passed in the intent, and closes itself afterward. The GOOGLE_GET_LEADERBOARD extra read
 * in onCreate picks the branch taken in onSignInSucceeded, which the base activity calls, like
 * onSignInFailed, when sign-in ends. The greeting text and the choice between sign-in and sign-out
 * bar live in mGreeting and mShowSignIn, and every change to them goes through updateUi.
 * Submitting first loads the player's stored all-time public score and sends the new one only when
 * none is stored or it is lower, then dismisses the progress dialog and finishes.
 */
package com.mivevan.candyballs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameActivity;

public class GoogleShare extends BaseGameActivity implements View.OnClickListener {

	TextView greeting;
	LinearLayout signInBar;
	LinearLayout signOutBar;
	/**
	 * Greeting shown whenever the player is signed out: at start, after sign-out and after a
	 * failed sign-in.
	 */
	final static String anonimous = "Hello, anonymous user (not signed in)!";

	String mGreeting;

	final int RC_RESOLVE = 5000;

	final int RC_UNUSED = 5001;

	/**
	 * Read from the Score extra with 0 as default; zero is refused before any leaderboard call.
	 */
	int score;
	/**
	 * Shown only on the submit path and dismissed on each outcome of it.
	 */
	ProgressDialog _dialog;
	/**
	 * True shows the sign-in bar and false the sign-out bar; it starts true to match the
	 * signed-out greeting.
	 */
	boolean mShowSignIn = true;
	/**
	 * GOOGLE_GET_LEADERBOARD picks viewing the leaderboard (true) or submitting a score (false);
	 * success turns true once sign-in succeeds and makes onResume finish the activity.
	 */
	boolean GOOGLE_GET_LEADERBOARD, success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googleshare);
		Log.e("onCreate share", "called");
		
		mGreeting = anonimous;

		greeting = (TextView) findViewById(R.id.hello);
		greeting.setText(anonimous);

		signInBar = (LinearLayout) findViewById(R.id.sign_in_bar);
		signOutBar = (LinearLayout) findViewById(R.id.sign_out_bar);

		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.sign_out_button).setOnClickListener(this);
		
		success = false;

		// A missing extra defaults to true, so a caller has to pass false to submit a score
		// instead of viewing the leaderboard.
		GOOGLE_GET_LEADERBOARD = getIntent().getBooleanExtra(
				"GOOGLE_GET_LEADERBOARD", true);
	}

	/*
	 * User pressed the sign in button.
	 */
	public void onSignInButtonClicked() {
		// start the asynchronous sign in flow
		beginUserInitiatedSignIn();

	}

	/**
	 * Signs out, then restores the anonymous greeting and the sign-in bar.
	 */
	public void onSignOutButtonClicked() {
		signOut();

		setGreeting(anonimous);
		setShowSignInButton(true);
	}

	/*
	 * Sets the hello message in the UI
	 */
	public void setGreeting(String greeting) {
		mGreeting = greeting;

		updateUi();
	}

	/*
	 * Set whether sign in is to be shown as on is to be shown as active.
	 */
	public void setShowSignInButton(boolean showSignIn) {
		mShowSignIn = showSignIn;

		updateUi();
	}

	/**
	 * Exactly one of the two bars is visible at a time, chosen by mShowSignIn.
	 */
	void updateUi() {
		// update the greeting in the UI
		TextView tv = (TextView) findViewById(R.id.hello);
		if (tv != null)
			tv.setText(mGreeting);

		// update whether sign in button is shown
		findViewById(R.id.sign_in_bar).setVisibility(
				mShowSignIn ? View.VISIBLE : View.GONE);

		findViewById(R.id.sign_out_bar).setVisibility(
				!mShowSignIn ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the views from the stored fields each time the activity becomes visible.
		updateUi();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("onResume", "Called");
		// After a successful sign-in, coming back here, for instance from the leaderboard screen,
		// closes this activity.
		if(success)
			finish();
	}

	/*
	 * onSignInFailed() function calls from BaseGameActivity.java get called
	 * when sign-in process failed and could put up the sign-in button.
	 */
	@Override
	public void onSignInFailed() {
		// Update UI to reflect the signed out state
		Log.e("onSignInFailed", "Called");
		setGreeting(anonimous);
		setShowSignInButton(true);
	}

	/*
	 * onSignInSucceeded() function calls from BaseGameActivity.java get called
	 * when sign-in process succeeded. Similarly It'll get called when user is
	 * already signed-in.
	 */
	@Override
	public void onSignInSucceeded() {

		// Set first, so that onResume closes the activity once the user returns from whatever
		// screen starts below.
		success = true;
		setShowSignInButton(false);
		String displayName;
		Player p = Games.Players.getCurrentPlayer(getApiClient());
		// The current player can be null, in which case the greeting shows question marks instead
		// of a name.
		if (p == null) {
			displayName = "???";
		} else {
			displayName = p.getDisplayName();
		}

		setGreeting("Hello, " + displayName);

		if (GOOGLE_GET_LEADERBOARD) {
			Log.e("onSignInSucceeded", "called");
			// RC_UNUSED is only a request code; the activity closes afterward because onResume
			// sees success set.
			startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(
							getApiClient(),
							getResources().getString(
									R.string.leaderboard_easy)), RC_UNUSED);
		} else {
			// Blocks the screen while the submission runs; since it cannot be cancelled, the key
			// listener below gives the user a back-key exit.
			_dialog = new ProgressDialog(this);
			_dialog.setTitle("Processing...");
			_dialog.setMessage("Please wait.");
			_dialog.setCancelable(false);
			_dialog.setIndeterminate(true);
			_dialog.show();
			_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						toast("Something went wrong.Please try after some time.");
						_dialog.dismiss();
						finish();
					}
					return false;
				}
			});

			score = getIntent().getIntExtra("Score", 0);
			Log.e("onSignInSucceeded", "called score " + score);
			// A zero score, which is also what a missing extra gives, is rejected before any
			// network call.
			if (score == 0) {
				toast("You can't submit Zero score.");
				_dialog.dismiss();
				finish();

			} else {
				updateLeaderboards(getApiClient(),
						getString(R.string.leaderboard_easy));

			}

		}

	}

	/**
	 * A result counts as valid only if it is non-null and its status code is STATUS_OK; anything
	 * else leads to the try-later toast.
	 */
	private boolean isScoreResultValid(
			Leaderboards.LoadPlayerScoreResult scoreResult) {

		Log.e("isScoreResultValid", "called " + "= "
				+ scoreResult.getStatus().getStatusCode() + "  scoreResult = "
				+ scoreResult.getScore());

		return scoreResult != null
				&& GamesStatusCodes.STATUS_OK == scoreResult.getStatus()
						.getStatusCode();
	}

	/**
	 * Loads the player's all-time public score on this leaderboard asynchronously; every path of
	 * the callback dismisses the dialog and finishes.
	 */
	private void updateLeaderboards(GoogleApiClient googleApiClient,
			String leaderboardId) {

		Games.Leaderboards
				.loadCurrentPlayerLeaderboardScore(googleApiClient,
						leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC)
				.setResultCallback(
						new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

							@Override
							public void onResult(
									Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
								if (isScoreResultValid(loadPlayerScoreResult)) {
									// A valid result with no score means nothing is stored yet,
									// and the else branch then submits the new score directly.
									if (loadPlayerScoreResult.getScore() != null) {
										long currentscore = loadPlayerScoreResult
												.getScore().getRawScore();
										score = getIntent().getIntExtra(
												"Score", 0);
										Log.e("updateLeaderboards",
												"called getScore = "
														+ currentscore
														+ "  current = "
														+ score);
										String str = "";
										// Only strictly lower stored scores are replaced: stored
										// 1200 with 1500 passed submits 1500, while stored 1500
										// with 1500 passed shows the already-higher message.
										if (currentscore < score) {
											Games.Leaderboards
													.submitScore(
															getApiClient(),
															getString(R.string.leaderboard_easy),
															score);
											str = "Your score = "
													+ score
													+ " is successfully submited.";

										} else {
											str = "You have already submitted a higher score.";
										}
										toast(str);
										_dialog.dismiss();
										finish();
									} else {
										score = getIntent().getIntExtra(
												"Score", 0);
										Games.Leaderboards
												.submitScore(
														getApiClient(),
														getString(R.string.leaderboard_easy),
														score);
										String str = "Your score = "
												+ score
												+ " is successfully submited.";
										toast(str);
										_dialog.dismiss();
										finish();
									}
								} else {
									toast("Cannot submit now. Please try after some time.");
									_dialog.dismiss();
									finish();
								}
							}
						});

	}

	/**
	 * Shows the text in a short, centered toast built from the custom toast layout.
	 */
	public void toast(String str) {
		View v = getLayoutInflater().inflate(R.layout.toast, null);
		TextView text = (TextView) v.findViewById(R.id.tostText);
		Toast toast = new Toast(this);
		toast.setView(v);
		toast.setGravity(Gravity.CENTER, 0, 0);
		text.setText(str);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onClick(View view) {
		// Clicks from any other view match no case and do nothing.
		switch (view.getId()) {
		case R.id.sign_in_button:
			// start the sign-in flow
			onSignInButtonClicked();
			break;
		case R.id.sign_out_button:
			// sign out.
			onSignOutButtonClicked();
			break;
		}

	}

}
