/*
 * Runs the share screen: two side frame animations, a background image, and three buttons that
 * call like, share and invite actions on a facebookuse helper. The buttons are looked up, styled,
 * animated and wired in onResume, and their fields are cleared in onPause. A single ad view, held
 * through MenuOption.myTemp and AdViewClass.myView, is created once. It is attached to this
 * screen's ad container on resume and detached on pause.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class Share extends Activity {
	facebookuse fbuse;
	Button fb_lyk,fb_share,fb_invite,fb_leader;
	RelativeLayout linearLayout,rel;
	ImageView candy;
	Context temp;
	static Share m_pthis;
	String _title,_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		
		ImageView background_l = (ImageView)this.findViewById(R.id.animate_l);
		background_l.setBackgroundResource(R.anim.animation_l);
		final AnimationDrawable frameAnimation_l = (AnimationDrawable) background_l.getBackground();
		// Starting the frame animation is posted to the view so it runs after the view is
		// attached. Started directly in onCreate, it can stay on its first frame.
		background_l.post(new Runnable() {
            @Override
            public void run() {
                    frameAnimation_l.start();
            }
		});
		
		ImageView background_r = (ImageView)this.findViewById(R.id.animate_r);
		background_r.setBackgroundResource(R.anim.animation_r);
		final AnimationDrawable frameAnimation_r = (AnimationDrawable) background_r.getBackground();
		background_r.post(new Runnable() {
            @Override
            public void run() {
                    frameAnimation_r.start();
            }
		});
		
		linearLayout = (RelativeLayout)findViewById(R.id.linearLayout1); 
		Drawable bitmap =null;
	        
		try {
			InputStream in = getAssets().open("background_menu.jpg");
			bitmap = Drawable.createFromStream(in, null);
			in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (bitmap!=null)  {
			linearLayout.setBackgroundDrawable(bitmap);
	    }
	        
	    candy = (ImageView)findViewById(R.id.candy);
		candy.setImageResource(R.drawable.candy);

		// Helper bound to this activity; every button handler calls through it.
		fbuse=new facebookuse(this);
		
		temp=this;

		createBanner();
		
		
	}
	
	/**
	 * Creates the shared ad holder only when no earlier screen has, so the same instance is reused
	 * across screens.
	 */
	private void createBanner() {
		if (MenuOption.myTemp == null) {
			MenuOption.myTemp = new AdViewClass(this);
		}
	}
	
	/**
	 * rel is set in AdOnResume, which the lifecycle runs before any onPause. Removing the ad view
	 * frees it to be added to another screen's container, since a view can have only one parent.
	 */
	private void AdOnPause() {
		if (MenuOption.myTemp != null) {
			MenuOption.myTemp.AdOnPause();
			rel.removeAllViews();
		}
	}
	
	private void AdOnResume() {
		if (MenuOption.myTemp != null) {
			rel= (RelativeLayout)findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);
			MenuOption.myTemp.AdOnResume();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.share, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resetResource();
		AdOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setResource must run before the listener methods below, because they use the button
		// fields it fills.
		try {
			setResource();
		} catch (IOException e) {e.printStackTrace();}

		addListenerOnLyk();
		addListenerOnShare();
		addListenerOnInvite();
		AdOnResume();
	}
	public void addListenerOnLyk(){  
		// Slides the button from 250 pixels left of its place to 4 pixels right of it in 800 ms.
		// fillAfter holds it at that end offset, and the slide replays on every resume.
		TranslateAnimation moveLefttoRight = new TranslateAnimation(-250, 4, 0, 0);     
		moveLefttoRight.setDuration(800);     
		moveLefttoRight.setFillAfter(true);     
		fb_lyk.startAnimation(moveLefttoRight);
		fb_lyk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {  
				fbuse.likepage();
			}
		});
	}
	public void addListenerOnInvite(){  
		TranslateAnimation moveLefttoRight = new TranslateAnimation(-250, 4, 0, 0);     
		moveLefttoRight.setDuration(800);     
		moveLefttoRight.setFillAfter(true);     
		fb_invite.startAnimation(moveLefttoRight);
		fb_invite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {  
				fbuse.openFriendsWindow();
			}
		});
	}

	public void addListenerOnShare(){  
		// Mirror of the other slides, starting 250 pixels to the right.
		TranslateAnimation moveRighttoLeft = new TranslateAnimation( 250, 4, 0, 0);     
		moveRighttoLeft.setDuration(800);     
		moveRighttoLeft.setFillAfter(true);     
		fb_share.startAnimation(moveRighttoLeft);
		fb_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {  
				String _title = "Share";
				String message = "I want to play Candy Balls with you. Download the free app and let's play.";
				// Builds the Play Store link from this app's package name.
				String iconurl = "https://play.google.com/store/apps/details?id=" + getPackageName();
				fbuse.shareStatus(_title, message, iconurl);
			}
		});
	}

	private void setResource() throws IOException {
		Typeface typeface = Typeface.createFromAsset(getAssets(), "CooperBlackStd_2.ttf");
		
		fb_lyk = (Button)findViewById(R.id.FbLike);
		fb_lyk.setTypeface(typeface);
		fb_lyk.setShadowLayer(4, 2, 2, Color.rgb(254,254,254));
		    
		fb_share = (Button)findViewById(R.id.FbShare);
		fb_share.setTypeface(typeface);
		fb_share.setShadowLayer(4, 2, 2, Color.rgb(254,254,254));
		    
		fb_invite = (Button)findViewById(R.id.FbInvite);
		fb_invite.setTypeface(typeface);
		fb_invite.setShadowLayer(4, 2, 2, Color.rgb(254,254,254));
	}

	/**
	 * Clears the button fields on pause; setResource looks them up again on the next resume.
	 */
	private void resetResource(){
		fb_lyk=null;
		fb_share=null;
		fb_share=null;
		fb_leader=null;
	}
}
