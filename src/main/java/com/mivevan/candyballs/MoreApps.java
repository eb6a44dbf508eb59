/*
 * Shows a screen of other apps, configured from the asset text file moreicon/moreapps.txt.
 * onCreate first calls readTxt, which loads a color, the grid column count and the Links table
 * from that file. It then builds a RelativeLayout in code: a title image at the top, a strip at
 * the bottom sized like a smart banner, and a GridView between them. Tapping a grid cell opens
 * Links[position][1] as a URL. The two asset helpers decode images straight from the APK assets.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MoreApps extends Activity{
	/**
	 * Header values filled by readTxt. They keep these defaults when header parsing stops early,
	 * and gridColumns feeds setNumColumns in onCreate.
	 */
	int noofapps = 0, noofcolumns = 0, color = 0, gridColumns = 3;
	/**
	 * One row per app and one column per field, filled in file order by readTxt. Column 1 of a row
	 * is the link opened on tap.
	 */
	String[][] Links = null;

	private void readTxt() {
		AssetManager assetManager = getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("moreicon/moreapps.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		InputStreamReader inputreader = new InputStreamReader(inputStream); 
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		// A malformed color or number throws and jumps past the rest of the header reads, so the
		// later fields keep their defaults.
		try {
			buffreader.readLine();
			color = Color.parseColor(buffreader.readLine());
			buffreader.readLine();
			gridColumns = Integer.parseInt(buffreader.readLine());
			buffreader.readLine();
			noofapps = Integer.parseInt(buffreader.readLine());
			buffreader.readLine();
			noofcolumns = Integer.parseInt(buffreader.readLine());
			buffreader.readLine();
		} catch (Exception e1) {}

		// Allocated only after the header is read, so its size comes from the file.
		Links = new String[noofapps][noofcolumns];
		int i = 0, j = 0;
		try {
			// Fills row by row: with 2 apps of 3 fields, lines go to [0][0], [0][1], [0][2],
			// [1][0], [1][1], [1][2]. Once the last cell is reached neither index moves, so any
			// further lines overwrite Links[noofapps-1][noofcolumns-1].
			while (( line = buffreader.readLine()) != null) {
				Links[i][j] = line;
				if (j < (noofcolumns - 1))
					++j;
				else if (i < (noofapps - 1)){
					j = 0;
					++i;
				}
			}
			buffreader.close();
		} catch (IOException e) {}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the grid is built, because setNumColumns and the click handler read the
		// values it loads.
		readTxt();
		RelativeLayout relParent = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlparent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		relParent.setLayoutParams(rlparent);
		relParent.setBackgroundDrawable(getBitmapDrawableFromAsset("background_grid.jpg"));

		// Reserves a bottom strip with id 3, as tall as a smart banner in pixels, so the grid
		// placed ABOVE it stays clear of that area.
		ImageView adView = new ImageView(this);
		adView.setId(3);
		RelativeLayout.LayoutParams imageAdparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageAdparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(imageAdparam); 
		adView.getLayoutParams().height = AdSize.SMART_BANNER.getHeightInPixels(this);
		relParent.addView(adView); 

		// Title image with id 1, anchored to the top; the grid is placed BELOW it.
		ImageView name = new ImageView(this);
		name.setId(1);
		RelativeLayout.LayoutParams nameparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		nameparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		nameparam.width  = (int) getResources().getDimension(R.dimen.menu_candy_width);
		nameparam.height = (int) getResources().getDimension(R.dimen.menu_candy_height);
		nameparam.topMargin = 10;
		name.setLayoutParams(nameparam);
		name.setImageResource(R.drawable.candy);
		relParent.addView(name);

		GridView gridView = new GridView(this);
		gridView.setId(2);
		RelativeLayout.LayoutParams gridparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These rules refer to ids 3 and 1 set above, which is why each view gets an explicit id.
		gridparam.addRule(RelativeLayout.ABOVE,3);
		gridparam.addRule(RelativeLayout.BELOW,1);
		gridparam.bottomMargin = (int) getResources().getDimension(R.dimen.moreapps_margin_bottom);
		gridparam.leftMargin   = (int) getResources().getDimension(R.dimen.moreapps_margin_left);
		gridparam.topMargin    = (int) getResources().getDimension(R.dimen.moreapps_margin_top);
		gridView.setLayoutParams(gridparam);
		gridView.setColumnWidth((int) getResources().getDimension(R.dimen.moreapps_gridcolumn_width)); 
		gridView.setDrawSelectorOnTop(true);
		gridView.setGravity(Gravity.CENTER);
		gridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.moreapps_horizontal_spacing));
		gridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		gridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.moreapps_vertical_spacing));
		gridView.setSelector(android.R.color.transparent);
		gridView.setNumColumns(gridColumns);
		relParent.addView(gridView);
		gridView.setAdapter(new ImageAdapter_Room(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> adapterView,View v, int position, long id) { 
				// Column 1 of the tapped row is parsed as a URI and handed to ACTION_VIEW. A
				// missing row, a null field or no app able to handle the link is swallowed, so the
				// tap then does nothing.
				try {
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setData(Uri.parse(Links[position][1]));
					startActivity(intent1);
				} catch(Exception ex1) {}
			}
		});
		setContentView(relParent);
	} 
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override 
	protected void onDestroy() {  
		super.onDestroy();
		// Only requests a collection; the runtime is free to ignore it.
		System.gc();
	}

	/**
	 * Decodes an asset image into a drawable for the screen background. An open failure is only
	 * logged, and the stream is closed after decoding.
	 */
	private BitmapDrawable getBitmapDrawableFromAsset(String strName) {
		AssetManager assetManager = getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(istr));
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	/**
	 * Same decode as above, but returns the raw Bitmap to the caller.
	 */
	public Bitmap getBitmapFromAssets(String fileName) { 
		AssetManager assetManager = getAssets(); 
		InputStream istr = null;
		try {
			istr = assetManager.open(fileName);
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
}
