/*
 * Shows the level-selection grid for one room in puzzle mode or for arcade mode, chosen by the
 * "game" int in the "PUZZLE" preferences (default 1, meaning puzzle). onCreate fixes the room and
 * the cell count, and each onResume, and also onRestart, repaints the background and title and
 * rebuilds the grid through gridview. Tapping an unlocked cell stores the chosen level and room in
 * preferences and starts CandyBalls, while back returns to the room list or the arcade menu. The
 * ad banner is shared through MenuOption.myTemp, attached in onResume and detached in onPause.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class Grid extends Activity {
	GridView gridView ;
	RelativeLayout rel ;
	 /**
	  * Preference file name used by the click handlers; gridview sets it to "PUZZLE" or "ARCADE"
	  * so unlock flags and the chosen level are read and written in the file for the current mode.
	  */
	 public  static String PREF; 
	 /**
	  * Static, so the value stays set across Grid instances; 0-based room index, forced to 1 in
	  * arcade mode.
	  */
	 public  static int room;
	Context temp;
	/**
	 * Cell count handed to ImageAdapter: 116 for room 9 in puzzle mode, 100 otherwise.
	 */
	int number;
	
	@Override
	public void onCreate(Bundle savedInstanceState ) {
		Log.e("Grid onCreate()", "Called");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		
		SharedPreferences sharedpreferences = getSharedPreferences("PUZZLE", Context.MODE_PRIVATE);
		int game = sharedpreferences.getInt("game", 1);
		if (game == 1) {// puzzle
			 // Room index comes from the extra that GridRoom puts on the intent; with no extra it
			 // falls back to room 0.
			 room =   getIntent().getIntExtra("room",0); 
			 if (room == 9) {
			     number = 116;	 
		    }else{
		 number =100;}
			 
	}
		
		else {
			 room =   1;
			 number = 100;
		}
		temp = this;
		createBanner();
		
	}

	/**
	 * Creates the shared ad holder only when none exists yet; later Grid or GridRoom instances
	 * reuse MenuOption.myTemp.
	 */
	private void createBanner() {
		if (MenuOption.myTemp == null) {
			MenuOption.myTemp = new AdViewClass(this);

		}

	}

	/**
	 * Uses rel as looked up in AdOnResume, so it depends on onResume having run first; removing
	 * the banner lets the next onResume add the shared view again.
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
			// The same AdViewClass.myView is moved between screens, which is why each onPause
			// removes it from rel.
			rel.addView(AdViewClass.myView);
			MenuOption.myTemp.AdOnResume();

		}

	}
	
	TextView mode;
	RelativeLayout grdLayout;
	@Override
	protected void onRestart() {
		 super.onRestart();
		 Log.e("Grid onRestart()", "Called");
		 grdLayout = (RelativeLayout) findViewById(R.id.gridLayout2);				
			grdLayout.setBackgroundDrawable(getBitmapDrawableFromAsset("background_grid.jpg"));
			Typeface myFont = Typeface.createFromAsset(getAssets(),
					"CooperBlackStd_2.ttf");
			mode = (TextView) findViewById(R.id.mode);
			   mode.setTypeface(myFont);
				mode.setShadowLayer(4, 1, 1, Color.rgb(254, 254, 254));
			   SharedPreferences pref = getSharedPreferences("PUZZLE", Context.MODE_PRIVATE);
				int game = pref.getInt("game", 1);
				if (game == 1) {// puzzle
					// Room index is 0-based, so room 0 shows as "ROOM - 1".
					mode.setText("ROOM - "+(room+1));
				} else {
					mode.setText("ARCADE");

				}
				gridview();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	      super.onNewIntent(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.e("Grid onBackPressed()", "Called");
		SharedPreferences sharedpreferences;
		sharedpreferences = getSharedPreferences("PUZZLE",
				Context.MODE_PRIVATE);
		int game = sharedpreferences.getInt("game", 1);
		if (game == 1) {// puzzle
			Intent in = new Intent(this, GridRoom.class);
			startActivity(in);
		}else{
			Intent in = new Intent(this, LeveOptionMenu.class);
			startActivity(in);
			
		}
		finish();
		
	}
	/**
	 * Sets a new adapter with the current cell count and a mode-specific click listener each time
	 * it is called from onResume or onRestart.
	 */
	private void gridview() {
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new ImageAdapter(this,number));
		SharedPreferences sharedpreferences;
		sharedpreferences = getSharedPreferences("PUZZLE",
				Context.MODE_PRIVATE);
		int game = sharedpreferences.getInt("game", 1);
		if(game == 1) {// puzzle
			PREF="PUZZLE" ;
			   gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						 
						 // Level 0 is always playable; every other cell needs its completion flag.
						 if(position==0){
							 System.gc();
							 SharedPreferences sp = getSharedPreferences(PREF, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putInt("level", position);
								editor.putInt("room", room);
								// commit writes synchronously, so "level" and "room" are already
								// stored when CandyBalls starts.
								editor.commit();						
								finish();			
									Intent frozen = new Intent(Grid.this,CandyBalls.class);
							         startActivity(frozen);
						 }else{
						        SharedPreferences sp1 = getSharedPreferences(PREF, Context.MODE_PRIVATE);
							    // The flag key joins room and position as text: room 2, position 5
							    // gives "cmp_level25". A tap on a locked cell does nothing.
							    boolean cmplet = sp1.getBoolean("cmp_level"+room+position, false);
							   if(cmplet){
								    
									System.gc();   
							    SharedPreferences sp = getSharedPreferences(PREF, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putInt("level", position);
								editor.putInt("room", room);
								editor.commit();						
								finish();			
									Intent frozen = new Intent(Grid.this,CandyBalls.class);
							         startActivity(frozen);
							       
								} 
						 }
						
						  
					}
				});
			}else{
				// Arcade mode writes "level_arcade" instead of "level" and does not call finish,
				// so Grid stays on the back stack under CandyBalls.
				PREF="ARCADE" ;
				   gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							 
							 if(position==0){
								 System.gc();
								 SharedPreferences sp = getSharedPreferences(PREF, Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.putInt("level_arcade", position);
									editor.putInt("room", room);
									editor.commit();						
													
										Intent frozen = new Intent(Grid.this,CandyBalls.class);
								         startActivity(frozen);
							 }else{
							    SharedPreferences sp1 = getSharedPreferences(PREF, Context.MODE_PRIVATE);
								    // room is 1 here, so position 7 checks "cmp_level17" in the
								    // "ARCADE" file.
								    boolean cmplet = sp1.getBoolean("cmp_level"+room+position, false);
							  Log.e("MY  000", "called"+room+"  "+position);
								   if(cmplet){
									   
										   System.gc();
									    SharedPreferences sp = getSharedPreferences(PREF, Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										editor.putInt("level_arcade", position);
										editor.putInt("room", room);
									 
										editor.commit();						
														
											Intent frozen = new Intent(Grid.this,CandyBalls.class);
									         startActivity(frozen);
									        
										} 
							 }
							   
						}
					});
				
			}
	}
	
	@Override
	 protected void onPause() {
		super.onPause();
		Log.e("Grid onPause()", "Called");
		 
		// Detaches the banner and drops grdLayout; onResume looks the layout up again.
		AdOnPause();
		 grdLayout =null;
		 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("Grid onResume()", "Called");
		 
		AdOnResume();
		grdLayout = (RelativeLayout) findViewById(R.id.gridLayout2);				
			grdLayout.setBackgroundDrawable(getBitmapDrawableFromAsset("background_grid.jpg"));
			Typeface myFont = Typeface.createFromAsset(getAssets(),
					"CooperBlackStd_2.ttf");
			mode = (TextView) findViewById(R.id.mode);
			   mode.setTypeface(myFont);
				mode.setShadowLayer(4, 1, 1, Color.rgb(254, 254, 254));
				   SharedPreferences pref;
					pref = getSharedPreferences("PUZZLE",
							Context.MODE_PRIVATE);
				int game = pref.getInt("game", 1);
				if (game == 1) {// puzzle
					mode.setText("ROOM - "+(room+1));
				} else {
					mode.setText("ARCADE");

				}
				gridview();
	}
		
		@Override
		protected void onStop() {
          super.onStop();
          Log.e("Grid onStop()", "Called");
     
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
    }
		
	/**
	 * Opens the named asset, decodes it to a bitmap and wraps it in a drawable, closing the stream
	 * afterwards. An IOException from open is only printed, leaving the stream null. Garbage
	 * collection is requested before decoding the background bitmap.
	 */
	private BitmapDrawable getBitmapDrawableFromAsset(String strName)
	{
		AssetManager assetManager = getAssets();
		InputStream istr = null;

		try {
		    istr = assetManager.open(strName);
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		System.gc();
		Runtime.getRuntime().gc();

		BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeStream(istr));
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	} 
}
