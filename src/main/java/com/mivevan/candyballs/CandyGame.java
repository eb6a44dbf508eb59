package com.mivevan.candyballs;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The board and the rules, in logical units: the playfield is 320 x 480, a candy is 40 across.
 * Row r, column c has its centre at x = 20 + 40c (+20 on odd rows), y = ceilingY() + 20 + 35r.
 * Even rows hold 8 candies, odd rows 7. The launcher is at (160, 440), the next candy at (80, 450),
 * the bottom line at y = 400. The ceiling starts at y = 0 and comes down 35 per new row.
 */
public class CandyGame {

	public static boolean completed, levelCompleted, endOfGame, dpEndOfGame;
	public static int level, levelsPlayedCounter;

	public static final int WIDTH = 320, HEIGHT = 480, R = 20, D = 40, ROW_H = 35;
	public static final int ROWS = 13, COLS = 8, COLORS = 6, EMPTY = -1;
	public static final int LAUNCH_X = 160, LAUNCH_Y = 440, NEXT_X = 80, NEXT_Y = 450, BOTTOM = 400;
	// A shot moves 4 x 5 = 20 units a step and never tilts more than 75 degrees from straight up.
	public static final int SUB_STEPS = 4, SUB_STEP = 5;
	public static final double MAX_ANGLE = Math.toRadians(75);
	public static final int SHOTS_PER_ROW = 8, ARCADE_STEPS_PER_ROW = 300;
	public static final int PLAYING = 0, WON = 1, LOST = -1;

	public int[][] board = new int[ROWS][COLS];
	public int current, next, descents, shots, steps;
	public boolean flying;
	public float flyX, flyY;
	public int flyColor;
	public double angle; // radians from straight up, positive to the right
	float vx, vy;
	boolean arcade;
	SoundManager sound;
	Random random = new Random();

	public CandyGame(SoundManager sound, boolean arcade) {
		this.sound = sound;
		this.arcade = arcade;
		clear();
	}

	/**
	 * Levels text, as in assets/levels.txt and the "levels" / "levels_arcade" extras: levels are
	 * separated by blank lines; each level is its rows from the top, alternately 8 and 7 cells
	 * wide; in a row '0'..'5' is a candy of that colour and any other character ('-') an empty
	 * cell; spaces are ignored, so odd rows may be indented to look hexagonal.
	 */
	public static List<int[][]> parseLevels(byte[] text) {
		List<int[][]> levels = new ArrayList<int[][]>();
		String s = new String(text, Charset.forName("UTF-8"));
		int[][] cur = null;
		int row = 0;
		for (String line : s.split("\n")) {
			line = line.replace(" ", "").replace("\r", "").replace("\t", "");
			if (line.length() == 0) {
				cur = null;
				continue;
			}
			if (cur == null) {
				cur = new int[ROWS][COLS];
				for (int[] r : cur)
					Arrays.fill(r, EMPTY);
				levels.add(cur);
				row = 0;
			}
			if (row < ROWS) {
				for (int c = 0; c < width(row) && c < line.length(); c++) {
					char ch = line.charAt(c);
					cur[row][c] = (ch >= '0' && ch < '0' + COLORS) ? ch - '0' : EMPTY;
				}
			}
			row++;
		}
		return levels;
	}

	public static int width(int row) {
		return row % 2 == 0 ? COLS : COLS - 1;
	}

	public float ceilingY() {
		return descents * ROW_H;
	}

	public float cellX(int row, int col) {
		return R + col * D + (row % 2) * R;
	}

	public float cellY(int row) {
		return ceilingY() + R + row * ROW_H;
	}

	void clear() {
		for (int[] r : board)
			Arrays.fill(r, EMPTY);
		flying = false;
		descents = shots = steps = 0;
		angle = 0;
	}

	/** Starts a level from its layout; the seed makes the candies handed out repeatable. */
	public void start(int[][] layout, long seed) {
		clear();
		for (int r = 0; r < ROWS; r++)
			System.arraycopy(layout[r], 0, board[r], 0, COLS);
		random = new Random(seed);
		current = pickColor();
		next = pickColor();
	}

	public boolean isEmpty() {
		return count() == 0;
	}

	public int count() {
		int n = 0;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < width(r); c++)
				if (board[r][c] != EMPTY)
					n++;
		return n;
	}

	/** A random colour among those still on the board (any colour when it is empty). */
	int pickColor() {
		boolean[] present = new boolean[COLORS];
		int n = 0;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < width(r); c++)
				if (board[r][c] != EMPTY && !present[board[r][c]]) {
					present[board[r][c]] = true;
					n++;
				}
		if (n == 0)
			return random.nextInt(COLORS);
		int k = random.nextInt(n);
		for (int i = 0; i < COLORS; i++)
			if (present[i] && k-- == 0)
				return i;
		return 0;
	}

	boolean onBoard(int color) {
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < width(r); c++)
				if (board[r][c] == color)
					return true;
		return false;
	}

	/** Points the launcher at a logical point; the angle is clamped so shots go upward. */
	public void aim(float x, float y) {
		angle = Math.atan2(x - LAUNCH_X, LAUNCH_Y - y);
		angle = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, angle));
	}

	/** Launches the current candy along the aim; false while one is still flying. */
	public boolean shoot() {
		if (flying)
			return false;
		flying = true;
		flyX = LAUNCH_X;
		flyY = LAUNCH_Y;
		flyColor = current;
		vx = (float) (SUB_STEP * Math.sin(angle));
		vy = (float) (-SUB_STEP * Math.cos(angle));
		current = next;
		next = pickColor();
		play(CandyBalls.SOUND_LAUNCH);
		return true;
	}

	/** One game step: moves the flying candy and applies the rules. Returns PLAYING, WON or LOST. */
	public int step() {
		if (!flying && isEmpty()) {
			play(CandyBalls.SOUND_WON);
			return WON;
		}
		steps++;
		if (arcade && steps % ARCADE_STEPS_PER_ROW == 0 && descend())
			return LOST;
		for (int i = 0; i < SUB_STEPS && flying; i++) {
			flyX += vx;
			flyY += vy;
			if (flyX < R || flyX > WIDTH - R) {
				flyX = flyX < R ? 2 * R - flyX : 2 * (WIDTH - R) - flyX;
				vx = -vx;
				play(CandyBalls.SOUND_REBOUND);
			}
			if (flyY - R <= ceilingY() || touchesCandy())
				return stick();
		}
		return PLAYING;
	}

	boolean touchesCandy() {
		// A little less than a diameter, so a candy can slip through a narrow gap.
		float reach = D - 6;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < width(r); c++)
				if (board[r][c] != EMPTY) {
					float dx = cellX(r, c) - flyX, dy = cellY(r) - flyY;
					if (dx * dx + dy * dy < reach * reach)
						return true;
				}
		return false;
	}

	int stick() {
		flying = false;
		// The nearest free cell that would hang: on the top row or next to a candy.
		int bestR = 0, bestC = 0;
		float best = Float.MAX_VALUE;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < width(r); c++) {
				if (board[r][c] != EMPTY || (r > 0 && !hasNeighbour(r, c)))
					continue;
				float dx = cellX(r, c) - flyX, dy = cellY(r) - flyY;
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					bestR = r;
					bestC = c;
				}
			}
		board[bestR][bestC] = flyColor;
		play(CandyBalls.SOUND_STICK);

		boolean[][] group = new boolean[ROWS][COLS];
		if (connect(bestR, bestC, group, true) >= 3) {
			CandyBalls.score += remove(group, true);
			play(CandyBalls.SOUND_DESTROY);
			// Everything not hanging from the top row falls.
			boolean[][] hung = new boolean[ROWS][COLS];
			for (int c = 0; c < COLS; c++)
				if (board[0][c] != EMPTY && !hung[0][c])
					connect(0, c, hung, false);
			CandyBalls.score += remove(hung, false);
		}
		if (isEmpty()) {
			play(CandyBalls.SOUND_WON);
			return WON;
		}
		shots++;
		if (shots % SHOTS_PER_ROW == 0 && descend())
			return LOST;
		if (belowLine()) {
			play(CandyBalls.SOUND_LOST);
			return LOST;
		}
		if (!onBoard(current))
			current = pickColor();
		if (!onBoard(next))
			next = pickColor();
		return PLAYING;
	}

	/** The ceiling comes down a row; true when that pushes a candy below the bottom line. */
	boolean descend() {
		descents++;
		play(CandyBalls.SOUND_NEWROOT);
		if (belowLine()) {
			play(CandyBalls.SOUND_LOST);
			return true;
		}
		return false;
	}

	boolean belowLine() {
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < width(r); c++)
				if (board[r][c] != EMPTY && cellY(r) + R > BOTTOM)
					return true;
		return false;
	}

	boolean hasNeighbour(int r, int c) {
		for (int[] n : neighbours(r, c))
			if (board[n[0]][n[1]] != EMPTY)
				return true;
		return false;
	}

	/** Marks the candies connected to (r, c), of its colour only if sameColor; returns how many. */
	int connect(int r, int c, boolean[][] mark, boolean sameColor) {
		int color = board[r][c];
		List<int[]> todo = new ArrayList<int[]>();
		todo.add(new int[] { r, c });
		mark[r][c] = true;
		int n = 0;
		while (!todo.isEmpty()) {
			int[] p = todo.remove(todo.size() - 1);
			n++;
			for (int[] q : neighbours(p[0], p[1])) {
				int v = board[q[0]][q[1]];
				if (!mark[q[0]][q[1]] && v != EMPTY && (!sameColor || v == color)) {
					mark[q[0]][q[1]] = true;
					todo.add(q);
				}
			}
		}
		return n;
	}

	/** Removes the candies whose mark equals which; returns how many. */
	int remove(boolean[][] mark, boolean which) {
		int n = 0;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < width(r); c++)
				if (board[r][c] != EMPTY && mark[r][c] == which) {
					board[r][c] = EMPTY;
					n++;
				}
		return n;
	}

	/** The up to six cells touching (r, c); an odd row sits half a candy right of the rows around it. */
	static List<int[]> neighbours(int r, int c) {
		int off = r % 2 == 0 ? -1 : 0;
		int[][] all = { { r, c - 1 }, { r, c + 1 }, { r - 1, c + off }, { r - 1, c + off + 1 },
				{ r + 1, c + off }, { r + 1, c + off + 1 } };
		List<int[]> list = new ArrayList<int[]>();
		for (int[] p : all)
			if (p[0] >= 0 && p[0] < ROWS && p[1] >= 0 && p[1] < width(p[0]))
				list.add(p);
		return list;
	}

	void play(int s) {
		if (sound != null)
			sound.playSound(s);
	}
}
