/*
 * Draws a three-by-three grid of dots and turns a touch drag into an ordered list of cells. Each
 * touch point goes through detectAndAddHit, which records a newly hit cell in both pattern and
 * patternDrawLookup, posts its grow animation and tells the listener. On release the listener gets
 * a copy of the list. onDraw paints a path through the chosen cells, extended to the finger while
 * drawing, and then every dot. Owners can show a fixed pattern, clear it, mark it Wrong and switch
 * input, and the pattern, mode and input flag are kept across a saved instance state.
 */
package com.kk.locker.config;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; the user draws a pattern by dragging over them.
 */
public class LockPatternView extends View {

	/**
	 * How the drawn pattern is coloured: Correct while drawing or when accepted, Wrong when refused.
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded();

		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * One cell of the grid; two cells are equal when row and column are.
	 */
	public static class Cell {
		/**
		 * The nine cells are shared instances, so of() never allocates and equal cells are the
		 * same object.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			// Rows or columns outside 0 to 2 throw here rather than indexing past the table.
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in range 0-2");
			}
			return sCells[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Cell)) {
				return false;
			}
			Cell other = (Cell) o;
			return row == other.row && column == other.column;
		}

		@Override
		public int hashCode() {
			// Each of the nine cells gets a distinct value from 0 to 8; for example, (2,1) gives
			// 7.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * Drawing state of one dot; its animator is set while an animation runs.
	 */
	public static class CellState {
		/**
		 * scale multiplies a chosen dot's radius and the translations shift its centre. The
		 * updaters added in startCellAnimation write them.
		 */
		public float scale = 1.0f;
		public float translationX;
		public float translationY;
		public android.animation.Animator animator;
	}

	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		private final String serializedPattern;
		private final int displayMode;
		private final boolean inputEnabled;

		SavedState(Parcelable superState, String serializedPattern, int displayMode, boolean inputEnabled) {
			super(superState);
			this.serializedPattern = serializedPattern;
			this.displayMode = displayMode;
			this.inputEnabled = inputEnabled;
		}

		/**
		 * The constructor reads in the order writeToParcel writes: the pattern string, the display
		 * mode ordinal, then the input flag as 0 or 1.
		 */
		SavedState(Parcel in, byte unused) {
			super(in);
			this.serializedPattern = in.readString();
			this.displayMode = in.readInt();
			this.inputEnabled = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(serializedPattern);
			dest.writeInt(displayMode);
			dest.writeInt(inputEnabled ? 1 : 0);
		}
	}

	/**
	 * This is the size of one of the three columns and rows inside the padding, and it stays zero
	 * until onSizeChanged runs.
	 */
	float squareWidth;
	float squareHeight;
	final Interpolator interpolator = new DecelerateInterpolator();

	private final CellState[][] cellStates = new CellState[3][3];
	/**
	 * This grid mirrors pattern, so membership is checked in constant time and each cell can join
	 * the pattern only once.
	 */
	private final boolean[][] patternDrawLookup = new boolean[3][3];
	/**
	 * The list holds cells in drawing order, never more than nine, because each cell enters at
	 * most once.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path currentPath = new Path();
	private OnPatternListener onPatternListener;
	private DisplayMode patternDisplayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean patternInProgress = false;
	/**
	 * These hold the last finger position, which becomes the loose end of the path while a pattern
	 * is in progress.
	 */
	private float inProgressX = -1;
	private float inProgressY = -1;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				cellStates[i][j] = new CellState();
			}
		}
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		dotPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Grows the dot from nothing while it rises a quarter square into place; runs endRunnable at the end.
	 */
	static void startCellAnimation(LockPatternView view, float width, float height, long duration,
			Interpolator interpolator, CellState state, Runnable endRunnable) {
		// The animator is stored in state.animator so the running animation can be reached from
		// the cell's state. The end listener is added before the one that runs endRunnable.
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.addUpdateListener(new CellScaleUpdater(view, state));
		animator.addUpdateListener(new CellAnimationUpdater(view, state, 0.0f, 0.0f, height / 4.0f, 0.0f));
		animator.addListener(new CellAnimationEndListener(view, state));
		if (endRunnable != null) {
			animator.addListener(new RunOnAnimationEnd(view, endRunnable));
		}
		animator.setInterpolator(interpolator);
		animator.setDuration(duration);
		state.animator = animator;
		animator.start();
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.onPatternListener = listener;
	}

	/**
	 * The cells are copied, so later changes to the caller's list do not reach the view, and the
	 * lookup is rebuilt to match.
	 */
	public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
		this.pattern.clear();
		this.pattern.addAll(pattern);
		clearPatternDrawLookup();
		for (Cell cell : pattern) {
			patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		}
		setDisplayMode(displayMode);
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.patternDisplayMode = displayMode;
		// Invalidating makes onDraw run again with the new colour.
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
	}

	public void disableInput() {
		// The flag only gates onTouchEvent, so a pattern already on screen stays.
		inputEnabled = false;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	private void resetPattern() {
		pattern.clear();
		clearPatternDrawLookup();
		// Clearing also resets the colour, so a drawing begun by a new touch starts in the Correct
		// colour.
		patternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	private void clearPatternDrawLookup() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				patternDrawLookup[i][j] = false;
			}
		}
	}

	/**
	 * The grid is square: the smaller of the offered width and height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each side takes what the parent offers or the suggested minimum, and the smaller one
		// wins. For example, 1080 by 1500 becomes 1080 by 1080.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With width 1080 and padding 60 on each side, squareWidth is (1080 - 120) / 3 = 320.
		squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	private float getCenterXForColumn(int column) {
		// With padding 60 and square 320, column 1 centres at 60 + 320 + 160 = 540.
		return getPaddingLeft() + column * squareWidth + squareWidth / 2.0f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * squareHeight + squareHeight / 2.0f;
	}

	/**
	 * The row or column whose inner 60% band holds the given coordinate, or -1.
	 */
	private int getHitIndex(float pos, float start, float square) {
		// Only the middle 60% of each square counts. With square 320 and start 60, the band is 192
		// wide and begins at 124, so column 0 is hit from 124 to 316, column 1 from 444 to 636,
		// and the gaps between bands hit nothing.
		float hitSize = square * 0.6f;
		float offset = start + (square - hitSize) / 2.0f;
		for (int i = 0; i < 3; i++) {
			float hitStart = offset + square * i;
			if (pos >= hitStart && pos <= hitStart + hitSize) {
				return i;
			}
		}
		return -1;
	}

	private Cell checkForNewHit(float x, float y) {
		// A miss in either axis, or a cell already in the pattern, gives null.
		int row = getHitIndex(y, getPaddingTop(), squareHeight);
		if (row < 0) {
			return null;
		}
		int column = getHitIndex(x, getPaddingLeft(), squareWidth);
		if (column < 0) {
			return null;
		}
		if (patternDrawLookup[row][column]) {
			return null;
		}
		return Cell.of(row, column);
	}

	/**
	 * Adds the cell under (x, y); a cell passed over on a straight line between the last and the new
	 * one is added first.
	 */
	private Cell detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return null;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			// A step of 2 or 0 in each axis passes exactly over a middle cell. From (0,0) to (2,2)
			// the middle is (1,1), and from (0,0) to (0,2) it is (0,1). A move such as (0,0) to
			// (2,1) has no middle, and both steps cannot be 0 because the hit cell is new.
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
				// A middle cell already in the pattern is passed over without being added twice.
				if (!patternDrawLookup[middle.getRow()][middle.getColumn()]) {
					addCellToPattern(middle);
				}
			}
		}
		addCellToPattern(cell);
		return cell;
	}

	private void addCellToPattern(Cell cell) {
		patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		// The animation is posted rather than started here, so it begins from the view's message
		// queue after this touch is handled.
		post(new CellAnimationStarter(this, cellStates[cell.getRow()][cell.getColumn()]));
		if (onPatternListener != null) {
			onPatternListener.onPatternCellAdded();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while input is off leaves the touch unconsumed.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch throws away the previous pattern and its colour before any hit is
			// tested.
			resetPattern();
			if (detectAndAddHit(event.getX(), event.getY()) != null) {
				patternInProgress = true;
				if (onPatternListener != null) {
					onPatternListener.onPatternStart();
				}
			} else {
				// A touch that starts between dots is still tracked, and ACTION_MOVE starts the
				// pattern at the first cell it reaches.
				patternInProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
				}
			}
			inProgressX = event.getX();
			inProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The loop checks the points batched into this event in order, then the current one,
			// so a fast swipe still hits the cells between samples.
			for (int i = 0; i < event.getHistorySize() + 1; i++) {
				float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
				float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
				int before = pattern.size();
				detectAndAddHit(x, y);
				// This fires onPatternStart once, when a move adds the first cell.
				if (before == 0 && !pattern.isEmpty()) {
					patternInProgress = true;
					if (onPatternListener != null) {
						onPatternListener.onPatternStart();
					}
				}
			}
			inProgressX = event.getX();
			inProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// A release with no cells reports nothing. The listener gets a copy, so it can keep
			// the list after the view clears.
			if (!pattern.isEmpty()) {
				patternInProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Only a pattern still in progress is cleared; one already reported on release stays.
			if (patternInProgress) {
				patternInProgress = false;
				resetPattern();
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Wrong and Correct give different colours for the path and chosen dots, and unchosen dots
		// use a fixed third colour below.
		int color = patternDisplayMode == DisplayMode.Wrong ? 0xFFFF4444 : 0xFF33B5E5;
		// The dot radius is a tenth of the smaller square side, 32 for a 320 square. The path
		// stroke is that wide, and chosen dots are 1.5 times bigger (48 at scale 1).
		float dotRadius = Math.min(squareWidth, squareHeight) / 10.0f;
		if (!pattern.isEmpty()) {
			// rewind empties the path but keeps its storage for reuse on each frame.
			currentPath.rewind();
			for (int i = 0; i < pattern.size(); i++) {
				Cell cell = pattern.get(i);
				float x = getCenterXForColumn(cell.getColumn());
				float y = getCenterYForRow(cell.getRow());
				if (i == 0) {
					currentPath.moveTo(x, y);
				} else {
					currentPath.lineTo(x, y);
				}
			}
			if (patternInProgress) {
				// While drawing, the path runs on from the last cell to the finger.
				currentPath.lineTo(inProgressX, inProgressY);
			}
			pathPaint.setColor(color);
			// Alpha is set after setColor, which would otherwise replace it with the colour's own
			// alpha; 128 gives a half-transparent path.
			pathPaint.setAlpha(128);
			pathPaint.setStrokeWidth(dotRadius);
			canvas.drawPath(currentPath, pathPaint);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				CellState state = cellStates[i][j];
				boolean selected = patternDrawLookup[i][j];
				dotPaint.setColor(selected ? color : 0xFFCCCCCC);
				// Scale applies only to chosen dots; an unchosen dot keeps the base radius but
				// still takes its translation.
				float radius = selected ? dotRadius * 1.5f * state.scale : dotRadius;
				canvas.drawCircle(getCenterXForColumn(j) + state.translationX,
						getCenterYForRow(i) + state.translationY, radius, dotPaint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// The pattern is saved as its LockPatternUtils string and the mode as its ordinal, and
		// both are converted back on restore.
		return new SavedState(superState, LockPatternUtils.patternToString(pattern),
				patternDisplayMode.ordinal(), inputEnabled);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// setPattern rebuilds the lookup and sets Correct, and then the saved mode replaces that
		// without another invalidate.
		setPattern(DisplayMode.Correct, LockPatternUtils.stringToPattern(ss.serializedPattern));
		// The restore depends on DisplayMode keeping its order, since only the ordinal was saved.
		patternDisplayMode = DisplayMode.values()[ss.displayMode];
		inputEnabled = ss.inputEnabled;
	}
}
