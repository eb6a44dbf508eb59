/*
 * Fills the cells of a MoreApps list from that activity's data. The cell count is noofapps, read
 * from the activity on each call. Each cell shows the bitmap loaded from the asset named in
 * Links[position][0], with columns 2 to 4 of the same row as three lines of text in the activity's
 * color. Each row must have at least five entries; otherwise the empty catch leaves that cell
 * partly filled.
 */
package com.mivevan.candyballs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ImageAdapter_Room extends BaseAdapter {
   
    private MoreApps context;
    ImageView  imageView;
    int size;
    
    public ImageAdapter_Room(MoreApps moreApps)
    {
        context=moreApps;
    }
    public int getCount() {
        return context.noofapps;
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {  
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	View v = null;
    	try{        
	    	// A recycled convertView is reused, so only new cells inflate more_button.
	    	if(convertView == null){
	    		v = context.getLayoutInflater().inflate(R.layout.more_button, null);
	    		}
	    	else{
	    		v = convertView;
	    		}
	    			
	        ImageView imageView = (ImageView)v.findViewById(R.id.button);
	        // The image is decoded by getBitmapFromAssets each time a cell is bound, including
	        // when a view is reused.
	        imageView.setImageBitmap(context.getBitmapFromAssets(context.Links[position][0]));
	        
	        TextView text = (TextView)v.findViewById(R.id.text);
	        text.setText(context.Links[position][2]);
	        text.setTextColor(context.color);
	        
	        TextView text2 = (TextView)v.findViewById(R.id.text2);
	        text2.setText(context.Links[position][3]);
	        text2.setTextColor(context.color);
	        
	        TextView text3 = (TextView)v.findViewById(R.id.text3);
	        text3.setText(context.Links[position][4]);
	        text3.setTextColor(context.color);
	
    	}catch(Exception e){
    		
    	}
        // If inflation throws, v is null.
        return v;
    }
}
