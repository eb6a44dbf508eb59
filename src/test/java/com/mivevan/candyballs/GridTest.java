/*
 * Checks the room picker GridRoom and the level picker Grid against progress saved in the PUZZLE
 * and ARCADE preference files, where key game picks the mode: 1 for puzzle and 2 for arcade, as
 * MenuTest's mode buttons save them. Each test seeds completion flags, builds a screen, reads
 * cells through the grid's adapter and taps them. It then checks which screen the tap or the back
 * key starts and what the tap saved.
 */
package com.mivevan.candyballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room and level pickers, their locks and back keys. */
@RunWith(RobolectricTestRunner.class)
public class GridTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		// The field is static and outlives each test, so it is cleared to keep a value left by an
		// earlier test out of this one.
		MenuOption.myTemp = null;
		// Both files start empty with puzzle mode chosen, and the arcade test overrides game.
		app.getSharedPreferences("PUZZLE", 0).edit().clear().putInt("game", 1).commit();
		app.getSharedPreferences("ARCADE", 0).edit().clear().commit();
	}

	static String label(GridView grid, int position) {
		// A fresh cell is built with no view to recycle, so what is read comes from the adapter's
		// own binding for this position.
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((TextView) cell.findViewById(R.id.level)).getText().toString();
	}

	static int cellImage(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		// Compares the resource id the background drawable was made from, because drawables cannot
		// be compared by content.
		return shadowOf(cell.findViewById(R.id.button).getBackground()).getCreatedFromResId();
	}

	static Intent tap(Activity screen, int position) {
		GridView grid = screen.findViewById(R.id.gridView1);
		// The item listener gets a null view and must act on the position alone. A null result
		// means the tap started nothing, which is how a locked cell shows.
		grid.performItemClick(null, position, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void roomsOpenOneByOneAndLeadToTheirLevels() {
		app.getSharedPreferences("PUZZLE", 0).edit().putBoolean("cmp_room1", true).commit();
		GridRoom rooms = Robolectric.buildActivity(GridRoom.class).setup().get();
		GridView grid = rooms.findViewById(R.id.gridView1);
		assertEquals(10, grid.getAdapter().getCount());
		// Labels are one-based, so position 1 reads 2. With cmp_room1 saved, that cell is open
		// while position 2 shows an empty label and the lock image.
		assertEquals("2", label(grid, 1));
		assertEquals(R.drawable.button, cellImage(grid, 1));
		assertEquals("", label(grid, 2));
		assertEquals(R.drawable.lock, cellImage(grid, 2));

		assertNull(tap(rooms, 2));
		Intent level = tap(rooms, 1);
		assertEquals(Grid.class.getName(), level.getComponent().getClassName());
		// The room extra carries the zero-based position, 1 for the room labelled 2.
		assertEquals(1, level.getIntExtra("room", -1));

		// This is a fresh screen that has started nothing, so the next started activity can only
		// come from the back key.
		rooms = Robolectric.buildActivity(GridRoom.class).create().get();
		rooms.onBackPressed();
		assertEquals(LeveOptionMenu.class.getName(),
				shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void puzzleLevelsOpenWhenTheLevelBeforeIsWon() {
		app.getSharedPreferences("PUZZLE", 0).edit().putBoolean("cmp_level95", true).commit();
		Intent start = new Intent(app, Grid.class).putExtra("room", 9);
		Grid levels = Robolectric.buildActivity(Grid.class, start).setup().get();
		GridView grid = levels.findViewById(R.id.gridView1);
		assertEquals(116, grid.getAdapter().getCount());
		// Room extra 9 is titled ROOM - 10, one-based like the cell labels.
		assertEquals("ROOM - 10", levels.<TextView>findViewById(R.id.mode).getText().toString());
		assertEquals("", label(grid, 6));

		assertNull(tap(levels, 6));
		Intent game = tap(levels, 5);
		assertEquals(CandyBalls.class.getName(), game.getComponent().getClassName());
		// The tap saves the position as level and the extra's room, then starts the game.
		assertEquals(5, app.getSharedPreferences("PUZZLE", 0).getInt("level", -1));
		assertEquals(9, app.getSharedPreferences("PUZZLE", 0).getInt("room", -1));

		levels = Robolectric.buildActivity(Grid.class, start).create().get();
		levels.onBackPressed();
		assertEquals(GridRoom.class.getName(),
				shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void arcadeLevelsKeepTheirOwnProgress() {
		app.getSharedPreferences("PUZZLE", 0).edit().putInt("game", 2).commit();
		app.getSharedPreferences("ARCADE", 0).edit().putBoolean("cmp_level13", true).commit();
		Grid levels = Robolectric.buildActivity(Grid.class).setup().get();
		GridView grid = levels.findViewById(R.id.gridView1);
		assertEquals(100, grid.getAdapter().getCount());
		assertEquals("ARCADE", levels.<TextView>findViewById(R.id.mode).getText().toString());
		assertEquals("4", label(grid, 3));

		tap(levels, 3);
		// The arcade tap writes into ARCADE, not PUZZLE: level_arcade 3 and a room of 1. Back
		// leads to the mode menu rather than the room picker.
		assertEquals(3, app.getSharedPreferences("ARCADE", 0).getInt("level_arcade", -1));
		assertEquals(1, app.getSharedPreferences("ARCADE", 0).getInt("room", -1));

		levels.onBackPressed();
		assertEquals(LeveOptionMenu.class.getName(),
				shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
	}
}
