/*
 * Builds the ten room-select cells for a GridRoom screen. Each call chooses the PUZZLE or ARCADE
 * preference file from the "game" int stored in "PUZZLE", the same way ImageAdapter does. Room 0
 * is always unlocked. Any other room shows its 1-based number when "cmp_room" plus its position is
 * true, and otherwise shows the lock image.
 */
package com.mivevan.candyballs;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ImageAdapterRoom extends BaseAdapter {
   
    private static final int x=0;
    private GridRoom context;    
    ImageView  imageView;
    int size;
    /**
     * Separate from ImageAdapter.PREFS_NAME and rewritten on every getView call.
     */
    public static String PREFS_NAME;
    
    public ImageAdapterRoom(GridRoom gridRoom)
    {
        context=gridRoom;
    }
    public int getCount() {
        // Always ten rooms, whatever is stored in the preferences.
        return 10;
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {      
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	SharedPreferences setting = context.getSharedPreferences("PUZZLE", 0);
    	int n = setting.getInt("game", 1); 
    	if(n == 1){
			PREFS_NAME = "PUZZLE";
			}
    	else{
    		PREFS_NAME = "ARCADE";
    		}
    	
    	View v = null;
    	try{
    		if(convertView==null)
    			v=context.getLayoutInflater().inflate(R.layout.grid_button,null);
    		else
    			v=convertView;
    				
        	SharedPreferences sp=context.getSharedPreferences(PREFS_NAME, 0);
            ImageView imageView = (ImageView)v.findViewById(R.id.button);
            Typeface font = Typeface.createFromAsset(context.getAssets(), "CooperBlackStd_2.ttf");
            TextView text = (TextView)v.findViewById(R.id.level);
            text.setTypeface(font);
            text.setShadowLayer(1.0f, 0, 0, Color.rgb(4, 4, 4));
            if(position==0)
            {
                text.setText(""+(position+1));    
                imageView.setBackgroundResource(R.drawable.button);                    
            }                 
            else
            {
                // For position 3, which is displayed as "4", the room is unlocked when "cmp_room3"
                // is true.
                boolean cmp=sp.getBoolean("cmp_room"+position,false);
                if(cmp)
                {
                	text.setText(""+(position+1));
                	imageView.setBackgroundResource(R.drawable.button);
                    }     
                else{                                
                	text.setText(""); 
                    imageView.setBackgroundResource(R.drawable.lock);
                	}
            }

    	}catch(Exception e)
    	{
    		
    	}
        // If inflation throws, v is null. A later failure returns the view only partly filled.
        return v;
    }
}
