/*
 * Hosts one game session. onCreate reads the mode stored under "game" in the PUZZLE preferences.
 * It then builds a GameView either from the layout or from level bytes carried by the intent, and
 * keeps that view's thread in a static field that the other methods read. The lifecycle methods
 * pause the thread, save the current level index into the PUZZLE or ARCADE preferences, and attach
 * or detach the shared banner. showMyDialog builds the end-of-level dialog: it stores the best
 * score under "level"+room+index keys, reads totals back from those keys, and advances a five-step
 * cycle that can show an interstitial ad.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CandyBalls extends Activity {

	CandyGame frozenGame;
	public static final int MENU_SOUND_ON = 5;
	public static final int MENU_SOUND_OFF = 6;
	public static final int MENU_TOUCHSCREEN_AIM_THEN_SHOOT = 12;
	public static final int MENU_TOUCHSCREEN_POINT_TO_SHOOT = 13;
	/**
	 * Set by onBackPressed and read in onPause, where true releases the view and thread; onCreate
	 * and onResume clear it.
	 */
	public static boolean backPressed = false;
	/**
	 * Static, so the choice outlasts this activity instance; it is read and written only through
	 * the synchronized accessors below.
	 */
	private static boolean aimThenShoot = false;
	/**
	 * 1 selects puzzle mode and 2 arcade; onCreate reloads it from preferences, and onCreate,
	 * onPause and onNewIntent branch on it.
	 */
	public static int game = 1; // Puzzle Mode

	// Sound constants
	public static final int SOUND_WON = 0;
	public static final int SOUND_LOST = 1;
	public static final int SOUND_LAUNCH = 2;
	public static final int SOUND_DESTROY = 3;
	public static final int SOUND_REBOUND = 4;
	public static final int SOUND_STICK = 5;
	public static final int SOUND_NEWROOT = 6;
	/**
	 * Equals the number of sound ids above, 0 through 6.
	 */
	public static final int NUM_SOUNDS = 7;
	/**
	 * Preference files for puzzle and arcade progress; the "game" mode key itself is read from the
	 * PUZZLE file.
	 */
	public static final String PREFS_NAME_P = "PUZZLE";
	public static final String PREFS_NAME_A = "ARCADE";
	/**
	 * Action that onNewIntent requires before it swaps in custom levels.
	 */
	private static final String EDITORACTION = "com.mivevan.candyballs.GAME";
	/**
	 * True when the view was built from level bytes in an intent; onPause then saves under
	 * "levelCustom", and onNewIntent ignores further custom intents.
	 */
	private boolean activityCustomStarted = false;

	// Member (state) fields

	public GameView mGameView; // contains the game thread which manages itself

	/**
	 * Static so it is reachable without this instance; onPause sets it to null after a back press.
	 */
	public static GameView.GameThread mGameThread;

	Button share;
	Button submit;
	Typeface typeface;
	Button common;
	ImageView tital;
	TextView scrTxt;
	TextView highTxt;
	TextView levelTxt;
	Button google;
	/**
	 * Raw score for the current level; the dialog and share text show it multiplied by 100, so 7
	 * appears as 700.
	 */
	public static int score;
	/**
	 * Position in the five-step interstitial cycle that showAdd advances.
	 */
	public static int gameAddCounter;
	/**
	 * Interstitial created lazily by showAdd and replaced there once it is finished with.
	 */
	Interstitials fd = null;

	/**
	 * All four items are added every time; onPrepareOptionsMenu then hides one of each pair, so
	 * each pair works as a toggle.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_SOUND_ON, 0, R.string.menu_sound_on);
		menu.add(0, MENU_SOUND_OFF, 0, R.string.menu_sound_off);
		menu.add(0, MENU_TOUCHSCREEN_AIM_THEN_SHOOT, 0,
				R.string.menu_touchscreen_aim_then_shoot);
		menu.add(0, MENU_TOUCHSCREEN_POINT_TO_SHOOT, 0,
				R.string.menu_touchscreen_point_to_shoot);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Only the item that changes the setting stays visible: with sound on, just "sound off"
		// shows.
		menu.findItem(MENU_SOUND_ON).setVisible(!getSoundOn());
		menu.findItem(MENU_SOUND_OFF).setVisible(getSoundOn());
		menu.findItem(MENU_TOUCHSCREEN_AIM_THEN_SHOOT).setVisible(
				!getAimThenShoot());
		menu.findItem(MENU_TOUCHSCREEN_POINT_TO_SHOOT).setVisible(
				getAimThenShoot());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean selected = true;
		switch (item.getItemId()) {
		case MENU_SOUND_ON:
			setSoundOn(true);
			break;
		case MENU_SOUND_OFF:
			setSoundOn(false);
			break;
		case MENU_TOUCHSCREEN_AIM_THEN_SHOOT:
			setAimThenShoot(true);
			break;
		case MENU_TOUCHSCREEN_POINT_TO_SHOOT:
			setAimThenShoot(false);
			break;
		// Unknown ids return false so the platform can handle the item.
		default:
			selected = false;
			break;
		}
		return selected;
	}

	/**
	 * The sound flag lives in MenuOption, so this screen and that class share one value; these
	 * static methods lock on the CandyBalls class.
	 */
	public static synchronized boolean getSoundOn() {
		return (MenuOption.soundOn);
	}

	public static synchronized void setSoundOn(boolean so) {
		MenuOption.soundOn = so;
	}

	public static synchronized boolean getAimThenShoot() {
		return (aimThenShoot);
	}

	public static synchronized void setAimThenShoot(boolean ats) {
		aimThenShoot = ats;
	}
         /**
          * The dialog last built by showMyDialog; its key listener dismisses it through this
          * field.
          */
         Dialog d=null;
         
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before the first setContentView below, because the platform rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		backPressed = false;
		SharedPreferences sp = getSharedPreferences(PREFS_NAME_P, 0);
		// A missing mode key defaults to puzzle.
		game = sp.getInt("game", 1);
		gameAddCounter = 1;
		// Cleared before the view is built, so a score that restoreState brings back stays.
		score = 0;
		if (game == 1) // Puzzle Mode
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			Intent i = getIntent();
			// Without a "levels" extra, play uses the layout's view; otherwise the bytes go to a
			// GameView built in code.
			if (i == null || i.getExtras() == null
					|| !i.getExtras().containsKey("levels")) {
				activityCustomStarted = false;
				setContentView(R.layout.game);
				mGameView = (GameView) findViewById(R.id.game);
			} else {
				// Starting level is the saved "levelCustom" value unless the intent carries
				// "startingLevel". -2 marks that extra as absent, so 0 counts as a real level:
				// saved 4 with extra 9 starts at 9, and saved 4 with no extra starts at 4.
				int startingLevel = getSharedPreferences(PREFS_NAME_P,
						Activity.MODE_PRIVATE).getInt("levelCustom", 0); // saved
																			// level
																			// in
																			// case
																			// of
																			// custom
																			// mode
				int startingLevelIntent = i.getIntExtra("startingLevel", -2);
				if (startingLevelIntent != -2)
					startingLevel = startingLevelIntent;

				activityCustomStarted = true;
				if (mGameView == null)
					mGameView = new GameView(this, this,
							i.getExtras().getByteArray("levels"), startingLevel);
				setContentView(mGameView);
			}
			// Must follow view creation, since the thread comes from the view; saved state goes
			// into it before focus is given.
			mGameThread = mGameView.getThread();
			if (savedInstanceState != null) {
				mGameThread.restoreState(savedInstanceState);
			}
			mGameView.requestFocus();
		} else if (game == 2) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			Intent i = getIntent();
			if (i == null || i.getExtras() == null
					|| !i.getExtras().containsKey("levels_arcade")) {
				activityCustomStarted = false;
				setContentView(R.layout.game);
				mGameView = (GameView) findViewById(R.id.game);
			} else {
				int startingLevel = getSharedPreferences(PREFS_NAME_A,
						Activity.MODE_PRIVATE).getInt("levelCustom", 0); // saved
																			// level
																			// in
																			// case
																			// of
																			// custom
																			// mode
				int startingLevelIntent = i.getIntExtra("startingLevel", -2);
				if (startingLevelIntent != -2)
					startingLevel = startingLevelIntent;

				activityCustomStarted = true;
				if (mGameView == null)
					mGameView = new GameView(this, this,
							i.getExtras().getByteArray("levels_arcade"),
							startingLevel);
				setContentView(mGameView);
			}
			mGameThread = mGameView.getThread();
			if (savedInstanceState != null) {
				mGameThread.restoreState(savedInstanceState);
			}
			mGameView.requestFocus();
		}
		// Hands the view back to its thread; skipped when neither mode branch built a view.
		if (mGameView != null) {
			mGameThread.inGameThreadGameView(mGameView);
		}
		temp = this;
		createBanner();
	}

	Context temp;

	/**
	 * Builds the banner holder only once, because MenuOption.myTemp is a static field shared by
	 * all screens.
	 */
	private void createBanner() {

		if (MenuOption.myTemp == null)
			MenuOption.myTemp = new AdViewClass(this);
	}

	RelativeLayout rel;

	/**
	 * rel is assigned in AdOnResume, which runs before this in the lifecycle, and stays null while
	 * the screen has no banner layout. Removing the
	 * shared banner view detaches it so the next resume can add it again, because a view can have
	 * only one parent.
	 */
	private void AdOnPause() {
		if (MenuOption.myTemp != null && rel != null) {
			MenuOption.myTemp.AdOnPause();
			rel.removeAllViews();
			rel.removeAllViewsInLayout();
		}
	}

	private void AdOnResume() {
		// Levels handed in by intent show the bare GameView, which has no banner layout.
		if (MenuOption.myTemp != null && findViewById(R.id.ad) != null) {
			rel = (RelativeLayout) findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);
			MenuOption.myTemp.AdOnResume();
		}
	}

	int _room;

	/**
	 * Records a finished level's score first when the game flagged completion, then sets
	 * backPressed so the coming onPause frees the view. Puzzle mode reopens Grid on the stored
	 * room; arcade mode just finishes.
	 */
	public void onBackPressed() {
		Log.e("onBackPressed", "called");
		if (CandyGame.completed) {
			mGameView.scoremanager();
			// Cleared so the same completion is not scored a second time.
			CandyGame.completed = false;
		}

		backPressed = true;

		SharedPreferences sp = getSharedPreferences(PREFS_NAME_P, 0);
		if (sp.getInt("game", 1) == 1) {
			Intent frozen = new Intent(this, Grid.class);
			frozen.putExtra("room", sp.getInt("room", 0));
			startActivity(frozen);
		}
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("onResume", "called");
		AdOnResume();
		backPressed = false;

	}

	/**
	 * Gives true only when the active network reports both connected and available; a null
	 * context, no active network or any exception gives false. The service is fetched from this
	 * activity, not from the context argument.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean _isNetworkAvailable = false;
		if (context != null) {
			try {
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo i = connMgr.getActiveNetworkInfo();
				if (i != null && i.isConnected() && i.isAvailable())
					_isNetworkAvailable = true;
			} catch (Exception e) {
			}
		}

		return _isNetworkAvailable;
	}

	public void showAdd(int menucounter) {
		try {
			switch (menucounter) {
			case 1:

				if (fd == null) {
					fd = new Interstitials(this);
				} else {
					// Only a not created, failed or shown ad is replaced, after detaching its
					// listeners. Any other state keeps the current instance.
					if (fd.getAdSate() == Interstitials.AD_NOT_CREATED
							|| fd.getAdSate() == Interstitials.AD_FAILED
							|| fd.getAdSate() == Interstitials.AD_SHOWN) {
						fd.nullAllListner();
						fd = null;
						fd = new Interstitials(this);
					}
				}
				// The counter starts at 1 in onCreate and goes up on each of the first four
				// dialogs. The fifth call reaches default, which restarts the cycle at 1 and shows
				// the ad only once it has loaded.
				gameAddCounter++;
				break;

			case 2:
				gameAddCounter++;
				break;
			case 3:
				gameAddCounter++;
				break;
			case 4:
				gameAddCounter++;
				break;

			default:
				gameAddCounter = 1;
				// Case 1 creates fd at the start of each cycle. An ad that has not loaded yet is
				// skipped, not waited for, and any exception is dropped by the catch below.
				if (fd.getAdSate() == Interstitials.AD_LOADED) {
					fd.showFullScreenAd();
				}

				break;
			}
		} catch (Exception e) {}
	}

	/**
	 * Builds and shows a non-cancelable full-height dialog; the back key inside it dismisses the
	 * dialog and runs the activity's back handling. The typeface must load before the helper
	 * calls, because each helper applies it.
	 */
	public void showMyDialog() {
		
		d = new Dialog(this, R.style.FullHeightDialog); 
	    typeface = Typeface.createFromAsset(getAssets(),
				"CooperBlackStd_2.ttf");
	    d.setContentView(R.layout.gover_dialog);
	    d.setCancelable(false);
	    d.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					d.dismiss();
					onBackPressed();
					Log.e("Candy Game On Back Press","called");	
				}
				// False leaves the key event unconsumed.
				return false;
			}
		});
	  
	    // addListenerOnTital also sets submitScore, which the submit and Google buttons read when
	    // they are clicked.
	    addListenerOnCommon(d);
	    addListenerOnShare(d);
	    addListenerOnsubmit(d);
	    addListenerOnGoogle(d);
	    addListenerOnTital(d);
	   d.show();
	   // Counts this dialog in the ad cycle.
	   showAdd(gameAddCounter);
	}

	/**
	 * Keeps the best score per room and level under "level"+room+index; room 2, level 15 gives
	 * "level215". A score that only equals or trails the stored value changes nothing.
	 */
	void saveCurrentScore(int mode, int score) {
		SharedPreferences sp;
		if (mode == 1) {
			sp = getSharedPreferences(PREFS_NAME_P, 0);
		} else {
			sp = getSharedPreferences(PREFS_NAME_A, 0);
		}
		int room = sp.getInt("room", 0);
		int lev = mGameThread.getCurrentLevelIndex();
		String key = "level" + room + lev;
		int cmplet = sp.getInt(key, 0);
		if (cmplet < score) {
			Editor editor = sp.edit();
			editor.putInt(key, score);
			editor.commit();
		}
	}

	/**
	 * Reads the key that saveCurrentScore writes for the current room and level; gives 0 if
	 * nothing was saved.
	 */
	int getLevelScore(int mode) {
		SharedPreferences sp;
		if (mode == 1) {
			sp = getSharedPreferences(PREFS_NAME_P, 0);
		} else {
			sp = getSharedPreferences(PREFS_NAME_A, 0);
		}
		int room = sp.getInt("room", 0);
		int lev = mGameThread.getCurrentLevelIndex();
		String key = "level" + room + lev;
		return sp.getInt(key, 0);
	}

	/**
	 * Puzzle mode sums rooms 0 to 9 and levels 0 to 99, which is 1000 keys; arcade mode sums only
	 * the 100 levels of the stored room. Missing keys count as 0.
	 */
	int getHighScore(int mode) {
		int scr = 0;
		if (mode == 1) {
			SharedPreferences sp = getSharedPreferences(PREFS_NAME_P, 0);

			for (int room = 0; room < 10; room++) {
				for (int lev = 0; lev < 100; lev++) {
					String key = "level" + room + lev;
					scr += sp.getInt(key, 0);
				}
			}
			return scr;

		} else {
			SharedPreferences sp = getSharedPreferences(PREFS_NAME_A, 0);
			int room = sp.getInt("room", 0);
			for (int lev = 0; lev < 100; lev++) {
				String key = "level" + room + lev;
				scr += sp.getInt(key, 0);
			}
			return scr;

		}
	}

	/**
	 * Three lookups: without highscore, the value at tag+mode_room_level; with highscore but not
	 * getScore, the count stored at tag+mode_room; with both, a sum over rooms and levels 0
	 * through that count.
	 */
	int getCurrentScore(int mode, boolean highscore, boolean getScore,
			String SCORE_TAG) {
		SharedPreferences sp;
		String PREF;
		int scr = 0;

		if (mode == 1) {
			PREF = PREFS_NAME_P;
		} else {
			PREF = PREFS_NAME_A;
		}
		sp = getSharedPreferences(PREF, 0);
		String _score = SCORE_TAG + mode + "_" + sp.getInt("room", 0) + "_"
				+ sp.getInt("level", 0);
		if (highscore) {
			_score = SCORE_TAG + mode + "_" + sp.getInt("room", 0);
			int count = sp.getInt(_score, 0);
			if (getScore) {
				// Room 0 always counts; each true flag from cmp_room1 to cmp_room9 adds one, so
				// two set flags give rooms 0 to 2.
				int _roomCount = 1;
				for (int j = 1; j < 10; j++) {
					boolean cmproom = sp.getBoolean("cmp_room" + j, false);
					if (cmproom) {
						_roomCount = _roomCount + 1;
					}
				}
				Log.e("Room", count + "    room    " + _roomCount);
				for (int r = 0; r < _roomCount; r++) {
					// The count read for the current room bounds every room, and the bound is
					// inclusive: count 3 reads levels 0 to 3.
					for (int i = 0; i <= count; i++) {
						_score = "SCORE_" + mode + "_" + r + "_" + i;
						scr += sp.getInt(_score, 0);
					}
				}
				return scr;
			}
			return count;
		} else {
			scr = sp.getInt(_score, 0);
			return scr;
		}

	}

	/**
	 * Total best score times 100; set by addListenerOnTital and sent by the submit and Google
	 * buttons.
	 */
	int submitScore = 0;

	void addListenerOnTital(final Dialog d) {
		tital = (ImageView) d.findViewById(R.id.Tital);

		scrTxt = (TextView) d.findViewById(R.id.textScore);
		scrTxt.setTypeface(typeface);
		scrTxt.setShadowLayer(4, 2, 2, Color.rgb(200, 200, 200));
		scrTxt.setText("Current Score: " + score * 100);

		SharedPreferences _sp = getSharedPreferences(PREFS_NAME_P, 0);
		// Saving first means the high and level scores below already include this round.
		saveCurrentScore(_sp.getInt("game", 1), score);
		submitScore = getHighScore(_sp.getInt("game", 1)) * 100;
		highTxt = (TextView) d.findViewById(R.id.highScore);
		highTxt.setTypeface(typeface);
		highTxt.setShadowLayer(4, 2, 2, Color.rgb(200, 100, 100));
		highTxt.setText("Highest Score: " + submitScore);

		levelTxt = (TextView) d.findViewById(R.id.levelScore);
		levelTxt.setTypeface(typeface);
		levelTxt.setShadowLayer(4, 2, 2, Color.rgb(100, 200, 150));
		levelTxt.setText("Level Score: "
				+ getLevelScore(_sp.getInt("game", 1)) * 100);

		// The win panel needs all three flags, and anything else shows the lose panel;
		// addListenerOnCommon uses the same test to choose next or retry.
		if (CandyGame.levelCompleted && CandyGame.completed
				&& CandyGame.endOfGame)
			tital.setImageResource(R.drawable.win_panel);
		else
			tital.setImageResource(R.drawable.lose_panel);

		// Moves from 100 px above to 4 px below the resting spot over 800 ms, and fillAfter holds
		// the end position. One animation object drives all four views, so they move together.
		TranslateAnimation moveUptoDown = new TranslateAnimation(0, 0, -100, 4);
		moveUptoDown.setDuration(800);
		moveUptoDown.setFillAfter(true);

		tital.startAnimation(moveUptoDown);
		highTxt.startAnimation(moveUptoDown);
		levelTxt.startAnimation(moveUptoDown);
		scrTxt.startAnimation(moveUptoDown);

	}

	void addListenerOnShare(final Dialog d) {
		share = (Button) d.findViewById(R.id.Share);
		share.setTypeface(typeface);
		share.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));

		TranslateAnimation moveLefttoRight = new TranslateAnimation(-250, 4, 0,
				0);
		moveLefttoRight.setDuration(800);
		moveLefttoRight.setFillAfter(true);

		share.startAnimation(moveLefttoRight);

		share.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				facebookuse fbuse = new facebookuse(CandyBalls.this);
				// A zero score only gets a message; nothing is shared.
				if (score == 0) {
					fbuse.showMsg("Message","You have scored 0 points. Please score something and then share.");
				} else {
					SharedPreferences sp = getSharedPreferences(PREFS_NAME_P, 0);
					// The mode is re-read at click time. The level number shown is one-based, so
					// CandyGame.level 0 reads "Level 1".
					if (sp.getInt("game", 1) == 2) {
						final String description = "Wow, I completed  Level "
								+ (CandyGame.level + 1) + " with "  + score*100
								+ " points in Arcade Mode. Click on the link to challenge me!";
						
						fbuse.shareStatus("", description,"https://play.google.com/store/apps/details?id="+getPackageName());
					} else {
						final String description = "Wow, I completed  Level "
							+ (CandyGame.level + 1) + " with " + score*100
								+ " points in Puzzle Mode. Click on the link to challenge me!";
						
						fbuse.shareStatus("", description,"https://play.google.com/store/apps/details?id="+getPackageName());
					}
				}
			}
		});
	}

	void addListenerOnsubmit(final Dialog d) {
		submit = (Button) d.findViewById(R.id.Submit);
		submit.setTypeface(typeface);
		submit.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));

		TranslateAnimation moveRighttoLeft = new TranslateAnimation(250, 4, 0, 0);
		moveRighttoLeft.setDuration(800);
		moveRighttoLeft.setFillAfter(true);

		submit.startAnimation(moveRighttoLeft);
		submit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				facebookuse fbuse = new facebookuse(CandyBalls.this);
				// Sends the total high score, not the score of this round.
				fbuse.SubmittscorescoreOfplayer(submitScore);
			}
		});
	}

	void addListenerOnGoogle(final Dialog d) {
		google = (Button) d.findViewById(R.id.gogle);
		google.setTypeface(typeface);
		google.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
		TranslateAnimation moveLefttoRight = new TranslateAnimation(-250, 4, 0,
				0);
		moveLefttoRight.setDuration(800);
		moveLefttoRight.setFillAfter(true);

		google.startAnimation(moveLefttoRight);

		google.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				facebookuse fbuse = new facebookuse(CandyBalls.this);
				// Without a connection, only a message is shown.
				if (facebookuse.isNetworkAvailable(CandyBalls.this)) {
					Intent in = new Intent(CandyBalls.this, GoogleShare.class);
					in.putExtra("GOOGLE_GET_LEADERBOARD", false);
					in.putExtra("Score", submitScore);
					CandyBalls.this.startActivity(in);
				} else {
					fbuse.showMsg("Message","Unable to process the request, please check WIFI or GPRS settings and try again later.");
				}

			}
		});
	}

	void addListenerOnCommon(final Dialog d) {
		common = (Button) d.findViewById(R.id.Common);
		common.setTypeface(typeface);
		common.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));

		if (CandyGame.levelCompleted && CandyGame.completed
				&& CandyGame.endOfGame)
			common.setBackgroundResource(R.drawable.next_button);
		else
			common.setBackgroundResource(R.drawable.retry_button);

		TranslateAnimation moveRighttoLeft = new TranslateAnimation(250, 4, 0,
				0);
		moveRighttoLeft.setDuration(800);
		moveRighttoLeft.setFillAfter(true);

		common.startAnimation(moveRighttoLeft);

		common.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				getSharedPreferences(PREFS_NAME_P, 0);
				if (CandyGame.levelCompleted && CandyGame.completed
						&& CandyGame.endOfGame) {
					/*Next level*/

					score = 0;
				} else {
					score = 0;
				}
				CandyGame.dpEndOfGame = false;
				// synthetic touch lets the game view advance past the end-of-game state
				MotionEvent evt = MotionEvent.obtain(0, 0,
						MotionEvent.ACTION_DOWN, 10.0f, 10.0f, 0);
				evt.setAction(MotionEvent.ACTION_DOWN);
				// The event lands at 0,0 whatever coordinates were passed to obtain.
				evt.setLocation(0, 0);
				mGameView.onTouchEvent(evt);
				mGameView.updateGame();
				d.dismiss();
			}
		});

	}

	/**
	 * Pauses the thread and saves the level index so a later return can resume there. Normal
	 * puzzle play writes "level" unless "roomswitch" is set, normal arcade play writes
	 * "level_arcade", and custom levels write "levelCustom" in the mode's file.
	 */
	@Override
	protected void onPause() {
		Log.e("onPause", "called");
		super.onPause();
		AdOnPause();
		if (game == 1) // Puzzle Mode
		{
			mGameView.getThread().pause();
			Intent i = getIntent();
			if (i == null || activityCustomStarted != true) {
				SharedPreferences sp = getSharedPreferences(PREFS_NAME_P, 0);
				Editor editor = sp.edit();
				// With roomswitch set, the stored level stays as it was; commit then runs with no
				// changes.
				if (sp.getBoolean("roomswitch", false) == false) {
					editor.putInt("level", mGameThread.getCurrentLevelIndex());
				}
				editor.commit();
			} else {
				SharedPreferences sp = getSharedPreferences(PREFS_NAME_P, 0);
				Editor editor = sp.edit();
				editor.putInt("levelCustom", mGameThread.getCurrentLevelIndex());
				editor.commit();
			}
		} else if (game == 2) {
			mGameView.getThread().pause();
			Intent i = getIntent();
			if (i == null || activityCustomStarted != true) {
				SharedPreferences sp = getSharedPreferences(PREFS_NAME_A, 0);
				Editor editor = sp.edit();
				editor.putInt("level_arcade", mGameThread.getCurrentLevelIndex());
				editor.commit();
			} else {
				SharedPreferences sp = getSharedPreferences(PREFS_NAME_A, 0);
				Editor editor = sp.edit();
				editor.putInt("levelCustom", mGameThread.getCurrentLevelIndex());
				editor.commit();
			}
		}
		// Only a back press releases the game; other pauses keep the view for onResume.
		if (backPressed == true) {
			if (mGameView != null)
				mGameView.cleanUp();
			mGameView = null;
			mGameThread = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("onStop", "called");

	}

	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The thread writes its own state here; onCreate hands the bundle back through
		// restoreState.
		mGameThread.saveState(outState);
	}

	/**
	 * Only an intent with the GAME action, arriving while normal levels are showing, switches to
	 * custom levels: the old view is dropped, a new one is built from the bytes, and newGame
	 * starts it. Once custom levels are showing, later intents are ignored.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (game == 1) // Puzzle Mode
		{
			if (intent != null) {
				if (EDITORACTION.equals(intent.getAction())) {
					if (!activityCustomStarted) {
						activityCustomStarted = true;
						// kept, so a re-created screen builds the custom levels again
						setIntent(intent);
						int startingLevel = getSharedPreferences(PREFS_NAME_P,
								Activity.MODE_PRIVATE).getInt("levelCustom", 0); // saved
						// level
						// in
						// case
						// of
						// custom
						// mode
						int startingLevelIntent = intent.getIntExtra(
								"startingLevel", -2);
						if (startingLevelIntent != -2)
							startingLevel = startingLevelIntent;

						mGameView = null;
						mGameView = new GameView(this, this, intent.getExtras()
								.getByteArray("levels"), startingLevel);
						setContentView(mGameView);
						mGameThread = mGameView.getThread();
						// Unlike onCreate, no saved state is restored; the custom set starts fresh
						// at startingLevel.
						mGameThread.newGame();
						mGameView.requestFocus();
					}
				}
			}
		} else if (game == 2) {
			if (intent != null) {
				if (EDITORACTION.equals(intent.getAction())) {
					if (!activityCustomStarted) {
						activityCustomStarted = true;
						// kept, so a re-created screen builds the custom levels again
						setIntent(intent);
						int startingLevel = getSharedPreferences(PREFS_NAME_A,
								Activity.MODE_PRIVATE).getInt("levelCustom", 0); // saved
						// level
						// in
						// case
						// of
						// custom
						// mode
						int startingLevelIntent = intent.getIntExtra(
								"startingLevel", -2);
						if (startingLevelIntent != -2)
							startingLevel = startingLevelIntent;

						mGameView = null;
						mGameView = new GameView(this, this, intent.getExtras()
								.getByteArray("levels_arcade"), startingLevel);
						setContentView(mGameView);
						mGameThread = mGameView.getThread();
						mGameThread.newGame();
						mGameView.requestFocus();
					}
				}
			}
		}
	}
}
