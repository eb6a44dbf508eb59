/*
 * Shows the score board: it scales a 320x480 reference layout to the screen, places five score
 * rows and the decorative images, and starts their animations. onCreate reads every value in the
 * highscore column of the Score table, clears the table, sorts the values in descending order and
 * writes back only the best five. It then shows up to five ranked rows that slide in from below,
 * or a "No Score available." message when the table was empty. setSurfaceSize must run before any
 * layout math, because mDisplayScale, mDisplayDX and mDisplayDY feed every size and margin.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HighScoreManager extends Activity {
	TextView high_1,high_2,high_3,high_4,high_5,high_6,high_7,high_8,high_9,high_10;
	/**
	 * Scores parsed from the database and sorted in place in descending order, so index 0 is the
	 * best score and index 4 the fifth.
	 */
	int[] array;
	int Temp;
	int size,i;
	/**
	 * arrayList holds the raw score strings read before the table is cleared. arrayList2 holds a
	 * second read of the same cursor and is only printed to the log.
	 */
	ArrayList arrayList = new ArrayList();
	ArrayList arrayList2 = new ArrayList();
	RelativeLayout relLayout;
	ImageView candy,highscore;
	RelativeLayout.LayoutParams layoutParams,textParams;
	int screenWidth;
	int screenHeight;
	/**
	 * Multiplies reference units into pixels. mDisplayDX and mDisplayDY are pixel offsets that
	 * centre the scaled reference area, and setSurfaceSize sets one of them to 0.
	 */
	private double mDisplayScale;
	private int mDisplayDX;
	private int mDisplayDY;
	/**
	 * margintop, margin and marginleft are reference-unit offsets for the score column. textSize
	 * is used both as the font size and as the row height in that column.
	 */
	float textSize,wid,hgt,margintop,margin,marginleft;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoreboard);
        Display display = this.getWindowManager().getDefaultDisplay();
        Typeface font = Typeface.createFromAsset(getAssets(), "CooperBlackStd_2.ttf");
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// If this ran later, mDisplayScale would still be 0 and every scaled size and margin below
		// would come out as 0.
		setSurfaceSize(screenWidth, screenHeight);
		relLayout = (RelativeLayout) findViewById(R.id.highLayout);
		relLayout.setBackgroundDrawable(getBitmapDrawableFromAsset("background_menu.jpg"));
		high_1 = (TextView) findViewById(R.id.high_score1);
		high_2 = (TextView) findViewById(R.id.high_score2);
		high_3 = (TextView) findViewById(R.id.high_score3);
		high_4 = (TextView) findViewById(R.id.high_score4);
		high_5 = (TextView) findViewById(R.id.high_score5);
		
		// getDimension returns the resource value in pixels for the current density.
		textSize = this.getResources().getDimension(R.dimen.scoreboard_text_size);
		
		margintop = 160;
		margin = 17;
		marginleft = 80;
		
		// Each row gets its own LayoutParams object because the view keeps the object it is given;
		// sharing one object would move the earlier rows as well.
		textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int)(marginleft * mDisplayScale + mDisplayDX);
		// Row k (counting from 0) sits at margintop + k*(margin+textSize) reference units. With
		// textSize 20, scale 1.5 and DY 0, row 2 lands at (160+2*37)*1.5 = 351 px.
		textParams.topMargin = (int)((margintop) * mDisplayScale + mDisplayDY);
		high_1.setTypeface(font);
		high_1.setShadowLayer(4.0f, 2, 2, Color.rgb(254, 254, 254));
		// The int cast truncates the scaled size, so 20*1.333 = 26.66 becomes 26.
		high_1.setTextSize((int)(textSize*mDisplayScale));
		high_1.setLayoutParams(textParams);

		textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int)(marginleft * mDisplayScale + mDisplayDX);
		textParams.topMargin = (int)((margintop + (margin + textSize)) * mDisplayScale + mDisplayDY);
		high_2.setTypeface(font);
		high_2.setShadowLayer(4.0f, 2, 2, Color.rgb(254, 254, 254));
		high_2.setTextSize((int)(textSize*mDisplayScale));
		high_2.setLayoutParams(textParams);

		textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int)(marginleft * mDisplayScale + mDisplayDX);
		textParams.topMargin = (int)((margintop + 2 * (margin + textSize)) * mDisplayScale + mDisplayDY);
		high_3.setTypeface(font);
		high_3.setShadowLayer(4.0f, 2, 2, Color.rgb(254, 254, 254));
		high_3.setTextSize((int)(textSize*mDisplayScale));
		high_3.setLayoutParams(textParams);

		textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int)(marginleft * mDisplayScale + mDisplayDX);
		textParams.topMargin = (int)((margintop + 3 * (margin + textSize)) * mDisplayScale + mDisplayDY);
		high_4.setTypeface(font);
		high_4.setShadowLayer(4.0f, 2, 2, Color.rgb(254, 254, 254));
		high_4.setTextSize((int)(textSize*mDisplayScale));
		high_4.setLayoutParams(textParams);

		textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int)(marginleft * mDisplayScale + mDisplayDX);
		textParams.topMargin = (int)((margintop + 4 * (margin + textSize)) * mDisplayScale + mDisplayDY);
		high_5.setTypeface(font);
		high_5.setShadowLayer(4.0f, 2, 2, Color.rgb(254, 254, 254));
		high_5.setTextSize((int)(textSize*mDisplayScale));
		high_5.setLayoutParams(textParams);

		
		candy = (ImageView) findViewById(R.id.candy);
		candy.setImageResource(R.drawable.candy);
		highscore = (ImageView) findViewById(R.id.high);
		
		// The banner is 180x33 reference units. CENTER_HORIZONTAL centres it, so it needs no DX
		// and only its top margin gets DY.
		layoutParams = new RelativeLayout.LayoutParams((int) (180 * mDisplayScale), (int)(33 * mDisplayScale));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.topMargin = (int) (125 * mDisplayScale + mDisplayDY );
		highscore.setLayoutParams(layoutParams);
		
		// The candy starts 250 px above its laid-out position and slides down to it over 800 ms.
		// setFillAfter keeps it at the end position.
		TranslateAnimation moveToptoBottom = new TranslateAnimation( 0, 0, -250, 0);
		moveToptoBottom.setDuration(800);
		moveToptoBottom.setFillAfter(true);
		candy.startAnimation(moveToptoBottom);
		
		
		ImageView background_l = (ImageView) findViewById(R.id.animate_l);
		background_l.setBackgroundResource(R.anim.animation_l);
		final AnimationDrawable frameAnimation_l = (AnimationDrawable) background_l.getBackground();
		// start() is posted to the view's queue so it runs once the view is attached to the
		// window, not during onCreate.
		background_l.post(new Runnable() {
			public void run() {
				frameAnimation_l.start();
				}
			});
		
		ImageView background_r = (ImageView) findViewById(R.id.animate_r);
		background_r.setBackgroundResource(R.anim.animation_r);
		final AnimationDrawable frameAnimation_r = (AnimationDrawable) background_r.getBackground();
		background_r.post(new Runnable() {
			public void run() {
				frameAnimation_r.start();
				}
			});
		
		// Read all stored scores, clear the table, then store back only the best five
		SQLiteOpenHelper hp = new DataBase(getApplicationContext(), "High_Score.sqlite", null, 1);
		// A writable database is needed because rows are deleted and inserted below.
		SQLiteDatabase sd = hp.getWritableDatabase();
		// Reads all rows, but only the highscore column and with no ORDER BY, so the values arrive
		// unsorted.
		Cursor c = sd.query("Score", new String[] { "highscore" },null,null, null, null, null); 
		// On an empty table, isAfterLast is true straight away, so both loops are skipped and size
		// is 0.
		c.moveToFirst();

		while(!c.isAfterLast()){
			// Values are read as strings and parsed further down. A non-numeric value makes
			// Integer.parseInt throw and ends onCreate.
			arrayList.add(c.getString(0));
			c.moveToNext();
			}
		c.moveToFirst();
		while(!c.isAfterLast()){
			// Because the where clause is null, every row of Score is removed. This only runs when
			// the cursor holds at least one row.
			sd.delete("Score", null,null);
			c.moveToNext();
			}
		size = arrayList.size();
		array = new int[size];
		System.out.println(size);
		System.out.println("Contents of arraylist: "+arrayList);
		for (i =0; i <  size; i++) {
			array[i] = Integer.parseInt((arrayList.get(i)).toString());
			}
		// Sort scores in descending order
		for (i =0; i <  size - 1; i++) {
			// A bubble sort in which each pass moves the smallest remaining value to the end. For
			// [30,50,10], pass 1 gives [50,30,10] and pass 2 swaps nothing. Equal values are never
			// swapped.
			for(int j = 0; j < size - 1 - i; j++) {
				if(array[j] < array[j+1]) {
					Temp = array[j];
					array[j]= array[j+1];
					array[j+1] = Temp;
					}
				}
			}
		// Only the five largest values are written back. For example, with seven scores the ranks
		// 1 to 5 are inserted and the two lowest are dropped.
		if(size <= 5) {
			for(i=0;i<size;i++) {
				sd.execSQL("insert into Score values("+array[i]+")");
				}
			}
		else {
			for(i=0;i<5;i++) {
				sd.execSQL("insert into Score values("+array[i]+")");
				}
			}
		// Rereads the same cursor into arrayList2, which is only logged.
		c.moveToFirst();
		while(!c.isAfterLast()){
			arrayList2.add(c.getString(0));
			c.moveToNext();
			}
		// The cursor and database are closed before the rows are filled, because the display below
		// uses array and not the database.
		c.close();
		sd.close();
		int x = arrayList2.size();
		System.out.println(x);
		System.out.println("Contents of arraylist2: "+arrayList2);
		// The loop runs over all size entries, but only j from 0 to 4 has a branch, so a table of
		// eight scores still shows five rows.
		for(int j = 0;j < size ; j++) {
			if(j == 0) {
				high_1.setText("1. "+array[j]);
				high_1.setVisibility(View.VISIBLE);
				// Each row starts 800 reference units plus DY below its position. The durations
				// grow by 100 ms per rank, from 1000 to 1400, so the lower ranks arrive later.
				TranslateAnimation  moveBottomtoTop = new TranslateAnimation(0, 0, (float)(800 * mDisplayScale + mDisplayDY), 0);
				moveBottomtoTop.setDuration(1000);
				moveBottomtoTop.setFillAfter(true);
				high_1.startAnimation(moveBottomtoTop);
				}
			if(j == 1) {
				high_2.setText("2. "+array[j]);
				high_2.setVisibility(View.VISIBLE);
				TranslateAnimation  moveBottomtoTop = new TranslateAnimation(0, 0, (float)(800 * mDisplayScale + mDisplayDY), 0);
				moveBottomtoTop.setDuration(1100);
				moveBottomtoTop.setFillAfter(true);
				high_2.startAnimation(moveBottomtoTop);
				}
			if(j == 2) {
				high_3.setText("3. "+array[j]);
				high_3.setVisibility(View.VISIBLE);
				TranslateAnimation  moveBottomtoTop = new TranslateAnimation(0, 0, (float)(800 * mDisplayScale + mDisplayDY), 0);
				moveBottomtoTop.setDuration(1200);
				moveBottomtoTop.setFillAfter(true);
				high_3.startAnimation(moveBottomtoTop);
				}
			if(j == 3) {
				high_4.setText("4. "+array[j]);
				high_4.setVisibility(View.VISIBLE);
				TranslateAnimation  moveBottomtoTop = new TranslateAnimation(0, 0, (float)(800 * mDisplayScale + mDisplayDY), 0);
				moveBottomtoTop.setDuration(1300);
				moveBottomtoTop.setFillAfter(true);
				high_4.startAnimation(moveBottomtoTop);
				}
			if(j == 4) {
				high_5.setText("5. "+array[j]);
				high_5.setVisibility(View.VISIBLE);
				TranslateAnimation  moveBottomtoTop = new TranslateAnimation(0, 0, (float)(800 * mDisplayScale + mDisplayDY), 0);
				moveBottomtoTop.setDuration(1400);
				moveBottomtoTop.setFillAfter(true);
				high_5.startAnimation(moveBottomtoTop);
				}
			}
		// With no scores, high_1 is moved to 40,180 in reference units and shows the message in
		// place of a score.
		if(size == 0) {
			textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textParams.leftMargin = (int) (40 * mDisplayScale + mDisplayDX);
			textParams.topMargin = (int) (180 * mDisplayScale + mDisplayDY);
			high_1.setLayoutParams(textParams);
			high_1.setText("No Score available.");
			high_1.setVisibility(View.VISIBLE);
			TranslateAnimation  moveBottomtoTop = new TranslateAnimation(0, 0, (float)(800 * mDisplayScale + mDisplayDY), 0);
			moveBottomtoTop.setDuration(1000);
			moveBottomtoTop.setFillAfter(true);
			high_1.startAnimation(moveBottomtoTop);
			}
		}
	@Override
	protected void onPause(){
		super.onPause();
		}
	
	@Override
    protected void onResume(){
        super.onResume();
        }
    
    // Scales the 320x480 reference layout to the actual screen size
    public void setSurfaceSize(int width, int height) {
		// Compares the aspect ratios without dividing: the test is true when the screen is at
		// least as wide as 2:3, so the height limits the scale.
		if(width * 480 >= height * 320){
			// The scale fits the 480-unit reference height to the screen, and DX centres the
			// 320-unit width. On 480x640 the scale is 1.333 and DX is 26.
			mDisplayScale = height * 1.0 / 480;
			mDisplayDX = (int) ( (width - mDisplayScale * 320) / 2);
			mDisplayDY = 0;
			}
		else {
			// On a screen narrower than 2:3, the width is fitted to 320 units and DY centres the
			// result vertically. On 480x800, the scale is 1.5 and DY is (800-720)/2 = 40.
			mDisplayScale = width * 1.0 / 320;
			mDisplayDX = 0;
			mDisplayDY = (int) ( (height - mDisplayScale * 480) / 2);
			}
    	}
    @Override
	public void onBackPressed(){
		super.onBackPressed();
		this.finish();
		}
    /**
     * Opens the named asset and decodes it into a BitmapDrawable. If opening fails, the stack
     * trace is printed and the null stream is still passed to decodeStream.
     */
    private BitmapDrawable getBitmapDrawableFromAsset(String strName) {
        AssetManager assetManager = this.getAssets();
        InputStream istr = null;
        try {
			istr = assetManager.open(strName);
			} catch (IOException e) {
				e.printStackTrace();
				}
        System.gc();Runtime.getRuntime().gc();
        BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(istr));
        try {
			// The null check covers the case where the asset could not be opened.
			if (istr != null)
				istr.close();
			} catch (IOException e) {
				e.printStackTrace();
				}

        return drawable;
        }
	}
