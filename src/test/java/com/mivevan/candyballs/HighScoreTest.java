/*
 * Seeds table Score of High_Score.sqlite through the app's DataBase helper, opens
 * HighScoreManager, and checks both the five rows it shows and what it leaves in the table. The
 * second test covers an empty table.
 */
package com.mivevan.candyballs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HighScoreManager shows the best five scores of table Score and keeps only those. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	static final int[] ROWS = { R.id.high_score1, R.id.high_score2, R.id.high_score3, R.id.high_score4, R.id.high_score5 };

	Context app;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		// Deleting the file gives each test an empty table, which the no-score test depends on.
		app.deleteDatabase("High_Score.sqlite");
	}

	SQLiteDatabase db() {
		return new DataBase(app, "High_Score.sqlite", null, 1).getWritableDatabase();
	}

	@Test
	public void showsBestFiveAndKeepsOnlyThem() {
		SQLiteDatabase db = db();
		// The seven scores are in no order. On screen the best five are expected, 4000 down to
		// 300, as rank, dot, score. Afterwards 50 and 100 must be gone from the table.
		for (int score : new int[] { 300, 1200, 50, 900, 4000, 700, 100 })
			db.execSQL("insert into Score values(?)", new Object[] { score });
		// The database is closed before the screen opens and reopened after it, so the read-back
		// sees what the screen left.
		db.close();

		Activity screen = Robolectric.buildActivity(HighScoreManager.class).setup().get();
		String[] expected = { "1. 4000", "2. 1200", "3. 900", "4. 700", "5. 300" };
		for (int i = 0; i < 5; i++) {
			TextView row = (TextView) screen.findViewById(ROWS[i]);
			assertEquals(expected[i], row.getText().toString());
			assertEquals(View.VISIBLE, row.getVisibility());
		}

		List<Integer> kept = new ArrayList<Integer>();
		db = db();
		Cursor c = db.rawQuery("select highscore from Score order by highscore desc", null);
		while (c.moveToNext())
			kept.add(c.getInt(0));
		c.close();
		db.close();
		assertEquals(Arrays.asList(4000, 1200, 900, 700, 300), kept);
	}

	@Test
	public void noScoresSaysSo() {
		Activity screen = Robolectric.buildActivity(HighScoreManager.class).setup().get();
		TextView first = (TextView) screen.findViewById(R.id.high_score1);
		assertEquals("No Score available.", first.getText().toString());
		assertEquals(View.VISIBLE, first.getVisibility());
	}
}
