/*
 * Shows a logo, then a full-screen splash image, then opens MenuOption. A background thread posts
 * an empty message to threadHandler every TIMER milliseconds while mRun is true. The first message
 * swaps the logo for the splash image, and each later one tries to leave. Leaving happens at once
 * when no inapppurchase was created, and otherwise only after its proceed flag is set.
 * changeActivity stops the loop by clearing mRun, while the back key and onDestroy interrupt the
 * thread.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Splash extends Activity {

	Bitmap logo;
	ImageView logoImg;
	Bitmap splash;
	ImageView splashImg;
	Thread t;
	/**
	 * True until the first handler message has hidden the logo; every message after that is
	 * treated as an attempt to move on to the menu.
	 */
	boolean logoFlag = true;
	/**
	 * Delay in milliseconds between messages; with 3000 the splash image appears after about 3 s
	 * and the first exit attempt comes about 3 s after that.
	 */
	int TIMER = 3000;	
	/**
	 * Stays null when the remove-ads flag is already stored as true, and then nothing waits on a
	 * purchase check.
	 */
	inapppurchase purchse = null;
	/**
	 * Loop condition for the worker thread and guard in the handler; set just before the thread
	 * starts and cleared by changeActivity.
	 */
	boolean mRun =false;

	// first message swaps the logo for the splash image, later ones move on to the menu
	private Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (logoFlag) {
				logoImg.setVisibility(View.GONE);
				splashImg.setVisibility(View.VISIBLE);
				logoFlag = false;
			}
			else if(mRun){

				if(purchse == null){
					changeActivity();

				}
				else{
					logError("in handler 1");
					if(purchse.proceed){
						if(mRun){
							logError("in handler 2");
							changeActivity();
						}

					}
				}
			}
			
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		// A key that was never stored reads as the default false, so a fresh install creates the
		// purchase helper.
		if(readState(getResources().getString(R.string.IN_APP_ID_REMOVE_ADS),
				false) == false){	
			purchse = new inapppurchase(this);
		}
		
		CandyGame.levelsPlayedCounter = 0;
		logoImg = (ImageView) findViewById(R.id.logo);
		splashImg = (ImageView) findViewById(R.id.splash);
		splashImg
				.setBackgroundDrawable(getBitmapDrawableFromAsset("splash_candy.jpg"));

		mRun = true;
		// Each pass posts two messages, one after each sleep, and mRun is only tested between
		// passes; any message sent after an exit fails the mRun test in the handler.
		t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (mRun == true) {
						logError("in thread");
						Thread.sleep(TIMER);
						threadHandler.sendEmptyMessage(0);
						Thread.sleep(TIMER);
						threadHandler.sendEmptyMessage(0);
					}
				} catch (InterruptedException e) {
				}
			}
		});

		t.start();
	}
	
	void logError(String msg)
	{
	}
	
	public boolean readState(String  keyValue,boolean defaultValue) {
		// Mode 0 is Context.MODE_PRIVATE, and the file name comes from a string resource.
		SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.IN_APP_PREF_NAME), 0);
		return  sp.getBoolean(keyValue, defaultValue);
	}
	
	
	
	
	
	
	/**
	 * Clears mRun before anything else, so messages still queued or still arriving from the thread
	 * fall through the handler and never start a second MenuOption.
	 */
	private void changeActivity() {	
		mRun =false;
		logoImg =null;
		splashImg =null;
		System.gc();
		Runtime.getRuntime().gc();
		MenuOption.menuAddCounter = 0;
		Intent intent = new Intent(Splash.this, MenuOption.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so leaving the menu does not return here.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key stops the thread and closes the screen, but true is returned for every
		// key, so other keys are consumed with no action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (t != null) {
					// The field is copied to a local and cleared before the interrupt, so a later
					// onDestroy finds null and skips a second interrupt.
					Thread moribund = t;
					t = null;
					moribund.interrupt();
				}
				threadHandler = null;
			} catch (Exception ex) {
			}
			finish();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try{

			if (t != null) {
				Thread moribund = t;
				t = null;
				moribund.interrupt();
			}
			threadHandler = null;
		} catch (Exception e) {			
		}
		
		try{
			logoImg = null;
			splashImg = null;
		} catch(Exception e){
			
		}
	}

	/**
	 * Opens the asset, decodes it and closes the stream; if open throws, the trace is printed and
	 * istr stays null.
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
		BitmapDrawable ob = new BitmapDrawable(bitmap);
		System.gc();
		Runtime.getRuntime().gc();
		return ob;

	}

	/**
	 * Takes a SHA digest of each signing certificate and Base64-encodes it. DEFAULT ends the text
	 * with a newline.
	 */
	private void getAppKeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A new MessageDigest is made for each certificate, so each digest covers one
				// signature alone.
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
	 * Shows toasts for the screen size class, the density bucket and the raw display metrics.
	 */
	private void property() {
		 DisplayMetrics metrics = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(metrics);

		    int screenLayout = getResources().getConfiguration().screenLayout;
		    // screenLayout packs several fields into one int; the mask keeps only the size bits so
		    // the value can match the SCREENLAYOUT_SIZE_ constants.
		    screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

		    switch (screenLayout) {
		        case Configuration.SCREENLAYOUT_SIZE_SMALL:
		            logError("screenSize : Small screen");
            Toast.makeText(this, "Small screen", Toast.LENGTH_LONG).show();

		            break;
		        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		            logError("screenSize : Normal screen");
            Toast.makeText(this, "Normal screen",
            Toast.LENGTH_LONG).show();
		            break;
		        case Configuration.SCREENLAYOUT_SIZE_LARGE:
		            logError("screenSize : Large screen");
            Toast.makeText(this, "Large screen",
            Toast.LENGTH_LONG).show();
		            break;
		        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
		            logError("screenSize : XLarge screen");
            Toast.makeText(this, "XLarge screen",
            Toast.LENGTH_LONG).show();
		            break;
		        default :
		            logError("screenSize : Screen size is neither large, normal or small");
               Toast.makeText(this,
               "Screen size is neither large, normal or small",
               Toast.LENGTH_LONG).show();
		    }

           // A densityDpi that is not one of the listed buckets falls to default and shows no
           // density toast.
           switch (metrics.densityDpi) {
           case DisplayMetrics.DENSITY_LOW:
           logError("Density : LoW Density");
        	   Toast.makeText(this, "LoW Density",
               Toast.LENGTH_LONG).show();
           		break;
           case DisplayMetrics.DENSITY_MEDIUM:
           logError("Density : Medium Density");
           Toast.makeText(this, "Medium Density",Toast.LENGTH_LONG).show();
               break;
           case DisplayMetrics.DENSITY_HIGH:
           logError("Density : High Density");
           Toast.makeText(this, "High Density",
               Toast.LENGTH_LONG).show();
               break;
           case DisplayMetrics.DENSITY_TV:
           logError("Density : TV  Density");
           Toast.makeText(this, "TV Density",
               Toast.LENGTH_LONG).show();
               break;
           case DisplayMetrics.DENSITY_XHIGH:
        	logError("Density : XHigh  Density");
               Toast.makeText(this,
              "XHigh Density", Toast.LENGTH_LONG).show();
               break;
           default :


           }
          logError("horizontal pixel resolution : " + metrics.widthPixels);
          // The toast texts have no separator before the number, e.g. a width of 720 shows as
          // "horizontal pixel resolution720".
          Toast.makeText(this,"horizontal pixel resolution"+metrics.widthPixels,Toast.LENGTH_LONG).show();

           logError("Vertical pixel resolution : " + metrics.heightPixels);
           Toast.makeText(this,"Vertical pixel resolution"+metrics.heightPixels,Toast.LENGTH_LONG).show();
            logError("Density : " + metrics.density);
            Toast.makeText(this,"density "+metrics.density,Toast.LENGTH_LONG).show();
            logError("Density interms of dpi : " + metrics.densityDpi);
            Toast.makeText(this,"density interms of dpi"+metrics.densityDpi,Toast.LENGTH_LONG).show();
           logError("actual horizontal dpi : " + metrics.xdpi);
           Toast.makeText(this,"actual horizontal dpi"+metrics.xdpi,Toast.LENGTH_LONG).show();
           logError("actual vertical dpi : " + metrics.ydpi);
           Toast.makeText(this,"actual vertical dpi"+metrics.ydpi,Toast.LENGTH_LONG).show();
	}

}
