/*
 * Shows a leaderboard list built from data passed in by the starting Intent: parallel string lists
 * of user ids, names and scores, plus a row count. onCreate reads those extras, sets an asset
 * background and a title, then binds a MobileArrayAdapter. The adapter inflates list_mobile rows
 * and reuses them through a tag holder. It loads each user's profile picture by URL with Picasso.
 */
package com.mivevan.candyballs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyListView extends Activity {
	 
	ArrayList<String> _userName;
	ArrayList<String> _userScore;
	ArrayList<String> _userIDS; 
	int totalData;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mylistview);
	 
	        ListView listview = (ListView) findViewById(R.id.listview);

	        // These empty lists are replaced at once by the Intent extras below. If an extra is
	        // absent, its field ends up null.
	        _userName = new ArrayList<String>();
	        _userScore = new ArrayList<String>();
	        _userIDS = new ArrayList<String>();
	        
	        _userIDS = getIntent().getStringArrayListExtra("_IDS");
	        _userName = getIntent().getStringArrayListExtra("_NAME");
	        _userScore = getIntent().getStringArrayListExtra("_SCORE");
	        // The row count defaults to 0 when absent, which gives an empty list. Each of the
	        // three lists must hold at least this many entries, because getView indexes them by
	        // position.
	        totalData = getIntent().getIntExtra("_TOTAL",0);
	        
	        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.ListLayout);
	        Drawable bitmap =null;
	        // A background load failure is only logged; the layout then keeps its own background.
	        try {
				InputStream in = getAssets().open("background_menu.jpg");
				bitmap = Drawable.createFromStream(in, null);
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (bitmap!=null) {
				linearLayout.setBackgroundDrawable(bitmap);
			}
	        
	        TextView toptext = (TextView) findViewById(R.id.toptext);
	        toptext.setText("Facebook Leaderboard");
	        
	        MobileArrayAdapter adapter = new MobileArrayAdapter(this, _userName, _userScore,_userIDS,totalData);
	        // Assign adapter to ListView
	        listview.setAdapter(adapter);
	        
	        // ListView Item Click Listener
	        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,      int position, long id) {
	            }

	        });
	        
	  }
	    
	 
  /**
   * Holds references to the activity's lists rather than copies. Its row count comes from
   * totalData, not from the list sizes.
   */
  public class MobileArrayAdapter extends BaseAdapter {

    LayoutInflater  inflater;
    int _totalData=0;  
    private final Context context;
    private final ArrayList<String> __userScore;
    private final ArrayList<String> __userName;
    private final ArrayList<String> __userIds;

    public MobileArrayAdapter(Context context, ArrayList<String> _userName, ArrayList<String> _userScore,ArrayList<String> _userIds,int totalData) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.__userName = _userName;
        this.__userScore = _userScore;
        this._totalData = totalData; 
        this.__userIds = _userIds;
    }

    	@Override
        public View getView(int position, View rowView, ViewGroup parent) {
        	
    		ViewHolder holder;
    		
    		// The first use of a row view inflates it and caches its child views in a holder tag.
    		// Recycled views skip the findViewById lookups.
    		if(rowView == null) {
	       	  	rowView = inflater.inflate(R.layout.list_mobile, parent, false);
	       	  	holder=new ViewHolder();
	    		holder.name=(TextView)rowView.findViewById(R.id.label);
	    		holder.icon=(ImageView)rowView.findViewById(R.id.logo);
	    		holder.rank=(TextView)rowView.findViewById(R.id.rank);
	    		holder.score=(TextView)rowView.findViewById(R.id.score);
	    		rowView.setTag(holder);
    		}
    		else {
    			holder=(ViewHolder)rowView.getTag();
    		}
    		// Alternates row backgrounds: positions 0, 2 and 4 use box1, and 1, 3 and 5 use box2.
    		// This is set on every call because a recycled view still carries its previous row's
    		// background.
    		if (position%2==0) {
    			rowView.setBackgroundResource(R.drawable.box1);	
			} else {
				rowView.setBackgroundResource(R.drawable.box2);
			}
    		
    		holder.name.setText(__userName.get(position));
			
			// Builds the profile picture URL from the user id at this position, asking for a 200
			// by 200 image.
			String url = "https://graph.facebook.com/" + __userIds.get(position) + "/picture?height=200&width=200&migration_overrides=%7Boctober_2012%3Atrue%7D";
			
			// The user drawable shows while the picture loads and is also used if the load fails.
			Picasso.with(context).load(url).placeholder(R.drawable.user).error(R.drawable.user).into(holder.icon);
    		
    		// Rank is 1-based: position 0 shows 1.
    		holder.rank.setText(""+(position+1));
    		holder.score.setText(__userScore.get(position));
  	 
            return rowView;
        }

		@Override
		public int getCount() {
			// Returns the passed total, so rows beyond the shortest list would fail in getView.
			return _totalData;
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than list data.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
    }
}
