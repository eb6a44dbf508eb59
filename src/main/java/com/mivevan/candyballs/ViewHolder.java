/*
 * A plain holder that keeps a row's score, name and rank text views and its icon view in
 * package-private fields.
 */
package com.mivevan.candyballs;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	TextView score;
	TextView name;
	TextView rank;
	ImageView icon;
}
