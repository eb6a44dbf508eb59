/*
 * Builds the level-select cells for a Grid screen, numbers cells in all. Each call picks the
 * progress preference file from the "game" int stored in "PUZZLE": 1 selects PUZZLE and anything
 * else selects ARCADE. Cell 0 is always shown unlocked. Any other cell shows its 1-based number
 * only when its "cmp_level" flag for the current room is set, and otherwise shows the lock image.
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

class ImageAdapter extends BaseAdapter {
    private static final int x=0; 
    private Grid context; 
    private int numbers;
    ImageView imageView;
    int size,room;
    /**
     * A static field, so all instances share it, and every getView call rewrites it before use.
     */
    public static String PREFS_NAME;
	
    
    public ImageAdapter(Grid context, int num)
    {
        this.context=context;
        numbers=num;
        // Grid.room is read once here, so a later change to it has no effect until a new adapter
        // is built.
        room=Grid.room;        
    }
    public int getCount() {
        return numbers;
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {      
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
    	SharedPreferences settings = context.getSharedPreferences("PUZZLE", 0);
    	// When "game" is missing, the default of 1 selects PUZZLE.
    	int n = settings.getInt("game", 1); 
    	if(n == 1){
			PREFS_NAME = "PUZZLE";
			}
    	else{
    		PREFS_NAME = "ARCADE";
    		}
    	
    	View v = null;
    	try{
    		// A recycled convertView is reused so only new cells are inflated.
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
                // The key joins the room and the 0-based position with no separator. For room 2
                // and position 3, the key is "cmp_level23" and the cell displays "4".
                boolean cmp=sp.getBoolean("cmp_level"+room+position,false);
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
        // If inflation throws, the empty catch leaves v null. A later failure returns the view
        // only partly filled.
        return v;
    }
}
