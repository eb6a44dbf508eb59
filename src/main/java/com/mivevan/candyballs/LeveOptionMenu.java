/*
 * Shows the mode-selection screen: two frame-animated backgrounds, a candy image, and Puzzle and
 * Arcade buttons that slide in each time the activity resumes. A click records the chosen mode as
 * the int "game" in the "PUZZLE" preferences (1 for puzzle, 2 for arcade), opens GridRoom or Grid
 * and finishes this screen. onResume must look up the buttons in setResource before the listener
 * methods use them, and onPause clears them again. The banner is a single AdViewClass kept in
 * MenuOption.myTemp; its view is attached to the ad container on resume and removed on pause.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class LeveOptionMenu extends Activity {

	Button arcade_game, puzzle_game;
	RelativeLayout linearLayout, rel;
	ImageView candy;
	Context temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leve_option_menu);
		linearLayout = (RelativeLayout) findViewById(R.id.linearLayout1);

		final ImageView background_l = (ImageView) findViewById(R.id.animate_l);
		background_l.setBackgroundResource(R.anim.animation_l);

		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		final AnimationDrawable frameAnimation_l = (AnimationDrawable) background_l
				.getBackground();

		// Start the animation.
		background_l.post(new Runnable() {
			// Runs from the view's message queue after onCreate returns, once the view is attached
			// to its window.
			public void run() {
				frameAnimation_l.start();
			}
		});

		final ImageView background_r = (ImageView) findViewById(R.id.animate_r);
		background_r.setBackgroundResource(R.anim.animation_r);

		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		final AnimationDrawable frameAnimation_r = (AnimationDrawable) background_r
				.getBackground();

		// Start the animation.
		background_r.post(new Runnable() {
			public void run() {
				frameAnimation_r.start();
			}
		});
		candy = (ImageView) findViewById(R.id.candy);
		candy.setImageResource(R.drawable.candy);

		temp = this;
		createBanner();
	}

	private void createBanner() {
		// Creates the banner only once; the instance sits in a static field and is reused by any
		// later screen that finds it non-null.
		if (MenuOption.myTemp == null) {

			MenuOption.myTemp = new AdViewClass(this);
		}
	}

	private void AdOnPause() {
		if (MenuOption.myTemp != null) {
			MenuOption.myTemp.AdOnPause();
			// rel is assigned only in AdOnResume, so this relies on a resume having run first;
			// clearing the container frees the shared banner view for another screen.
			rel.removeAllViews();
		}
	}

	private void AdOnResume() {
		if (MenuOption.myTemp != null) {
			rel = (RelativeLayout) findViewById(R.id.ad);
			// AdViewClass.myView is one shared view and can have only one parent, which AdOnPause
			// ensures by emptying this container.
			rel.addView(AdViewClass.myView);
			MenuOption.myTemp.AdOnResume();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.leve_option_menu, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Buttons and background are looked up again on each resume because onPause nulls the
		// button fields.
		try {
			setResource();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Must follow setResource, since both listener methods dereference the button fields it
		// assigns.
		addListenerOnPuzzle();
		addListenerOnArcade();
		AdOnResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resetResource();
		AdOnPause();

	}

	public void addListenerOnPuzzle() {
		// Slides the button from 250 pixels left of its layout position to 4 pixels right of it
		// over 800 ms; setFillAfter keeps it at that end offset.
		TranslateAnimation moveLefttoRight = new TranslateAnimation(-250, 4, 0,
				0);
		moveLefttoRight.setDuration(800);
		moveLefttoRight.setFillAfter(true);
		puzzle_game.startAnimation(moveLefttoRight);
		puzzle_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = LeveOptionMenu.this.getSharedPreferences(
						"PUZZLE", 0);
				SharedPreferences.Editor editor = sp.edit();
				// 1 marks puzzle mode; the arcade listener writes 2 to the same key, and commit
				// stores it before the next activity starts.
				editor.putInt("game", 1);
				editor.commit();

				Intent in = new Intent(LeveOptionMenu.this, GridRoom.class);

				LeveOptionMenu.this.startActivity(in);
				LeveOptionMenu.this.finish();
			}
		});

	}

	public void addListenerOnArcade() {

		// Mirror of the puzzle slide, entering from 250 pixels to the right and ending at the same
		// 4-pixel offset.
		TranslateAnimation moveRighttoLeft = new TranslateAnimation(250, 4, 0, 0);
		moveRighttoLeft.setDuration(800);
		moveRighttoLeft.setFillAfter(true);
		arcade_game.startAnimation(moveRighttoLeft);
		arcade_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = LeveOptionMenu.this.getSharedPreferences(
						"PUZZLE", 0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("game", 2);
				editor.commit();

				Intent in = new Intent(LeveOptionMenu.this, Grid.class);

				LeveOptionMenu.this.startActivity(in);
				LeveOptionMenu.this.finish();
			}
		});
	}

	private void setResource() throws IOException {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"CooperBlackStd_2.ttf");
		arcade_game = (Button) findViewById(R.id.Arcade);
		arcade_game.setTypeface(typeface);
		arcade_game.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
		puzzle_game = (Button) findViewById(R.id.Puzzle);
		puzzle_game.setTypeface(typeface);
		puzzle_game.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
		// The full-screen background is decoded from an asset JPEG on every resume.
		linearLayout
				.setBackgroundDrawable(getBitmapDrawableFromAsset("background_menu.jpg"));
	}

	private void resetResource() {
		puzzle_game = null;
		arcade_game = null;
	}

	/**
	 * The stream is closed after decoding; failures to open or close are only printed.
	 */
	private Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private BitmapDrawable getBitmapDrawableFromAsset(String strName) {
		AssetManager assetManager = getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		BitmapDrawable ob = new BitmapDrawable(bitmap);
		// Requests garbage collection after each full-screen decode; the runtime may ignore the
		// request.
		System.gc();
		Runtime.getRuntime().gc();
		return ob;
	}

}
