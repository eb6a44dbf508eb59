/*
 * Shows a custom-styled, non-cancelable result dialog with a score panel, three score labels
 * holding fixed sample text and four slide-in buttons, then reports the device's screen size,
 * density and resolution as log lines and toasts. onCreate sets the dialog's content view and
 * typeface before the addListenerOn methods run, because each of them looks up its view in that
 * dialog and applies the shared typeface, shadow and a slide-in animation. Only the button found
 * as Common acts on click: it dismisses the dialog and opens MyListView with ten filler rows
 * passed as extras. The dialog is kept in a field so the back key, the Common button and onDestroy
 * can all dismiss it.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class Dummy extends Activity {
	TextView highTxt;
	TextView levelTxt;
	TextView scrTxt;
	ImageView tital;
	Button common, share, submit, google;
	/**
	 * Built in onCreate and dismissed by the back key, by the Common button or in onDestroy.
	 */
	Dialog d = null;
	/**
	 * Loaded from assets in onCreate before the addListenerOn methods, which all apply it to their
	 * views.
	 */
	Typeface typeface;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d = new Dialog(Dummy.this, R.style.FullHeightDialog);
		// Must exist before the addListenerOn calls below, since each one sets this typeface on
		// its view.
		typeface = Typeface.createFromAsset(getAssets(),"CooperBlackStd_2.ttf");
		// The addListenerOn methods find their views by id inside this layout, so it has to be set
		// before they run.
		d.setContentView(R.layout.gover_dialog);
		// With cancel turned off, back no longer closes the dialog by default, so the key listener
		// below handles back itself.
		d.setCancelable(false);
		d.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					d.dismiss();

				}
				// Returning false leaves the key event unconsumed, so normal key handling still
				// runs after the dismiss.
				return false;
			}
		});

		// display custom Dialog
		addListenerOnCommon(d);
		addListenerOnShare(d);
		addListenerOnsubmit(d);
		addListenerOnGoogle(d);
		addListenerOnTital(d);
		d.show();
		// Runs after the dialog is shown and queues seven or eight long toasts, which Android
		// displays one after another.
		property();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity if it is destroyed
		// while the dialog is still showing.
		d.dismiss();
		super.onDestroy();
	}

	/**
	 * Sets up the panel image and the three score labels, then slides all four views down into
	 * place together.
	 */
	void addListenerOnTital(Dialog d) {
		tital = (ImageView) d.findViewById(R.id.Tital);
		scrTxt = (TextView) d.findViewById(R.id.textScore);
		scrTxt.setTypeface(typeface);
		scrTxt.setShadowLayer(4, 2, 2, Color.rgb(200, 200, 200));
		scrTxt.setText("Current Score: 999999900");
		highTxt = (TextView) d.findViewById(R.id.highScore);
		highTxt.setTypeface(typeface);
		highTxt.setShadowLayer(4, 2, 2, Color.rgb(200, 100, 100)); 
		highTxt.setText("Highest Score: 999999900");
		levelTxt = (TextView) d.findViewById(R.id.levelScore);
		levelTxt.setTypeface(typeface);
		levelTxt.setShadowLayer(4, 2, 2, Color.rgb(100, 200, 150));
		levelTxt.setText("Level Score: 999999900");
		// Both panel images are set in turn; the lose panel, set last, is the one that shows.
		tital.setImageResource(R.drawable.win_panel);
		tital.setImageResource(R.drawable.lose_panel);

		// Offsets are absolute pixels: the views start 100 px above their layout position and end
		// 4 px below it, and fill-after holds them at that end point once the 800 ms run is over.
		TranslateAnimation moveUptoDown = new TranslateAnimation(
				0, 0, -100, 4);
		moveUptoDown.setDuration(800);
		moveUptoDown.setFillAfter(true);
		
		// One animation instance drives all four views, so they move in step.
		tital.startAnimation(moveUptoDown);
		highTxt.startAnimation(moveUptoDown);
		levelTxt.startAnimation(moveUptoDown);
		scrTxt.startAnimation(moveUptoDown);
		
	}

	/**
	 * Slides the Share button from 250 px left of its layout spot to 4 px right of it; its click
	 * handler is empty.
	 */
	void addListenerOnShare(Dialog d) {
		share = (Button) d.findViewById(R.id.Share);
		share.setTypeface(typeface);
		share.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
		TranslateAnimation moveLefttoRight = new TranslateAnimation(
				-250, 4, 0, 0);
		moveLefttoRight.setDuration(800);
		moveLefttoRight.setFillAfter(true);
		share.startAnimation(moveLefttoRight);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

	/**
	 * Mirrors addListenerOnShare, sliding the Submit button from 250 px right of its layout spot
	 * to 4 px right of it; its click handler is empty.
	 */
	void addListenerOnsubmit(Dialog d) {
		submit = (Button) d.findViewById(R.id.Submit);
		submit.setTypeface(typeface);
		submit.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
		TranslateAnimation moveRighttoLeft = new TranslateAnimation(
				250, 4, 0, 0);
		moveRighttoLeft.setDuration(800);
		moveRighttoLeft.setFillAfter(true);
		submit.startAnimation(moveRighttoLeft);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				
			}
		});
	}

	/**
	 * Slides the button found as gogle in from the left exactly as Share does; its click handler
	 * does nothing.
	 */
	void addListenerOnGoogle(Dialog d) {
		google = (Button) d.findViewById(R.id.gogle);
		google.setTypeface(typeface);
		google.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
		TranslateAnimation moveLefttoRight = new TranslateAnimation(
				-250, 4, 0, 0);
		moveLefttoRight.setDuration(800);
		moveLefttoRight.setFillAfter(true);
		google.startAnimation(moveLefttoRight);
		google.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				

			}
		});
	}

	void addListenerOnCommon(Dialog d) {
		common = (Button) d.findViewById(R.id.Common);
		common.setTypeface(typeface);
		common.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
		// The retry background, set second, replaces the next background, so retry is what shows.
		common.setBackgroundResource(R.drawable.next_button);
		common.setBackgroundResource(R.drawable.retry_button);
		TranslateAnimation moveRighttoLeft = new TranslateAnimation(
				250, 4, 0, 0);
		moveRighttoLeft.setDuration(800);
		moveRighttoLeft.setFillAfter(true);
		common.startAnimation(moveRighttoLeft);
		common.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The dialog closes before the list screen starts, while this activity stays
				// underneath it.
				d.dismiss();
				
				

				// Three parallel lists where index i of each describes one row of the list screen.
				ArrayList<String> _userId = new ArrayList<String>();
				ArrayList<String> _userName = new ArrayList<String>();
				ArrayList<String> _userScore = new ArrayList<String>();

				// Ten rows, each with the same sample id, name and score; the same count is sent
				// as _TOTAL, so it equals the size of each list.
				int TotalscoreList = 10;
				for (int i = 0; i < TotalscoreList; i++) {
					_userId.add("123456");
					_userName.add("XYZ    ABC");
					_userScore.add("99999999");
				}
				// The extra keys set below are the names the receiving screen has to use to read
				// the rows back.
				Intent list = new Intent(Dummy.this, MyListView.class);
				list.putStringArrayListExtra("_IDS", _userId);
				list.putStringArrayListExtra("_NAME", _userName);
				list.putStringArrayListExtra("_SCORE", _userScore);
				list.putExtra("_TOTAL", TotalscoreList);
				startActivity(list);
			}
		});
	}
/**
 * Computes the SHA digest of each signing certificate, Base64-encoded with DEFAULT, which wraps
 * lines and ends with a newline. Every exception is caught and nothing is reported.
 */
private void getAppKeyHash() {
		
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// The algorithm name SHA resolves to SHA-1 in standard Java providers, and a fresh
				// digest per signature keeps the certificates' bytes from mixing.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String something = new String(Base64.encode(md.digest(), Base64.DEFAULT));

			}
		} catch (PackageManager.NameNotFoundException e1) {

		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {

		}
		
	}
/**
 * Reports the screen size class, density bucket, pixel size, scale factor and physical dpi, each
 * as an error-level log line plus a long toast.
 */
private void property() {
	
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Masking keeps only the size bits of screenLayout; the switch matches them against the
		// four size constants, and any other value, such as undefined, reaches the default case.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		switch(screenSize) {
		  case Configuration.SCREENLAYOUT_SIZE_LARGE:
		    Log.e("screenSize", "Large screen");
			Toast.makeText(this, "Large screen", Toast.LENGTH_LONG).show();
		    break;
		  case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		    Log.e("screenSize", "Normal screen");
			Toast.makeText(this, "Normal screen", Toast.LENGTH_LONG).show();
		    break;
		  case Configuration.SCREENLAYOUT_SIZE_SMALL:
		    Log.e("screenSize", "Small screen");
			Toast.makeText(this, "Small screen", Toast.LENGTH_LONG).show();
		    break;
		  case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			    Log.e("screenSize", "XLarge screen");
				Toast.makeText(this, "XLarge screen", Toast.LENGTH_LONG).show();
			    break;
		  default:
		    Log.e("screenSize", "Screen size is neither large, normal or small");
			Toast.makeText(this, "Screen size is neither large, normal or small", Toast.LENGTH_LONG).show();
		   break;
		}
		int density = metrics.densityDpi;

		// This switch has no default, so a density outside the five listed buckets, such as
		// extra-extra-high, logs and toasts nothing here.
		switch(density) {
		  case DisplayMetrics.DENSITY_LOW:
		    Log.e("Density", "LoW Density");
			Toast.makeText(this, "LoW Density", Toast.LENGTH_LONG).show();
		    break;

		  case DisplayMetrics.DENSITY_MEDIUM:
		    Log.e("Density", "Medium Density");
			Toast.makeText(this, "Medium Density", Toast.LENGTH_LONG).show();
		    break;

		  case DisplayMetrics.DENSITY_HIGH:
		    Log.e("Density", "High Density");
			Toast.makeText(this, "High Density", Toast.LENGTH_LONG).show();
		    break;
		    
		  case DisplayMetrics.DENSITY_TV:
			  	Log.e("Density", "TV  Density");
				Toast.makeText(this, "TV Density", Toast.LENGTH_LONG).show();
				break;
				
		  case DisplayMetrics.DENSITY_XHIGH:
			  	Log.e("Density", "XHigh  Density");
				Toast.makeText(this, "XHigh Density", Toast.LENGTH_LONG).show();
				break;
		}
		
		// The six measurements below are reported on every call, whatever the two switches
		// matched.
		Log.e("horizontal pixel resolution", "" + metrics.widthPixels);
		Toast.makeText(this, "horizontal pixel resolution" + metrics.widthPixels, Toast.LENGTH_LONG).show();
		Log.e("Vertical pixel resolution", "" + metrics.heightPixels);
		Toast.makeText(this, "Vertical pixel resolution" + metrics.heightPixels, Toast.LENGTH_LONG).show();
		Log.e("Density", "" + metrics.density);
		Toast.makeText(this, "density " + metrics.density, Toast.LENGTH_LONG).show();
		Log.e("density interms of dpi", "" + metrics.densityDpi);
		Toast.makeText(this, "density interms of dpi" + metrics.densityDpi, Toast.LENGTH_LONG).show();
		Log.e("actual horizontal dpi", "" + metrics.xdpi);
		Toast.makeText(this, "actual horizontal dpi" + metrics.xdpi, Toast.LENGTH_LONG).show();
		Log.e("actual vertical dpi", "" + metrics.ydpi);
		Toast.makeText(this, "actual vertical dpi" + metrics.ydpi, Toast.LENGTH_LONG).show();

	}

}
