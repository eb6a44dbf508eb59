/*
 * Shows the puzzle room-selection grid. Each onResume, and also onRestart, repaints the background
 * and the "PUZZLE ROOM" title and builds the grid through gridview, whose click listener opens
 * Grid for the tapped room when that room is unlocked. The ad banner is the one shared through
 * MenuOption.myTemp, attached on resume and detached on pause, and back leads to LeveOptionMenu.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class GridRoom extends Activity {
	GridView gridView;
	RelativeLayout rel;
	/**
	 * Preference file holding the room unlock flags; gridview always sets it to "PUZZLE".
	 */
	public static String PREF;
	Context temp;
	TextView image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridroom);
		temp = this;
		createBanner();

	}

	private void createBanner() {
		if (MenuOption.myTemp == null) {
			MenuOption.myTemp = new AdViewClass(this);

		}

	}

	/**
	 * Uses rel as set by AdOnResume, so it depends on onResume having run first.
	 */
	private void AdOnPause() {
		if (MenuOption.myTemp != null) {
			MenuOption.myTemp.AdOnPause();
			rel.removeAllViews();

		}

	}

	private void AdOnResume() {
		if (MenuOption.myTemp != null) {
			rel = (RelativeLayout) findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);
			MenuOption.myTemp.AdOnResume();

		}

	}

	RelativeLayout grdLayout;

	@Override
	protected void onRestart() {
		super.onRestart();
		grdLayout = (RelativeLayout) findViewById(R.id.gridLayout);
		grdLayout.setBackgroundDrawable(getBitmapDrawableFromAsset("background_grid.jpg"));
		Typeface myFont = Typeface.createFromAsset(getAssets(),"CooperBlackStd_2.ttf");
		image = (TextView) findViewById(R.id.mode);
		image.setTypeface(myFont);
		image.setShadowLayer(4, 1, 1, Color.rgb(254, 254, 254));
		image.setText("PUZZLE ROOM");
		gridview();
	}

	@Override
	protected void onPause() {
		super.onPause();

		AdOnPause();
		  grdLayout=null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		AdOnResume();
		grdLayout = (RelativeLayout) findViewById(R.id.gridLayout);
		grdLayout.setBackgroundDrawable(getBitmapDrawableFromAsset("background_grid.jpg"));

		Typeface myFont = Typeface.createFromAsset(getAssets(),
				"CooperBlackStd_2.ttf");
		image = (TextView) findViewById(R.id.mode);
		image.setTypeface(myFont);
		image.setShadowLayer(4, 1, 1, Color.rgb(254, 254, 254));
		image.setText("PUZZLE ROOM");
		gridview();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Starts the mode menu explicitly and closes this screen, so back always goes to
		// LeveOptionMenu.
		super.onBackPressed();
		Intent intent = new Intent(this, LeveOptionMenu.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Same asset loading as in Grid, except that the stream is closed before the drawable is built
	 * and garbage collection is requested after decoding.
	 */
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
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		System.gc();
		Runtime.getRuntime().gc();

		return bitmapDrawable;
	}

	private void gridview() {

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new ImageAdapterRoom(this));
		PREF = "PUZZLE";
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// Room 0 is always open; the grid position becomes the "room" extra, which Grid
				// reads as its 0-based room index.
				if (position == 0) {
					Intent intent = new Intent(GridRoom.this, Grid.class);
					intent.putExtra("room", position);
					startActivity(intent);
					finish();
				} else {
					SharedPreferences sp1 = getSharedPreferences(PREF,
							Context.MODE_PRIVATE);
					// Room n opens only if "cmp_room"+n is true, so position 3 checks "cmp_room3";
					// a tap on a locked room is ignored.
					boolean cmplet = sp1.getBoolean("cmp_room" + position,
							false);

					if (cmplet) {
						Intent frozen = new Intent(GridRoom.this, Grid.class);
						frozen.putExtra("room", position);
						startActivity(frozen);
						// Finishing after starting Grid means Grid's own back handler starts a
						// fresh GridRoom instead of returning to this instance.
						finish();
					}
				}

			}
		});
	}

}
