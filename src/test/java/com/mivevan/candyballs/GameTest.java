/*
 * Tests that launch CandyBalls under Robolectric and play it through its GameView, and that check
 * CandyGame's rules directly. Static game flags and both preference files outlive a single test,
 * so reset clears them first. The helpers place candies by hand, touch at logical points through
 * the view's own scale and offset, and step updateGame until the shot or level ends. They then
 * idle the main looper so that the end dialog posted by updateGame appears.
 */
package com.mivevan.candyballs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Playing a level in CandyBalls, and the rules of CandyGame. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Two custom levels separated by a blank line: one row of two colour-0 candies, then a level
	 * of three colour 1 over an indented row of two colour 2, five candies in all.
	 */
	static final byte[] CUSTOM = "0 0 - - - - - -\n\n1 1 1 - - - - -\n 2 2 - - - - -\n".getBytes();
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences puzzle = app.getSharedPreferences("PUZZLE", 0);
	SharedPreferences arcade = app.getSharedPreferences("ARCADE", 0);

	@Before
	public void reset() {
		MenuOption.myTemp = null;
		MenuOption.soundOn = true;
		CandyBalls.setAimThenShoot(false);
		CandyBalls.score = 0;
		// These static flags survive between tests in the same JVM, so each test starts with no
		// level ended.
		CandyGame.completed = CandyGame.levelCompleted = CandyGame.endOfGame = CandyGame.dpEndOfGame = false;
		puzzle.edit().clear().commit();
		arcade.edit().clear().commit();
	}

	/** Starts a puzzle level as Grid does: mode, room and level in the prefs, then CandyBalls. */
	ActivityController<CandyBalls> play(int room, int level) {
		// "game" 1 selects puzzle mode; room and level select the entry room * 100 + level.
		puzzle.edit().putInt("game", 1).putInt("room", room).putInt("level", level).commit();
		return Robolectric.buildActivity(CandyBalls.class).setup();
	}

	static List<int[][]> levels() throws Exception {
		return CandyGame.parseLevels(Files.readAllBytes(Paths.get("src/main/assets/levels.txt")));
	}

	/** A touch at a logical point of the playfield. */
	static void touch(GameView view, float x, float y) {
		// The logical point is turned into view pixels, so touches land on the same spot whatever
		// size the view has.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				view.offsetX + x * view.scale, view.offsetY + y * view.scale, 0));
	}

	static void clear(CandyGame g) {
		for (int[] row : g.board)
			Arrays.fill(row, CandyGame.EMPTY);
	}

	/** Steps until the level ends, then lets the end-of-level dialog come up. */
	static void runToEnd(GameView view) {
		// 100 steps is ample: at 20 units a step, a shot crosses the 480-unit field in about 24
		// steps.
		for (int i = 0; i < 100 && !CandyGame.endOfGame; i++)
			view.updateGame();
		// Idling the main looper runs the Runnable that updateGame posted, which brings up the
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Two candies of the current colour in row 0, a third shot beside them. */
	static void winByTouch(GameView view) {
		CandyGame g = view.game;
		clear(g);
		// The shot sticks at (0, 2) beside the pair, making a group of three. All three are
		// removed, the board empties, and the level is won with score 3.
		g.board[0][0] = g.board[0][1] = g.current;
		touch(view, g.cellX(0, 2), g.cellY(0));
		runToEnd(view);
		assertTrue(CandyGame.levelCompleted);
	}

	/** The ceiling ten rows down and one candy on it: a straight shot sticks below the line. */
	static void loseByTouch(GameView view) {
		CandyGame g = view.game;
		clear(g);
		// With the ceiling at 350, row 0 centres sit at 370, still above the line (370 + 20 <=
		// 400). The straight shot of another colour touches (0, 3) at y 395 and sticks at (1, 3),
		// centred at 405, whose bottom at 425 passes 400, so the level is lost.
		g.descents = 10;
		g.board[0][3] = (g.current + 1) % CandyGame.COLORS;
		touch(view, CandyGame.LAUNCH_X, 100);
		runToEnd(view);
		assertTrue(CandyGame.endOfGame);
		assertFalse(CandyGame.levelCompleted);
	}

	static void runShot(GameView view) {
		for (int i = 0; i < 100 && view.game.flying; i++)
			view.updateGame();
		assertFalse(view.game.flying);
	}

	static int resId(Drawable d) {
		// The Robolectric shadow gives the resource a drawable was built from, so dialog images
		// can be compared by resource id.
		return shadowOf(d).getCreatedFromResId();
	}

	static void assertDialog(Dialog d, int panel, int button) {
		assertTrue(d.isShowing());
		assertEquals(panel, resId(((ImageView) d.findViewById(R.id.Tital)).getDrawable()));
		assertEquals(button, resId(d.findViewById(R.id.Common).getBackground()));
	}

	@Test
	public void aWonPuzzleLevelUnlocksTheNextAndNextPlaysIt() throws Exception {
		CandyBalls activity = play(0, 0).get();
		GameView view = activity.mGameView;
		assertArrayEquals(levels().get(0), view.game.board);
		winByTouch(view);
		// The SoundManager's pool is read by reflection to confirm that R.raw.splash was played
		// during the win.
		assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(view.sound, "soundPool")).wasResourcePlayed(R.raw.splash));
		assertTrue(puzzle.getBoolean("cmp_level01", false));
		assertDialog(activity.d, R.drawable.win_panel, R.drawable.next_button);

		// While the dialog is up a touch neither shoots nor moves on.
		touch(view, 160, 100);
		// A step while ended, with no advance requested, leaves the level as it is.
		view.updateGame();
		assertFalse(view.game.flying);
		assertTrue(CandyGame.endOfGame);
		assertEquals(0, view.levelIndex);

		// The dialog button closes the dialog, and the next level is both played and saved as
		// "level" 1.
		activity.d.findViewById(R.id.Common).performClick();
		assertFalse(activity.d.isShowing());
		assertFalse(CandyGame.endOfGame);
		assertEquals(1, view.levelIndex);
		assertEquals(1, puzzle.getInt("level", 0));
		assertArrayEquals(levels().get(1), view.game.board);
	}

	@Test
	public void aLostLevelShowsRetryAndReplaysTheSameLevel() throws Exception {
		CandyBalls activity = play(0, 5).get();
		GameView view = activity.mGameView;
		loseByTouch(view);
		assertDialog(activity.d, R.drawable.lose_panel, R.drawable.retry_button);
		// A loss writes no unlock key for the next level.
		assertFalse(puzzle.contains("cmp_level06"));

		activity.d.findViewById(R.id.Common).performClick();
		assertFalse(CandyGame.endOfGame);
		assertEquals(5, view.levelIndex);
		// Retry restarts the level from its layout, which puts the ceiling back at the top.
		assertEquals(0, view.game.descents);
		assertArrayEquals(levels().get(5), view.game.board);
	}

	@Test
	public void winningARoomsLastLevelOpensTheNextRoom() throws Exception {
		CandyBalls activity = play(2, 99).get();
		GameView view = activity.mGameView;
		winByTouch(view);
		// Winning index 99 writes "cmp_level2100", and because 99 + 1 reaches the room's 100
		// levels it also opens room 3.
		assertTrue(puzzle.getBoolean("cmp_level2100", false));
		assertTrue(puzzle.getBoolean("cmp_room3", false));

		activity.d.findViewById(R.id.Common).performClick();
		assertEquals(3, puzzle.getInt("room", 0));
		assertEquals(0, puzzle.getInt("level", -1));
		assertEquals(3, view.room);
		assertEquals(0, view.levelIndex);
		// Room 3, level 0 is entry 300, which wraps by the list size.
		assertArrayEquals(levels().get(300 % levels().size()), view.game.board);
	}

	@Test
	public void arcadeKeepsItsProgressApartAndLowersTheCeilingOnATimer() throws Exception {
		// Even in arcade the mode is read from the puzzle file, while room and level come from the
		// arcade file.
		puzzle.edit().putInt("game", 2).commit();
		arcade.edit().putInt("room", 1).putInt("level_arcade", 4).commit();
		ActivityController<CandyBalls> controller = Robolectric.buildActivity(CandyBalls.class).setup();
		GameView view = controller.get().mGameView;
		assertEquals(4, view.levelIndex);
		// Arcade room 1, level 4 plays entry 1 * 100 + 4 = 104.
		assertArrayEquals(levels().get(104), view.game.board);

		// 299 updates leave the ceiling in place; the 300th step reaches steps % 300 == 0 and
		// brings it down one row.
		for (int i = 1; i < CandyGame.ARCADE_STEPS_PER_ROW; i++)
			view.updateGame();
		assertEquals(0, view.game.descents);
		view.updateGame();
		assertEquals(1, view.game.descents);

		winByTouch(view);
		// An arcade win writes its unlock only to the arcade file.
		assertTrue(arcade.getBoolean("cmp_level15", false));
		assertFalse(puzzle.contains("cmp_level15"));
		controller.get().d.findViewById(R.id.Common).performClick();
		assertEquals(5, view.levelIndex);

		arcade.edit().remove("level_arcade").commit();
		// The removed key shows that pausing the activity is expected to write the current level
		// back.
		controller.pause();
		assertEquals(5, arcade.getInt("level_arcade", -1));
		assertFalse(puzzle.contains("level"));

		// Next after the room's last level plays the same arcade room from its start.
		view.levelIndex = 99;
		// After winning index 99, advance finds 100 >= 100. It returns to index 0 and keeps arcade
		// room 1, and arcade never writes cmp_room.
		view.startLevel();
		winByTouch(view);
		controller.get().d.findViewById(R.id.Common).performClick();
		assertEquals(0, view.levelIndex);
		assertEquals(1, arcade.getInt("room", 0));
		assertEquals(0, arcade.getInt("level_arcade", -1));
		assertFalse(arcade.contains("cmp_room2"));
	}

	@Test
	public void optionsMenuTogglesSoundAndAimThenShoot() {
		CandyBalls activity = play(0, 0).get();
		GameView view = activity.mGameView;
		shadowOf(activity).clickMenuItem(CandyBalls.MENU_SOUND_OFF);
		assertFalse(CandyBalls.getSoundOn());
		shadowOf(activity).clickMenuItem(CandyBalls.MENU_SOUND_ON);
		assertTrue(CandyBalls.getSoundOn());

		shadowOf(activity).clickMenuItem(CandyBalls.MENU_TOUCHSCREEN_AIM_THEN_SHOOT);
		assertTrue(CandyBalls.getAimThenShoot());
		// In aim-then-shoot, a touch at (40, 300), away from the launcher, only aims: atan2(-120,
		// 140) is about -41 degrees, to the left.
		touch(view, 40, 300);
		assertFalse(view.game.flying);
		assertTrue(view.game.angle < 0);
		// A touch at the launcher centre, distance 0 <= 30, fires, and the first step moves the
		// candy left.
		touch(view, CandyGame.LAUNCH_X, CandyGame.LAUNCH_Y);
		assertTrue(view.game.flying);
		view.updateGame();
		assertTrue(view.game.flyX < CandyGame.LAUNCH_X);

		shadowOf(activity).clickMenuItem(CandyBalls.MENU_TOUCHSCREEN_POINT_TO_SHOOT);
		assertFalse(CandyBalls.getAimThenShoot());
	}

	@Test
	public void backAfterALevelStoresTheScoreAndReturnsToTheRoom() {
		CandyBalls activity = play(2, 3).get();
		winByTouch(activity.mGameView);
		// The three removed candies give score 3, which the high score list is expected to show as
		// 300.
		assertEquals(3, CandyBalls.score);
		// Back on the end dialog is expected to finish the game and open Grid at the same room.
		activity.d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		Intent grid = shadowOf(activity).getNextStartedActivity();
		assertEquals(Grid.class.getName(), grid.getComponent().getClassName());
		assertEquals(2, grid.getIntExtra("room", -1));

		HighScoreManager scores = Robolectric.buildActivity(HighScoreManager.class).setup().get();
		assertEquals("1. 300", scores.<TextView>findViewById(R.id.high_score1).getText().toString());
	}

	@Test
	public void customLevelsPlayAndSaveTheirOwnProgress() {
		puzzle.edit().putInt("game", 1).commit();
		Intent intent = new Intent(app, CandyBalls.class).setAction("com.mivevan.candyballs.GAME")
				.putExtra("levels", CUSTOM);
		ActivityController<CandyBalls> controller = Robolectric.buildActivity(CandyBalls.class,
				new Intent(intent).putExtra("startingLevel", 1)).setup();
		assertNotNull(MenuOption.myTemp);
		GameView view = controller.get().mGameView;
		// startingLevel 1 selects the second custom level (1 % 2 = 1).
		assertArrayEquals(CandyGame.parseLevels(CUSTOM).get(1), view.game.board);
		// The shot lands at the far end of row 0, away from the other candies, so no group forms
		// and the count goes from 5 to 6.
		touch(view, view.game.cellX(0, 6), view.game.cellY(0));
		runShot(view);
		assertEquals(6, view.game.count());
		controller.pause();
		// Custom progress is expected under its own "levelCustom" key, apart from the puzzle
		// "level".
		assertEquals(1, puzzle.getInt("levelCustom", -1));
		assertFalse(puzzle.contains("level"));

		// A running puzzle game given the levels switches to them, at the saved custom level.
		ActivityController<CandyBalls> running = play(0, 0);
		// A running puzzle game that receives the custom intent is expected to switch to those
		// levels at the saved custom index.
		running.newIntent(intent);
		GameView custom = running.get().mGameView;
		assertTrue(custom.custom);
		assertEquals(1, custom.levelIndex);
		assertArrayEquals(CandyGame.parseLevels(CUSTOM).get(1), custom.game.board);
		assertSame(custom, running.get().<ViewGroup>findViewById(android.R.id.content).getChildAt(0));
	}

	@Test
	public void pauseFreezesTheShotAndRecreationKeepsTheGame() {
		ActivityController<CandyBalls> controller = play(0, 2);
		GameView view = controller.get().mGameView;
		CandyGame g = view.game;
		// The odd colour at (0, 6) keeps the board from emptying, so removing the three leaves one
		// candy and the level goes on.
		int other = (g.current + 1) % CandyGame.COLORS;
		clear(g);
		g.board[0][0] = g.board[0][1] = g.current;
		g.board[0][6] = other;
		touch(view, g.cellX(0, 2), g.cellY(0));
		// One step starts the flight. Updates while paused, and after resume, must not move the
		// candy.
		view.updateGame();
		controller.pause();
		float y = g.flyY;
		view.updateGame();
		controller.resume();
		view.updateGame();
		assertEquals(y, g.flyY, 0);
		touch(view, 300, 100); // only wakes the game
		view.updateGame();
		// The waking touch clears paused, so the candy moves on.
		assertTrue(g.flyY < y);
		runShot(view);
		assertEquals(3, CandyBalls.score);

		// Recreation builds a new view, and the saved state brings back the level, score and
		// board.
		controller.recreate();
		GameView restored = controller.get().mGameView;
		assertTrue(restored != view);
		assertEquals(2, restored.levelIndex);
		assertEquals(3, CandyBalls.score);
		assertEquals(1, restored.game.count());
		assertEquals(other, restored.game.board[0][6]);
	}

	// The rules, on a CandyGame as the view builds it.

	static CandyGame emptyGame() {
		// A null SoundManager makes every sound call a no-op, so the rules run without audio.
		CandyGame g = new CandyGame(null, false);
		int[][] none = new int[CandyGame.ROWS][CandyGame.COLS];
		for (int[] row : none)
			Arrays.fill(row, CandyGame.EMPTY);
		// An all-empty layout. Seed 1 only fixes the candy sequence, and on an empty board
		// pickColor may give any of the six colours.
		g.start(none, 1);
		return g;
	}

	/** Shoots a candy of the colour at a logical point and steps until it sticks. */
	static int shootAt(CandyGame g, int color, float x, float y) {
		g.current = color;
		g.aim(x, y);
		assertTrue(g.shoot());
		int result = CandyGame.PLAYING;
		for (int i = 0; i < 100 && g.flying; i++)
			result = g.step();
		assertFalse(g.flying);
		return result;
	}

	@Test
	public void threeOfAColourGoAndWhatHungFromThemFalls() {
		CandyGame g = emptyGame();
		g.board[0][2] = 0;
		g.board[0][7] = 1;
		// With only a pair of colour 0 nothing is removed: 3 candies stay and the score stays 0.
		assertEquals(CandyGame.PLAYING, shootAt(g, 0, g.cellX(0, 3), g.cellY(0)));
		assertEquals(0, g.board[0][3]);
		assertEquals(3, g.count());
		assertEquals(0, CandyBalls.score);

		// Row 1 is odd, so (1, 2) touches (0, 2) and (0, 3) above. Removing that trio leaves it
		// hanging from nothing, so it falls.
		g.board[1][2] = 2; // hangs from the pair only
		// The group (0, 2), (0, 3), (0, 4) counts 3, and the fallen (1, 2) adds 1, so the score is
		// 4 and only (0, 7) remains.
		assertEquals(CandyGame.PLAYING, shootAt(g, 0, g.cellX(0, 4), g.cellY(0)));
		assertEquals(1, g.count());
		assertEquals(1, g.board[0][7]);
		assertEquals(4, CandyBalls.score);
	}

	@Test
	public void aShotAtAnAngleReboundsOffTheSideWall() {
		CandyGame g = emptyGame();
		// The aim atan2(-160, 0) is -90 degrees, clamped to -75, so each sub-step moves x by about
		// -4.83 until the left wall reflects it.
		g.aim(0, CandyGame.LAUNCH_Y); // as far left as the launcher turns
		g.shoot();
		float x = g.flyX;
		boolean back = false;
		for (int i = 0; i < 100 && g.flying; i++) {
			g.step();
			assertTrue(g.flyX >= CandyGame.R && g.flyX <= CandyGame.WIDTH - CandyGame.R);
			back |= g.flyX > x;
			x = g.flyX;
		}
		assertTrue(back);
		assertFalse(g.flying);
		assertEquals(1, g.count());
	}

	@Test
	public void theCeilingComesDownEveryEightShotsAndBelowTheLineLoses() {
		CandyGame g = emptyGame();
		for (int c = 0; c < CandyGame.SHOTS_PER_ROW; c++) {
			assertEquals(0, g.descents);
			// Colours c % 3 give 0, 1, 2, 0, 1, 2, 0, 1, so no three of a colour touch and each
			// candy stays where it was aimed.
			assertEquals(CandyGame.PLAYING, shootAt(g, c % 3, g.cellX(0, c), g.cellY(0)));
			assertEquals(c % 3, g.board[0][c]);
		}
		// The eighth shot makes shots % 8 == 0, so the ceiling drops one row and row 0 centres
		// move to 35 + 20 = 55.
		assertEquals(1, g.descents);
		assertEquals(CandyGame.ROW_H + CandyGame.R, g.cellY(0), 0);

		g = emptyGame();
		g.descents = 10;
		g.board[0][3] = 0;
		// Traced as in loseByTouch, the colour-1 shot sticks at (1, 3), whose bottom passes the
		// line, so the shot loses.
		assertEquals(CandyGame.LOST, shootAt(g, 1, CandyGame.LAUNCH_X, 0));
		assertEquals(1, g.board[1][3]);
	}
}
