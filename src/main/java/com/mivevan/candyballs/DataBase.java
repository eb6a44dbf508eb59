/*
 * Creates and upgrades the SQLite file behind the high score list. Each stored score is its own
 * row in the single integer column.
 */
package com.mivevan.candyballs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The high score database: one table, Score, with one column, highscore.
 */
public class DataBase extends SQLiteOpenHelper {

	public DataBase(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table Score (highscore integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so all stored scores are lost before onCreate
		// rebuilds it empty.
		db.execSQL("drop table if exists Score");
		onCreate(db);
	}
}
