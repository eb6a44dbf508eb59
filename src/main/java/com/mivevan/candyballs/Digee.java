/*
 * Shows a splash layout for about two seconds on a background thread, then opens Splash and
 * finishes; a back press clears flag so only the finish runs.
 */
package com.mivevan.candyballs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Digee extends Activity {
	/**
	 * Volatile because the UI thread writes it and the timer thread reads it.
	 */
	protected volatile boolean flag=true;
	protected boolean _active = true;
	protected int _splashTime = 2000; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mivevan);
		
		Thread digeeTread=new Thread()
		{
			public void run()
			{
				int waited = 0;
				try
				{
					
					while(_active && (waited < _splashTime))
					{
						sleep(100);
						if(_active)
						{
							waited+=100;
						}
					}
				}
				catch(InterruptedException e)
				{
					return;
				}
				finally
				{
					if(flag){
						Intent intent=new Intent(Digee.this,Splash.class);
						startActivity(intent);
					}
					
					finish();
					}
				}
		};
		digeeTread.start();
	}
	@Override
	public void onBackPressed() {
		flag=false;
		super.onBackPressed();
	}
	
}
