/*
 * Shows and drives one CandyGame on a SurfaceView. init reads the mode and progress from
 * preferences, parses the levels and starts a level. surfaceCreated starts a GameThread that calls
 * updateGame about 25 times a second, and surfaceDestroyed stops it. Touches on the UI thread aim
 * and shoot. When a step ends the level, endLevel records unlocks and a dialog is posted to the UI
 * thread; a later touch sets advanceRequested and the next step calls advance. The loop thread and
 * the UI thread share all of this state, and they touch it only while synchronized on holder.
 */
package com.mivevan.candyballs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The game screen. The logical 320 x 480 playfield of CandyGame is scaled uniformly to fit the
 * view and centred: view = offset + logical * scale, with scale = min(w / 320, h / 480),
 * offsetX = (w - 320 * scale) / 2, offsetY = (h - 480 * scale) / 2 (scale 1, no offset while the
 * view has no size).
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Board colour i is drawn with BALLS[i]; drawCandy skips any index outside the six, so EMPTY
	 * (-1) cells draw nothing.
	 */
	static final int[] BALLS = { R.drawable.ball_0, R.drawable.ball_1, R.drawable.ball_2,
			R.drawable.ball_3, R.drawable.ball_4, R.drawable.ball_5 };

	CandyBalls activity;
	SurfaceHolder holder; // the one lock for the game state
	GameThread thread;
	SoundManager sound;
	CandyGame game;
	List<int[][]> levels;
	/**
	 * custom means the levels came from the caller's bytes and no progress is written to
	 * preferences; arcade is fixed at init from the "game" preference.
	 */
	boolean custom, arcade;
	int room, levelIndex;
	/**
	 * While paused, steps are skipped until the next touch. advanceRequested is set by a touch
	 * after the level has ended and is acted on by updateGame.
	 */
	boolean paused, advanceRequested;
	/**
	 * These are set in onSizeChanged and used both ways: to draw logical units as pixels and to
	 * turn touch pixels back into logical units.
	 */
	float scale = 1, offsetX, offsetY;
	Bitmap[] balls = new Bitmap[BALLS.length];
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF rect = new RectF();

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When inflated from XML, the context counts as the activity only if it is a CandyBalls;
		// otherwise activity is null and no end dialog is posted.
		init(context instanceof CandyBalls ? (CandyBalls) context : null, null, 0);
	}

	public GameView(Context context, CandyBalls activity, byte[] levels, int startingLevel) {
		super(context);
		init(activity, levels, startingLevel);
	}

	void init(CandyBalls activity, byte[] customLevels, int startingLevel) {
		this.activity = activity;
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		Context context = getContext();
		sound = new SoundManager(context);
		// Only the value 2 selects arcade; a missing key defaults to 1, which means puzzle.
		arcade = context.getSharedPreferences(CandyBalls.PREFS_NAME_P, 0).getInt("game", 1) == 2;
		game = new CandyGame(sound, arcade);
		custom = customLevels != null;
		if (custom) {
			levels = CandyGame.parseLevels(customLevels);
			// A negative startingLevel becomes 0, and larger values wrap: with 2 levels,
			// startingLevel 5 gives index 1. Text with no levels leaves size 0, and the modulo
			// then throws ArithmeticException.
			levelIndex = Math.max(0, startingLevel) % levels.size();
		} else {
			levels = CandyGame.parseLevels(readAsset("levels.txt"));
			SharedPreferences sp = prefs();
			room = sp.getInt("room", 0);
			// Room and level come from the mode's own preferences file, so puzzle and arcade
			// progress stay separate.
			levelIndex = sp.getInt(arcade ? "level_arcade" : "level", 0);
		}
		for (int i = 0; i < BALLS.length; i++)
			balls[i] = BitmapFactory.decodeResource(getResources(), BALLS[i]);
		thread = new GameThread(this);
		startLevel();
	}

	/**
	 * Reads the whole asset into memory. On an IOException it returns an empty array, from which
	 * parseLevels builds no levels.
	 */
	byte[] readAsset(String name) {
		try {
			InputStream in = getContext().getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		}
	}

	SharedPreferences prefs() {
		return getContext().getSharedPreferences(
				arcade ? CandyBalls.PREFS_NAME_A : CandyBalls.PREFS_NAME_P, 0);
	}

	int levelsInRoom() {
		// Room 9 counts 116 levels and every other room 100; endLevel and advance both use this to
		// detect a room's last level.
		return room == 9 ? 116 : 100;
	}

	/** Starts (or restarts) the current level. Call with the lock held. */
	void startLevel() {
		CandyGame.levelCompleted = false;
		CandyGame.endOfGame = false;
		CandyGame.dpEndOfGame = false;
		CandyGame.level = levelIndex;
		// The counter goes up on every start, including retries and newGame.
		CandyGame.levelsPlayedCounter++;
		CandyBalls.score = 0;
		paused = false;
		advanceRequested = false;
		// The entry picks the level and also seeds the candy sequence, so a level always deals the
		// same candies. For example, room 2, level 3 gives entry 203; the modulo makes a short
		// levels file wrap around.
		int entry = custom ? levelIndex : room * 100 + levelIndex;
		game.start(levels.get(entry % levels.size()), entry);
	}

	/** Ends the level; a win in puzzle or arcade unlocks the next level (and, in puzzle, room). */
	void endLevel(boolean won) {
		CandyGame.level = levelIndex;
		CandyGame.levelCompleted = won;
		CandyGame.completed = true;
		CandyGame.endOfGame = true;
		CandyGame.dpEndOfGame = true;
		if (won && !custom) {
			SharedPreferences.Editor editor = prefs().edit();
			// The key joins room and levelIndex + 1 as text: room 0, index 0 gives "cmp_level01",
			// and room 2, index 99 gives "cmp_level2100".
			editor.putBoolean("cmp_level" + room + (levelIndex + 1), true);
			// Only puzzle mode opens rooms. Winning index 99 of a 100-level room makes 99 + 1 >=
			// 100, which writes cmp_room for room + 1.
			if (!arcade && levelIndex + 1 >= levelsInRoom())
				editor.putBoolean("cmp_room" + (room + 1), true);
			editor.commit();
		}
	}

	/** After the end-of-level dialog: the next level when won, the same again when lost. */
	void advance() {
		// A lost level skips this block, so startLevel replays the same index.
		if (CandyGame.levelCompleted) {
			levelIndex++;
			if (custom) {
				levelIndex %= levels.size();
			} else {
				// Past the room's end the index returns to 0. Puzzle moves to the next room and
				// wraps from 9 to 0; arcade stays in the same room.
				if (levelIndex >= levelsInRoom()) {
					levelIndex = 0;
					if (!arcade)
						room = (room + 1) % 10;
				}
				prefs().edit().putInt("room", room)
						.putInt(arcade ? "level_arcade" : "level", levelIndex).commit();
			}
		}
		startLevel();
	}

	/** One game step, then a redraw. */
	public void updateGame() {
		// ended carries the outcome out of the synchronized block, so the UI thread is asked for
		// the dialog only after the lock is released.
		boolean ended = false;
		synchronized (holder) {
			if (CandyGame.endOfGame) {
				if (advanceRequested)
					advance();
			} else if (!paused) {
				// A level that has ended is no longer stepped; it waits for advanceRequested.
				int result = game.step();
				if (result != CandyGame.PLAYING) {
					endLevel(result == CandyGame.WON);
					ended = true;
				}
			}
			// A frame is drawn on every call, also while paused or ended.
			draw();
		}
		if (ended && activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (!activity.isFinishing())
						activity.showMyDialog();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		synchronized (holder) {
			// dpEndOfGame is set by endLevel and, in this class, cleared only by startLevel. While
			// it is set, every touch is swallowed, so tapping the playfield behind the end dialog
			// does nothing.
			if (CandyGame.dpEndOfGame)
				return true;
			if (CandyGame.endOfGame) {
				// The dialog's button sends this touch; the next step moves on.
				if (action == MotionEvent.ACTION_DOWN) {
					advanceRequested = true;
					paused = false;
				}
				return true;
			}
			// A touch while paused only wakes the game; it neither aims nor shoots.
			if (paused) {
				if (action == MotionEvent.ACTION_DOWN)
					paused = false;
				return true;
			}
			// This is the inverse of the draw transform. For a 640 x 1280 view, scale = min(2,
			// 2.67) = 2, offsetX = 0 and offsetY = 160, so a touch at (320, 1040) maps to the
			// launcher at (160, 440).
			float x = (event.getX() - offsetX) / scale;
			float y = (event.getY() - offsetY) / scale;
			if (CandyBalls.getAimThenShoot()) {
				float dx = x - CandyGame.LAUNCH_X, dy = y - CandyGame.LAUNCH_Y;
				// A touch within 30 units of the launcher centre counts as on the launcher. A DOWN
				// there shoots, a DOWN or MOVE elsewhere aims, and a MOVE over the launcher does
				// nothing.
				boolean onLauncher = dx * dx + dy * dy <= 30 * 30;
				if (onLauncher && action == MotionEvent.ACTION_DOWN) {
					game.shoot();
				} else if (!onLauncher && (action == MotionEvent.ACTION_DOWN
						|| action == MotionEvent.ACTION_MOVE)) {
					game.aim(x, y);
				}
			} else if (action == MotionEvent.ACTION_DOWN && !game.flying) {
				game.aim(x, y);
				game.shoot();
			}
			draw();
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (holder) {
			if (w > 0 && h > 0) {
				// For a 480 x 800 view, scale = min(1.5, 1.67) = 1.5, offsetX = 0 and offsetY =
				// (800 - 720) / 2 = 40.
				scale = Math.min(w / (float) CandyGame.WIDTH, h / (float) CandyGame.HEIGHT);
				offsetX = (w - CandyGame.WIDTH * scale) / 2;
				offsetY = (h - CandyGame.HEIGHT * scale) / 2;
			} else {
				scale = 1;
				offsetX = offsetY = 0;
			}
		}
	}

	/** Draws the game; does nothing while there is no surface. Call with the lock held. */
	void draw() {
		// lockCanvas returns null while no surface exists, and then nothing is drawn.
		Canvas canvas = holder.lockCanvas();
		if (canvas == null)
			return;
		try {
			canvas.drawColor(Color.rgb(255, 228, 240));
			canvas.save();
			canvas.translate(offsetX, offsetY);
			canvas.scale(scale, scale);
			paint.setStrokeWidth(3);
			paint.setColor(Color.rgb(120, 60, 90));
			// The ceiling line moves down 35 units with each descent; the bottom line stays at y =
			// 400.
			canvas.drawLine(0, game.ceilingY(), CandyGame.WIDTH, game.ceilingY(), paint);
			canvas.drawLine(0, CandyGame.BOTTOM, CandyGame.WIDTH, CandyGame.BOTTOM, paint);
			for (int r = 0; r < CandyGame.ROWS; r++)
				for (int c = 0; c < CandyGame.width(r); c++)
					drawCandy(canvas, game.board[r][c], game.cellX(r, c), game.cellY(r));
			paint.setColor(Color.WHITE);
			// The aim line is 80 units long. Angle 0 points straight up, because y decreases
			// upward.
			canvas.drawLine(CandyGame.LAUNCH_X, CandyGame.LAUNCH_Y,
					CandyGame.LAUNCH_X + (float) (80 * Math.sin(game.angle)),
					CandyGame.LAUNCH_Y - (float) (80 * Math.cos(game.angle)), paint);
			drawCandy(canvas, game.current, CandyGame.LAUNCH_X, CandyGame.LAUNCH_Y);
			drawCandy(canvas, game.next, CandyGame.NEXT_X, CandyGame.NEXT_Y);
			if (game.flying)
				drawCandy(canvas, game.flyColor, game.flyX, game.flyY);
			canvas.restore();
		} finally {
			// The canvas is posted in finally, so it is released even if drawing throws.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	void drawCandy(Canvas canvas, int color, float x, float y) {
		if (color < 0 || color >= balls.length)
			return;
		rect.set(x - CandyGame.R, y - CandyGame.R, x + CandyGame.R, y + CandyGame.R);
		canvas.drawBitmap(balls[color], null, rect, null);
	}

	/** Stores the level's score, as the dialog shows it, in the high score table. */
	public void scoremanager() {
		// The stored value is the score times 100, so a score of 3 is stored as 300. A zero score
		// adds no row.
		int value = CandyBalls.score * 100;
		if (value == 0)
			return;
		DataBase hp = new DataBase(getContext(), "High_Score.sqlite", null, 1);
		SQLiteDatabase db = hp.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("highscore", value);
		db.insert("Score", null, values);
		db.close();
	}

	public GameThread getThread() {
		return thread;
	}

	public void cleanUp() {
		stopThread();
		synchronized (holder) {
			if (sound != null)
				sound.cleanUp();
			sound = null;
			game.sound = null;
		}
	}

	/**
	 * Clearing running lets the loop exit at its next check. The join waits at most 500 ms and is
	 * skipped when called from the loop thread itself, which cannot wait for its own end.
	 */
	void stopThread() {
		GameThread t = thread;
		t.running = false;
		if (t.isAlive() && t != Thread.currentThread()) {
			try {
				t.join(500);
			} catch (InterruptedException e) {
			}
		}
	}

	public void surfaceCreated(SurfaceHolder h) {
		// A thread runs only once, so a new surface gets a new loop over the same game.
		if (thread.getState() == Thread.State.TERMINATED)
			thread = new GameThread(this);
		// Only a thread in state NEW is started. A RUNNING loop is left alone, because calling
		// start twice would throw IllegalThreadStateException.
		if (thread.getState() == Thread.State.NEW) {
			thread.running = true;
			thread.start();
		}
	}

	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder h) {
		stopThread();
	}

	/**
	 * The game loop, about 25 steps a second. Its methods act on the view's game, so an older
	 * GameThread object still works after the view has started a new loop.
	 */
	public static class GameThread extends Thread {
		GameView view;
		/**
		 * running is volatile because other threads write it while the loop reads it.
		 */
		volatile boolean running;

		GameThread(GameView view) {
			this.view = view;
		}

		/**
		 * Points this loop at another view; from then on every method acts on that view's game and
		 * lock.
		 */
		public void inGameThreadGameView(GameView view) {
			this.view = view;
		}

		@Override
		public void run() {
			while (running) {
				long start = System.currentTimeMillis();
				view.updateGame();
				// Each step has a 40 ms budget. A step that takes 15 ms is followed by a 25 ms
				// sleep; one that takes longer than 40 ms runs straight into the next step, so the
				// rate drops below 25 a second.
				long wait = 40 - (System.currentTimeMillis() - start);
				if (wait > 0) {
					try {
						sleep(wait);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		/** Freezes the game until the next touch. */
		public void pause() {
			synchronized (view.holder) {
				view.paused = true;
			}
		}

		/** Starts the current level afresh. */
		public void newGame() {
			synchronized (view.holder) {
				view.startLevel();
			}
		}

		public int getCurrentLevelIndex() {
			return view.levelIndex;
		}

		public void saveState(Bundle map) {
			synchronized (view.holder) {
				CandyGame g = view.game;
				// The board is flattened row by row, 8 ints per row, so cell (r, c) is at r * 8 +
				// c, 104 ints in all. The unused last cell of each odd row is included.
				int[] board = new int[CandyGame.ROWS * CandyGame.COLS];
				for (int r = 0; r < CandyGame.ROWS; r++)
					System.arraycopy(g.board[r], 0, board, r * CandyGame.COLS, CandyGame.COLS);
				map.putIntArray("candy_board", board);
				map.putInt("candy_levelIndex", view.levelIndex);
				map.putInt("candy_room", view.room);
				map.putInt("candy_score", CandyBalls.score);
				map.putInt("candy_current", g.current);
				map.putInt("candy_next", g.next);
				map.putInt("candy_descents", g.descents);
				map.putInt("candy_shots", g.shots);
				map.putInt("candy_steps", g.steps);
			}
		}

		public void restoreState(Bundle map) {
			int[] board = map.getIntArray("candy_board");
			// Without a saved board nothing is restored, and the level started in init stays.
			if (board == null)
				return;
			synchronized (view.holder) {
				CandyGame g = view.game;
				for (int r = 0; r < CandyGame.ROWS; r++)
					System.arraycopy(board, r * CandyGame.COLS, g.board[r], 0, CandyGame.COLS);
				// The flight itself is not saved, so a candy still in the air when state was saved
				// is dropped, and the aim starts again at angle 0.
				g.flying = false;
				view.levelIndex = map.getInt("candy_levelIndex");
				view.room = map.getInt("candy_room");
				CandyGame.level = view.levelIndex;
				CandyBalls.score = map.getInt("candy_score");
				g.current = map.getInt("candy_current");
				g.next = map.getInt("candy_next");
				g.descents = map.getInt("candy_descents");
				g.shots = map.getInt("candy_shots");
				g.steps = map.getInt("candy_steps");
			}
		}
	}
}
