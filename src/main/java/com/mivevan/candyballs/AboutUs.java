/*
 * Sets up the About Us screen once, in onCreate: it inflates the layout, paints the root
 * RelativeLayout with a JPEG read from the assets, and gives the about text a font loaded from the
 * assets plus a light shadow.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * About Us screen: what the game is and who makes it. Back returns to the menu.
 */
public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.linearLayout1);
		// A missing or unreadable background asset is only logged, and the screen still opens
		// without that background.
		try {
			InputStream in = getAssets().open("background_menu.jpg");
			linearLayout.setBackgroundDrawable(Drawable.createFromStream(in, null));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextView text = (TextView) findViewById(R.id.about_text);
		text.setTypeface(Typeface.createFromAsset(getAssets(), "CooperBlackStd_2.ttf"));
		text.setShadowLayer(4, 2, 2, Color.rgb(254, 254, 254));
	}
}
