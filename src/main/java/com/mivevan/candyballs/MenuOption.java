/*
 * Runs the game's main menu screen: it plays looping menu music, animates the candy and side
 * images, styles and wires the menu buttons, and manages a banner ad and a counted interstitial
 * ad. onCreate builds the fixed parts; each onResume re-finds the buttons and re-attaches
 * listeners, the banner and the music, and onPause releases the player and drops the button
 * references again. Static fields carry the sound switch, the shared banner holder, the
 * interstitial and a click counter across instances. A stored remove-ads flag, read through
 * readState, hides the purchase button and tears the ads down.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class MenuOption extends Activity {

	ImageView candy;
	MediaPlayer plyer;
	final Context context = this;
	public static boolean skipCode = false;
	int i = 0;
	Typeface typeface;
	Dialog d = null;
	Button sound_on, sound_off, dummy_1, dummy_2, go_on;
	int chk_A,chk_P;
	ImageButton Fb_Leader,Google_Leader;

	facebookuse fbuse;
	AnimationDrawable frameAnimation;
	public static final String check = "CHECK";
	int flg;
	/**
	 * Shared music switch; the sound button flips it, and each place that creates or starts the
	 * menu player checks it first.
	 */
	public static boolean soundOn = true;
	Button about_us, new_game, sound, high_score, more_apps, share, removeAds;
	/**
	 * Static, so one banner holder outlives a single menu instance; createBanner only builds it
	 * while it is still null.
	 */
	static AdViewClass myTemp;
	Context temp;
	/**
	 * Only created in onCreate while the remove-ads flag is unset; stays null otherwise, which
	 * makes the remove-ads click and onActivityResult do nothing.
	 */
	inapppurchase purchse;
	RelativeLayout linearLayout, jRunLayout;
	/**
	 * Ad container found in AdOnResume; AdOnPause clears it using this reference.
	 */
	RelativeLayout rel;
	/**
	 * Static interstitial shared with showAdd; AdOnDestroy detaches its listeners and clears it.
	 */
	public static Interstitials fd = null;

	/**
	 * Counts menu clicks that leave or cover the menu; showAdd reads it on each resume to decide
	 * whether to load or show the interstitial.
	 */
	public static int menuAddCounter = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuoption);

		linearLayout = (RelativeLayout) findViewById(R.id.linearLayout1);
		// The background is decoded from the assets folder rather than taken from a drawable
		// resource.
		linearLayout.setBackgroundDrawable(getBitmapDrawableFromAsset("background_menu.jpg"));
		
		// Skips setting up the purchase helper once the remove-ads flag is stored as true.
		if ( !readState(getResources().getString(R.string.IN_APP_ID_REMOVE_ADS), false) )
			purchse = new inapppurchase(this);

		try
		{
			plyer = MediaPlayer.create(getApplicationContext(), R.raw.menu);
			// With sound on, the player loops at full volume; the else branch is reached with
			// sound off or when create returned null, and any exception there is swallowed by the
			// empty catch.
			if (plyer != null && soundOn)
			{
				plyer.setVolume(100, 100);
				plyer.setLooping(true);
				plyer.start();
			}
			else
			{
				plyer.prepare();
				plyer.start();
			}
		}
		catch (Exception e)
		{
		}

		ImageView background_l = (ImageView) findViewById(R.id.animate_l);
		background_l.setBackgroundResource(R.anim.animation_l);

		final AnimationDrawable frameAnimation_l = (AnimationDrawable) background_l.getBackground();

		// Starting a frame animation is deferred with post so it runs after the view is attached
		// to the window; the right-hand image below does the same.
		background_l.post(new Runnable()
		{
			public void run()
			{

				frameAnimation_l.start();

			}
		});

		ImageView background_r = (ImageView) findViewById(R.id.animate_r);
		background_r.setBackgroundResource(R.anim.animation_r);

		final AnimationDrawable frameAnimation_r = (AnimationDrawable) background_r.getBackground();

		background_r.post(new Runnable()
		{
			public void run()
			{

				frameAnimation_r.start();

			}
		});

		candy = (ImageView) findViewById(R.id.candy);
		candy.setImageResource(R.drawable.candy);

		// Offsets are relative to the view: the candy starts 250 px above its layout position and
		// drops into place over 800 ms, and fillAfter keeps it at the end position.
		final TranslateAnimation  moveToptoBottom = new  TranslateAnimation ( 0 , 0 ,-250 , 0 );
		moveToptoBottom .setDuration (800);
		moveToptoBottom .setFillAfter ( true );
		candy.startAnimation(moveToptoBottom );

		fbuse = new facebookuse(this);

		createBanner();
	}

	private void createBanner() {

		// Stores the activity for showAdd, which builds interstitials from this context.
		temp = this;
		if (myTemp == null) {
			myTemp = new AdViewClass(this);
		}

	}

	/**
	 * Paired with AdOnResume: removing the banner view from its container on pause lets the next
	 * resume add the same shared view again, since a view that still has a parent cannot be added
	 * to another.
	 */
	public void AdOnPause() {
		if (myTemp != null) {
			myTemp.AdOnPause();
			rel.removeAllViews();
		}
	}

	public void AdOnResume() {
		if (myTemp != null) {
			// Looks the container up again on each resume and attaches the shared view held by
			// AdViewClass.
			rel = (RelativeLayout) findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);
			myTemp.AdOnResume();
		}
	}

	/**
	 * Tears down the banner, detaches and drops the interstitial and restarts the click count at
	 * 0; called from finish and when remove-ads is found bought.
	 */
	public void AdOnDestroy() {
		if (myTemp != null) {
			myTemp.AdOnDestroy();
		}

		if (fd != null) {
			fd.nullAllListner();
			fd = null;
		}
		menuAddCounter = 0;
	}

	/**
	 * Acts only with a network: 0 loads a fresh interstitial or replaces one that was never
	 * created, failed or already shown; 1 and 2 wait; 3 or more shows a loaded ad and resets the
	 * count, or replaces a failed one. Example: three menu clicks give a count of 3, so the next
	 * resume shows a loaded ad and sets the count back to 0; if the ad is still loading, the count
	 * stays and the next resume tries again.
	 */
	public void showAdd(int menucounter) {
		try {
			if (isNetworkAvailable(context)) {
				switch (menucounter) {
				case 0:

					if (fd == null) {
						fd = new Interstitials(temp);
					} else {
						// recreate the interstitial when it is not created, failed or shown
						if (fd.getAdSate() == Interstitials.AD_NOT_CREATED
								|| fd.getAdSate() == Interstitials.AD_FAILED
								|| fd.getAdSate() == Interstitials.AD_SHOWN) {
							fd.nullAllListner();
							fd = null;
							fd = new Interstitials(temp);
						}
					}

					break;
				case 1:
				case 2:
					break;

				// Any exception here, for example with no interstitial yet, falls into the empty
				// catch below.
				default:
					// for final show
					if (fd.getAdSate() == Interstitials.AD_LOADED) {

						menuAddCounter = 0;
						fd.showFullScreenAd();
					} else if (fd.getAdSate() == Interstitials.AD_FAILED) {

						menuAddCounter = 0;
						fd.nullAllListner();
						fd = null;
						fd = new Interstitials(temp);
					}
					break;
				}
			}
		}

		catch (Exception e) {

		}

	}

	/**
	 * Check the network availablity of device
	 */
	public boolean isNetworkAvailable(Context context) {
		try {
			if (context != null) {
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo i = connMgr.getActiveNetworkInfo();
				if (i == null || !i.isConnected() || !i.isAvailable()) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public void myexit()
	{

		// Back-button confirmation: Exit goes through finish so ads are torn down, Cancel just
		// closes the dialog, and Rate us opens the store page.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MenuOption.this);
		// Setting Dialog Title
		alertDialog.setTitle("Confirm Exit...");
		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.icon);


		// Setting Positive "Exit" Button
		alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});

		// Setting Negative "Cancel" Button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		// Setting Neutral "Rate us" Button
		alertDialog.setNeutralButton("Rate us", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				openURL("market://details?id=com.mivevan.candyballs");
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Opens the string as a URI with ACTION_VIEW, letting the system choose the handling app.
	 */
	public void openURL(String what)
	{
		Intent i = new Intent(android.content.Intent.ACTION_VIEW);
		i.setData(Uri.parse(what));
		startActivity(i);
	}

	@Override
	public void onBackPressed()
	{
		myexit();
	}

	@Override
	public void finish()
	{
		// Ads are released before the activity finishes.
		AdOnDestroy();
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	protected void onPause()
	{
		// logError has an empty body, so this call does nothing.
		logError("onPause");
		AdOnPause();
		super.onPause();

		// The player is released on every pause, so onResume has to build it again.
		if (plyer != null)
		{
			plyer.release();
			plyer = null;
		}

		// Drops the button references; setResource must run again before any listener method uses
		// them.
		resetResource();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (plyer != null)
		{
			plyer.release();
			plyer = null;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		logError("OnResume");
		// Resume order matters: the banner holder must exist before AdOnResume attaches its view,
		// and showAdd uses the count left by the last click.
		createBanner();
		AdOnResume();
		showAdd(menuAddCounter);

		addListenerOnJRunner();

		try
		{
			// Builds the player again after onPause released it, but only while sound is on.
			if (plyer == null && soundOn)
			{
				plyer = MediaPlayer.create(getApplicationContext(), R.raw.menu);

			}

			if (plyer != null && soundOn)
			{
				plyer.setVolume(100, 100);
				plyer.setLooping(true);
				plyer.start();
			}
			else
			{
				plyer.prepare();
				plyer.start();
			}
		}
		catch (Exception e)
		{
		}

		// Must precede the listener methods, because they use the buttons that setResource finds
		// after resetResource cleared them.
		setResource();
		addListenerOnNewGame();
		addListnerOnSound();
		addListenerOnHighScore();
		addListenerOnAboutUs();
		addListenerOnMoreApps();
		addListenerOnShare();
		addListenerOnRemoveAds();
		try
		{
			// frameAnimation is never assigned in this class, so the catch handles the call
			// failing.
			frameAnimation.start();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * If the asset cannot be opened, the exception is printed and the stream passed on stays null.
	 */
	private Bitmap getBitmapFromAsset(String strName)
	{
		AssetManager assetManager = getAssets();

		InputStream istr = null;
		try
		{
			istr = assetManager.open(strName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try
		{
			if (istr != null)
				istr.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	// to get a {Drawable} instance, instead of Bitmap
	private BitmapDrawable getBitmapDrawableFromAsset(String strName)
	{
		AssetManager assetManager = getAssets();

		InputStream istr = null;
		try
		{
			istr = assetManager.open(strName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Asks the VM to collect garbage before the decode allocates the full-screen bitmap.
		System.gc();
		Runtime.getRuntime().gc();

		BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(istr));
		try
		{
			if (istr != null)
				istr.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return drawable;
	}

	@Override
	protected void onRestart()
	{

		super.onRestart();

		try
		{

			// Rebuilds the player from scratch; any failure along the way, such as a player
			// already released and cleared by onPause, ends in the empty catch.
			plyer.release();
			plyer.reset();
			plyer = null;
			plyer = MediaPlayer.create(getApplicationContext(), R.raw.menu);

			if (plyer != null && soundOn)
			{
				plyer.setVolume(100, 100);
				plyer.setLooping(true);
				plyer.start();
			}
			else
			{
				plyer.prepare();
				plyer.start();
			}
		}
		catch (Exception e)
		{
		}
	}



	public void addListenerOnNewGame()
	{
		// effects
		final TranslateAnimation  moveLefttoRight = new  TranslateAnimation( 250 , 4,0 ,0 );
		moveLefttoRight .setDuration (800);
		moveLefttoRight .setFillAfter ( true );
		new_game.startAnimation(moveLefttoRight);;


		new_game.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Counts toward the interstitial shown on a later resume.
				menuAddCounter++;

				SharedPreferences sp = getSharedPreferences("PUZZLE", MODE_PRIVATE);
				Editor editor = sp.edit();
				// Writes 1 under key game in the PUZZLE preferences before opening level
				// selection.
				editor.putInt("game", 1);
				editor.commit();

				Intent in = new Intent(MenuOption.this, LeveOptionMenu.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			}
		});
	}

	public void addListnerOnSound()
	{

		sound = (Button) findViewById(R.id.Sound);

		if ( !soundOn )
		{
			// effects
			final TranslateAnimation  moveLefttoRight = new  TranslateAnimation( -250 , 4,0 ,0 );
			moveLefttoRight .setDuration (800);
			moveLefttoRight .setFillAfter ( true );
			sound.startAnimation(moveLefttoRight);;

		}
		else if (soundOn)
		{
			// effects
			final TranslateAnimation  moveLefttoRight = new  TranslateAnimation( -250 , 4,0 ,0 );
			moveLefttoRight .setDuration (800);
			moveLefttoRight .setFillAfter ( true );
			sound.startAnimation(moveLefttoRight);;
		}


		sound.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// The label names the action of the next click, so turning sound on shows Sound
				// Off; setResource applies the same rule.
				if (!soundOn)
				{
					sound.setText("Sound Off");
					// The game class keeps its own sound switch, set here alongside soundOn.
					CandyBalls.setSoundOn(true);
					try
					{

						plyer = MediaPlayer.create(getApplicationContext(), R.raw.menu);

						if (plyer != null)
						{
							plyer.setVolume(100, 100);
							plyer.setLooping(true);
							plyer.start();
						}
						else
						{
							plyer.prepare();
							plyer.start();
						}
					}
					catch (Exception e)
					{
					}

					soundOn = true;
				}
				else
				{

					sound.setText("Sound On");
					CandyBalls.setSoundOn(false);
					if (plyer != null)
					{
						// Turning sound off releases the player rather than pausing it, so turning
						// it back on creates a new one.
						plyer.release();
						plyer = null;
					}

					soundOn = false;

				}
			}
		});
	}

	public void addListenerOnHighScore()
	{
		// Reads check_flag from the CHECK preferences, defaulting to 0.
		SharedPreferences sp = getSharedPreferences(check, MODE_PRIVATE);
		flg = sp.getInt("check_flag", 0);

		// effects
		final TranslateAnimation  moveRighttoLeft = new  TranslateAnimation( 250 , 4,0 ,0 );
		moveRighttoLeft .setDuration (800);
		moveRighttoLeft .setFillAfter ( true );
		high_score.startAnimation(moveRighttoLeft);;

		high_score.setFocusable(true);
		high_score.setClickable(true);
		high_score.setEnabled(true);
		high_score.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menuAddCounter++;

				// The score dialog's back key then calls showAdd with this raised count.
				showScoreDialog();

			}
		});
	}

	public void addListenerOnAboutUs()
	{

		// effects
		final TranslateAnimation  moveLefttoRight = new  TranslateAnimation( -250 , 4,0 ,0 );
		moveLefttoRight .setDuration (800);
		moveLefttoRight .setFillAfter ( true );
		about_us.startAnimation(moveLefttoRight);;


		about_us.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menuAddCounter++;

				Intent in = new Intent(MenuOption.this, AboutUs.class);
				startActivity(in);

			}
		});

	}

	public void addListenerOnMoreApps()
	{

		// effects
		final TranslateAnimation  moveRighttoLeft = new  TranslateAnimation( 250 , 4,0 ,0 );
		moveRighttoLeft .setDuration (800);
		moveRighttoLeft .setFillAfter ( true );
		more_apps.startAnimation(moveRighttoLeft);;

		more_apps.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{

					menuAddCounter++;

					Intent in = new Intent(getApplicationContext(), MoreApps.class);
					startActivity(in);
				}
				catch (Exception e)
				{
				}
			}
		});
	}

	public void addListenerOnShare()
	{
		// effects
		final TranslateAnimation  moveRighttoLeft = new  TranslateAnimation( 250 , 4,0 ,0 );
		moveRighttoLeft .setDuration (800);
		moveRighttoLeft .setFillAfter ( true );
		share.startAnimation(moveRighttoLeft);;
		share.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				menuAddCounter++;

				Intent in = new Intent(MenuOption.this, Share.class);
				startActivity(in);

			}
		});

	}
	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		super.onWindowFocusChanged(hasFocus);
		
		// Runs only when the window regains focus, which covers returning from the purchase flow.
		if ( !hasFocus ) {
			return;
		}
		// CHECK fro removeAds
		if ( readState(getResources().getString(R.string.IN_APP_ID_REMOVE_ADS), false)) {
			removeAds.setVisibility(View.GONE);
			AdOnPause();
			AdOnDestroy();
		}		
		
	}

	// store and retrieve flags in the in-app preferences
	public boolean readState(String keyValue, boolean defaultValue){
		// Both helpers use the preferences file named by a string resource in mode 0, which is
		// MODE_PRIVATE; saveState writes synchronously with commit.
		SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.IN_APP_PREF_NAME) , 0);
		return sp.getBoolean(keyValue, defaultValue);
	}

	public void saveState(String keyValue, boolean value){
		SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.IN_APP_PREF_NAME) , 0);
		Editor editor = sp.edit();
		editor.putBoolean(keyValue, value);
		editor.commit();
	}
	
	public void addListenerOnJRunner()
	{
		jRunLayout = (RelativeLayout) findViewById(R.id.animLayout);
		jRunLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				try
				{
					// Opens another game's store page; any failure, including no app to handle the
					// market URI, is swallowed.
					menuAddCounter++;
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setData(Uri.parse("market://details?id=com.mivevan.appleshoot"));
					startActivity(intent1);

				}
				catch (Exception e)
				{
				}
			}
		});
	}
	
	public void addListenerOnRemoveAds(){
		
		// The button stays hidden once the purchase flag is stored.
		if ( readState( getResources().getString(R.string.IN_APP_ID_REMOVE_ADS), false)) {
			removeAds.setVisibility(View.GONE);
			
		}
		
		removeAds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					
					// Purchases need a network; without one, a message asks the user to check
					// settings. The 100 passed is the helper's own argument.
					if( isNetworkAvailable(MenuOption.this) ){
						if ( MenuOption.this.purchse != null) {
							purchse.onBuyButtonClicked(100);
						}
					} else {
					    MenuOption.this.showMsg("Message","Unable to process the request, please check WIFI or GPRS settings and try again later.");
					}

				} catch (Exception e) {
				}
			}
		});
	}
	private void showScoreDialog()
	{
		typeface = Typeface.createFromAsset(context.getAssets(),"CooperBlackStd_2.ttf");

		// The dialog is not cancelable and its key listener consumes every key, so only the back
		// key, which dismisses it and rechecks the interstitial, closes it besides its own
		// buttons.
		d = new Dialog(this, R.style.FullHeightDialog);
		d.setContentView(R.layout.score_dialog);
		d.setCancelable(false);
		d.setOnKeyListener(new Dialog.OnKeyListener()
		{

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
			{

				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					d.dismiss();
					showAdd(menuAddCounter);
				}

				return true;
			}
		});

		addListenerOnFb_Leader(d);
		addListenerOnGoogle_Leader(d);

		d.show();

	}


	void addListenerOnFb_Leader(Dialog d)
	{
		// The leaderboard buttons are looked up in the dialog's layout, not the activity's.
		Fb_Leader = (ImageButton) d.findViewById(R.id.Share);

		// effects
		final TranslateAnimation  moveLefttoRight = new  TranslateAnimation( -250 , 4,0 ,0 );
		moveLefttoRight .setDuration (800);
		moveLefttoRight .setFillAfter ( true );
		Fb_Leader.startAnimation(moveLefttoRight);;

		Fb_Leader.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each click builds a new helper instead of using the fbuse field.
				facebookuse fbuse = new facebookuse(MenuOption.this);

				fbuse.getscoreOfplayer();
			}
		});
	}


	void addListenerOnGoogle_Leader(Dialog d)
	{
		Google_Leader = (ImageButton) d.findViewById(R.id.Submit);

		// effects
		final TranslateAnimation  moveRighttoLeft = new  TranslateAnimation( 250 , 4,0 ,0 );
		moveRighttoLeft .setDuration (800);
		moveRighttoLeft .setFillAfter ( true );
		Google_Leader.startAnimation(moveRighttoLeft);;

		Google_Leader.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

						// The Google leaderboard activity is opened only with a network, with an
						// extra asking it to fetch the leaderboard.
						if( isNetworkAvailable(MenuOption.this) ){
							Intent in = new Intent(MenuOption.this, GoogleShare.class);
							in.putExtra("GOOGLE_GET_LEADERBOARD", true);
							startActivity(in);
						} else {
						    MenuOption.this.showMsg("Message","Unable to process the request, please check WIFI or GPRS settings and try again later.");
						}
			}
		});
	}

	/**
	 * it will display an alert message to user
	 * @param title
	 * @param msg
	 */
	public void showMsg(String title, String msg) {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setTitle(title);// your message title
		dlgAlert.setMessage(msg);
		dlgAlert.setCancelable(true);

		// Returning false leaves key handling to the dialog, so back cancels it because it is
		// cancelable.
		dlgAlert.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				return false;
			}
		});

		dlgAlert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dlgAlert.create().show();
	}


	private void setResource()
	{
		// All menu buttons share one asset typeface and a near-white shadow with radius 4 and
		// offset 2 by 2.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "CooperBlackStd_2.ttf");

		about_us = (Button) findViewById(R.id.AboutUs);
		about_us.setTypeface(typeface);
		about_us.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));

		new_game = (Button) findViewById(R.id.NewGame);
		new_game.setTypeface(typeface);
		new_game.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));

		sound = (Button) findViewById(R.id.Sound);
		sound.setTypeface(typeface);
		sound.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
		if (!soundOn)
		{
			sound.setText("Sound On");
		}
		else
		{
			sound.setText("Sound Off");
		}

		high_score = (Button) findViewById(R.id.High_Score);
		high_score.setTypeface(typeface);
		high_score.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));

		more_apps = (Button) findViewById(R.id.more_apps);
		more_apps.setTypeface(typeface);
		more_apps.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));

		share = (Button) findViewById(R.id.Share);
		share.setTypeface(typeface);
		share.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));

		removeAds = (Button) findViewById(R.id.removeAds);
		removeAds.setTypeface(typeface);
		removeAds.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
	}

	private void resetResource()
	{
		// removeAds is not cleared here, so onWindowFocusChanged can still hide it.
		frameAnimation = null;
		about_us = null;
		new_game = null;
		sound = null;
		high_score = null;
		more_apps = null;
		share = null;
		System.gc();
		Runtime.getRuntime().gc();

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Without a purchase helper, purchase results are ignored.
		if ( purchse == null) {
			return;
		}
		
		purchse.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			
			// Request code 10001 with a RESPONSE_CODE of 7 stores the remove-ads flag; whenever
			// the flag is then set, the button is hidden and the ads torn down, as in
			// onWindowFocusChanged.
			if (requestCode == 10001) {
				if (responseCode == 7) {
					saveState(getResources().getString(R.string.IN_APP_ID_REMOVE_ADS),true);
				}
				if (readState(getResources().getString(R.string.IN_APP_ID_REMOVE_ADS), false)) {
					removeAds.setVisibility(View.GONE);
					AdOnPause();
					AdOnDestroy();
				}
			}
		}
	}

	void logError( String msg ) {
	}
}
