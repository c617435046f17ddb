/*
 * Draws a 3x3 pattern lock and turns a finger path over its points into a list of point indices.
 * The first onDraw lays the nine points out in a centred square and loads the point and line
 * bitmaps, shrinking them to fit. onTouchEvent then drives the path through selectedPoints and
 * each point's state (0 idle, 1 selected, 2 error), and every handled event ends in a redraw. A
 * press starts a fresh path, moves add points or track a loose line end, and lifting the finger
 * clears a one-point path, shows a too-short path as an error, or disables input and hands the
 * indices to the listener.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.calvotro.clover_app.R;
import com.calvotro.idaily.BitmapUtils;
import com.calvotro.idaily.CollectionUtils;
import com.calvotro.idaily.EmptyList;
import com.calvotro.idaily.LocusPoint;
import com.calvotro.idaily.LocusTimerTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CSLocusPassWordView2 extends View {
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; the same paint draws the points and, with its alpha lowered
     * for a while, the lines.
     */
    public final Paint paint = new Paint(1);
    /**
     * Row-major 3x3 grid, null until the first onDraw fills it; indexes run 0 to 8 row by row.
     */
    public final LocusPoint[][] points = {new LocusPoint[3], new LocusPoint[3], new LocusPoint[3]};
    /**
     * False while a finished path is being reported; onTouchEvent then ignores every event until
     * reset() sets it back.
     */
    public boolean inputEnabled;
    /**
     * Set once the first onDraw has laid out the points; the layout is not computed again
     * afterwards, even if the view's size changes.
     */
    public boolean initialized;
    /**
     * True only when the current press started on a point; move events are ignored otherwise.
     */
    public boolean isTouching;
    /**
     * Task scheduled after a too-short path; it is cancelled on the next press or when a new error
     * replaces it.
     */
    public LocusTimerTask pendingTask;
    /**
     * Reused by drawLine for every line bitmap; setScale resets it before each use.
     */
    public final Matrix matrix;
    /**
     * Line alpha for drawing a path: 50, raised to 130 while a too-short path is shown as an
     * error, and put back to 50 by reset().
     */
    public int paintAlpha;
    /**
     * Runs the error-display task on the Timer's own thread, not on the UI thread.
     */
    public final Timer timer;
    /**
     * Receives the selected point indices in order once a path of at least passwordMinLength
     * points ends.
     */
    public Function1<? super List<Integer>, Unit> onDrawCompleteListener;
    /**
     * After the first draw both sizes hold the shorter side of the view, so the grid is laid out
     * in a square.
     */
    public float viewHeight;
    public float viewWidth;
    /**
     * Half the scaled point bitmap's height; used both as the touch radius in findPointAt and as
     * the offset that places each bitmap on its point.
     */
    public float hitRadius;
    /**
     * Last finger position that was not over a usable point; onDraw draws a loose line from the
     * last selected point to it while movingNoPoint is true.
     */
    public float movingX;
    public float movingY;
    public boolean movingNoPoint;
    /**
     * The seven bitmaps are decoded on the first draw and scaled together when the point bitmap is
     * wider than a quarter of the square's side.
     */
    public Bitmap originalBitmap;
    public Bitmap pressedBitmap;
    public Bitmap errorBitmap;
    public Bitmap lineBitmap;
    public Bitmap lineSemicircleBitmap;
    public Bitmap errorSemicircleBitmap;
    public Bitmap lineErrorBitmap;
    /**
     * Paths shorter than this, but longer than one point, are shown as errors instead of being
     * reported.
     */
    public int passwordMinLength;
    /**
     * Delay in milliseconds before the error-display task runs.
     */
    public final long pressTimeout;
    /**
     * Points in the order they were touched; each point appears at most once.
     */
    public final ArrayList<LocusPoint> selectedPoints;

    // returns the point whose circle contains the given position, if any
    public final LocusPoint findPointAt(float x, float y) {
        // Scans row by row and returns the first point within hitRadius, so a position inside two
        // overlapping circles picks the earlier point.
        for (LocusPoint[] row : this.points) {
            for (LocusPoint point : row) {
                if (point != null) {
                    float radius = this.hitRadius;
                    // The touch position is truncated to whole pixels before the distance is
                    // taken, e.g. x 120.9 counts as 120.
                    float dx = point.x - ((float) ((int) x));
                    float dy = point.y - ((float) ((int) y));
                    if (Math.sqrt((double) ((dy * dy) + (dx * dx))) < ((double) radius)) {
                        return point;
                    }
                }
            }
        }
        // Also null before the first draw, when every grid slot is still null.
        return null;
    }

    /**
     * Draws one segment from start to end by rotating the canvas about start, stretching the
     * horizontal line bitmap along the x axis to the segment's length, then rotating back so that
     * later drawing is not rotated.
     */
    public final void drawLine(Canvas canvas, LocusPoint start, LocusPoint end) {
        float startX = start.x;
        float startY = start.y;
        // Straight-line distance between the points, e.g. from (0,0) to (30,40) it is 50.
        float length = (float) Math.sqrt((Math.abs(((double) startX) - ((double) end.x)) * Math.abs(((double) startX) - ((double) end.x))) + (Math.abs(((double) startY) - ((double) end.y)) * Math.abs(((double) startY) - ((double) end.y))));
        // angle by which the horizontal line bitmap is rotated to point from start to end
        float degrees = 270.0f;
        if (end.x == startX) {
            if (end.y > startY) {
                degrees = 90.0f;
            } else if (!(end.y < startY)) {
                degrees = 0.0f;
            }
        } else if (end.y != startY) {
            // Each quadrant turns the atan2 of the absolute offsets into a clockwise angle from
            // the positive x axis, e.g. an end 40 right and 40 below gives 45.
            if (end.x > startX) {
                if (end.y > startY) {
                    degrees = 0.0f + ((float) Math.toDegrees(Math.atan2((double) Math.abs(end.y - startY), (double) Math.abs(end.x - startX))));
                } else {
                    // Right and above: offsets (40, -30) give 360 - 36.87 = 323.13.
                    degrees = end.y < startY ? 360.0f - ((float) Math.toDegrees(Math.atan2((double) Math.abs(end.y - startY), (double) Math.abs(end.x - startX)))) : 0.0f;
                }
            } else if (end.x < startX) {
                if (end.y > startY) {
                    // Left and below: offsets (-30, 40) give atan2(30, 40) = 36.87 plus 90, i.e.
                    // 126.87.
                    degrees = ((float) Math.toDegrees(Math.atan2((double) Math.abs(end.x - startX), (double) Math.abs(end.y - startY)))) + 90.0f;
                } else {
                    // Left and above: offsets (-30, -40) give 270 - 36.87 = 233.13.
                    degrees = end.y < startY ? 270.0f - ((float) Math.toDegrees(Math.atan2((double) Math.abs(end.x - startX), (double) Math.abs(end.y - startY)))) : 0.0f;
                }
            } else {
                degrees = 0.0f;
            }
        } else if (end.x < startX) {
            degrees = 180.0f;
        } else {
            degrees = 0.0f;
        }
        // Rotating about start lets both branches below place bitmaps as if the segment ran right
        // along y = startY.
        canvas.rotate(degrees, startX, startY);
        // A start point in state 2 draws the stretched error line only; no cap bitmap is drawn in
        // this branch.
        if (start.state == 2) {
            Bitmap bitmap = this.errorSemicircleBitmap;
            Intrinsics.checkNotNull(bitmap);
            float width = length - ((float) bitmap.getWidth());
            Bitmap bitmap2 = this.lineErrorBitmap;
            Intrinsics.checkNotNull(bitmap2);
            // The scale makes the line cover the length less the cap width, e.g. length 100, cap
            // 20 and a 10 px line bitmap give 8, so the line spans 80 px.
            float scale = width / ((float) bitmap2.getWidth());
            this.matrix.setScale(scale, 1.0f);
            Bitmap bitmap3 = this.lineErrorBitmap;
            Intrinsics.checkNotNull(bitmap3);
            // setScale above reset the matrix, so this moves the scaled bitmap to start and
            // centres it vertically on the segment.
            this.matrix.postTranslate(startX, startY - (((float) bitmap3.getHeight()) / 2.0f));
            Bitmap bitmap4 = this.lineErrorBitmap;
            Intrinsics.checkNotNull(bitmap4);
            canvas.drawBitmap(bitmap4, this.matrix, this.paint);
            // Undo the rotation before returning, since the canvas is shared with the rest of
            // onDraw.
            canvas.rotate(-degrees, startX, startY);
            return;
        }
        Bitmap bitmap5 = this.lineSemicircleBitmap;
        Intrinsics.checkNotNull(bitmap5);
        float lineWidth = length - ((float) bitmap5.getWidth());
        Bitmap bitmap6 = this.lineBitmap;
        Intrinsics.checkNotNull(bitmap6);
        float lineScale = lineWidth / ((float) bitmap6.getWidth());
        this.matrix.setScale(lineScale, 1.0f);
        Bitmap bitmap7 = this.lineBitmap;
        Intrinsics.checkNotNull(bitmap7);
        this.matrix.postTranslate(startX, startY - (((float) bitmap7.getHeight()) / 2.0f));
        Bitmap bitmap8 = this.lineBitmap;
        Intrinsics.checkNotNull(bitmap8);
        canvas.drawBitmap(bitmap8, this.matrix, this.paint);
        Bitmap bitmap9 = this.lineSemicircleBitmap;
        Intrinsics.checkNotNull(bitmap9);
        // The cap is placed so its right edge lands at start plus length, right after the
        // stretched line; its vertical offset uses the line bitmap's height.
        float lineEnd = startX + length;
        Bitmap bitmap10 = this.lineSemicircleBitmap;
        Intrinsics.checkNotNull(bitmap10);
        float semicircleLeft = lineEnd - ((float) bitmap10.getWidth());
        Bitmap bitmap11 = this.lineBitmap;
        Intrinsics.checkNotNull(bitmap11);
        canvas.drawBitmap(bitmap9, semicircleLeft, startY - (((float) bitmap11.getHeight()) / 2.0f), this.paint);
        canvas.rotate(-degrees, startX, startY);
    }

    /**
     * Clears every selected point back to state 0, empties the path, puts the line alpha back to
     * 50 and re-enables input. Any pending timer task is left as it is.
     */
    public final void reset() {
        Iterator<LocusPoint> it = this.selectedPoints.iterator();
        while (it.hasNext())
            it.next().state = 0;
        this.selectedPoints.clear();
        this.inputEnabled = true;
        this.paintAlpha = 50;
    }

    public final float getMoveingX() {
        return this.movingX;
    }

    public final float getMoveingY() {
        return this.movingY;
    }

    public final boolean getMovingNoPoint() {
        return this.movingNoPoint;
    }

    public final int getPasswordMinLength() {
        return this.passwordMinLength;
    }

    /**
     * A null listener throws NullPointerException.
     */
    public final void setOnDrawCompleteListener(Function1<? super List<Integer>, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onDrawCompleteListener = listener;
    }

    public final void setMoveingX(float movingX) {
        this.movingX = movingX;
    }

    public final void setMoveingY(float movingY) {
        this.movingY = movingY;
    }

    public final void setMovingNoPoint(boolean movingNoPoint) {
        this.movingNoPoint = movingNoPoint;
    }

    public final void setPasswordMinLength(int passwordMinLength) {
        this.passwordMinLength = passwordMinLength;
    }

    /**
     * Sets defaults only: a 4-point minimum, a 1000 ms error delay, line alpha 50 and input
     * enabled; bitmaps and points wait for the first draw.
     */
    public CSLocusPassWordView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.selectedPoints = new ArrayList<>();
        this.pressTimeout = 1000L;
        this.passwordMinLength = 4;
        this.inputEnabled = true;
        this.matrix = new Matrix();
        this.paintAlpha = 50;
        this.timer = new Timer();
    }

    /**
     * 1073741824 is MeasureSpec.EXACTLY, so the parent's height constraint is replaced by an exact
     * height equal to the width's size.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the view is always as high as it is wide
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), 1073741824));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Layout runs on the first draw, when the real size is known.
        if (!this.initialized) {
            this.viewWidth = (float) getWidth();
            this.viewHeight = (float) getHeight();
            float width = this.viewWidth;
            float height = this.viewHeight;
            float offsetY = 0.0f;
            float offsetX = 0.0f;
            // The grid uses a square of the shorter side, centred along the longer one, e.g. 1080
            // x 1200 gives offsetY 60 and viewHeight 1080.
            if (width > height) {
                this.viewWidth = height;
                offsetX = (width - height) / ((float) 2);
            } else {
                offsetY = ((height - width) / ((float) 2));
                this.viewHeight = width;
            }
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.lock_round_original);
            // The point bitmap must decode; a null result throws here.
            Intrinsics.checkNotNullExpressionValue(decodeResource, "decodeResource(\n        \u2026_round_original\n        )");
            this.originalBitmap = decodeResource;
            this.pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_round_click);
            this.errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_round_error);
            this.lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_line);
            this.lineSemicircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_line_semicircle);
            this.lineErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_line_error);
            this.errorSemicircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.locus_line_semicircle_error);
            float size = this.viewWidth;
            if (size > this.viewHeight) {
                size = this.viewHeight;
            }
            // A quarter of the side is the largest point size allowed, and margin puts the outer
            // points that far in, e.g. side 1080 gives 270 and about 142.1.
            float roundSize = size / 8.0f * ((float) 2);
            float margin = roundSize / 1.9f;
            // left adds size % 16 to offsetX, e.g. side 1080 gives 8; offsetY gets no such shift.
            float remainder = size % 16 / ((float) 2);
            float left = offsetX + remainder + remainder;
            Bitmap bitmap = this.originalBitmap;
            if (bitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("locus_round_original");
                throw null;
            } else if (((float) bitmap.getWidth()) > roundSize) {
                float scaledSize = roundSize * 1.0f;
                Bitmap bitmap2 = this.originalBitmap;
                if (bitmap2 != null) {
                    float scale = scaledSize / ((float) bitmap2.getWidth());
                    Bitmap bitmap3 = this.originalBitmap;
                    if (bitmap3 != null) {
                        Bitmap zoomed = BitmapUtils.zoom(bitmap3, scale);
                        Intrinsics.checkNotNullExpressionValue(zoomed, "zoom(locus_round_original, sf)");
                        this.originalBitmap = zoomed;
                        this.pressedBitmap = BitmapUtils.zoom(this.pressedBitmap, scale);
                        this.errorBitmap = BitmapUtils.zoom(this.errorBitmap, scale);
                        this.lineBitmap = BitmapUtils.zoom(this.lineBitmap, scale);
                        this.lineSemicircleBitmap = BitmapUtils.zoom(this.lineSemicircleBitmap, scale);
                        this.lineErrorBitmap = BitmapUtils.zoom(this.lineErrorBitmap, scale);
                        this.errorSemicircleBitmap = BitmapUtils.zoom(this.errorSemicircleBitmap, scale);
                        Bitmap bitmap4 = this.originalBitmap;
                        if (bitmap4 != null) {
                            margin = ((float) bitmap4.getWidth()) / 1.9f;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("locus_round_original");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("locus_round_original");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("locus_round_original");
                    throw null;
                }
            }
            // Columns sit at left + margin, the middle and left + side - margin, and rows do the
            // same from offsetY, e.g. side 1080, left 8 and margin 142.1 give x about 150.1, 548
            // and 945.9.
            this.points[0][0] = new LocusPoint(left + margin, margin + offsetY);
            this.points[0][1] = new LocusPoint((this.viewWidth / 2.0f) + left, margin + offsetY);
            this.points[0][2] = new LocusPoint((left + this.viewWidth) - margin, margin + offsetY);
            this.points[1][0] = new LocusPoint(left + margin, (this.viewHeight / 2.0f) + offsetY);
            this.points[1][1] = new LocusPoint((this.viewWidth / 2.0f) + left, (this.viewHeight / 2.0f) + offsetY);
            this.points[1][2] = new LocusPoint((left + this.viewWidth) - margin, (this.viewHeight / 2.0f) + offsetY);
            this.points[2][0] = new LocusPoint(left + margin, (offsetY + this.viewHeight) - margin);
            this.points[2][1] = new LocusPoint((this.viewWidth / 2.0f) + left, (offsetY + this.viewHeight) - margin);
            this.points[2][2] = new LocusPoint((left + this.viewWidth) - margin, (offsetY + this.viewHeight) - margin);
            int index = 0;
            // Indexes follow row-major order, so top-left is 0, the centre 4 and bottom-right 8;
            // these are the numbers sent to the listener.
            for (LocusPoint[] row : this.points) {
                for (LocusPoint point : row) {
                    Intrinsics.checkNotNull(point);
                    point.index = index;
                    index++;
                }
            }
            Bitmap bitmap5 = this.originalBitmap;
            if (bitmap5 != null) {
                // Integer division, so an odd height of 271 gives 135.
                this.hitRadius = (float) (bitmap5.getHeight() / 2);
                this.initialized = true;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("locus_round_original");
                throw null;
            }
        }
        // Lines are drawn before the points so the point bitmaps cover the line ends.
        if (!this.selectedPoints.isEmpty()) {
            // The paint's alpha is saved and restored below so the point bitmaps keep their
            // original alpha.
            int alpha = this.paint.getAlpha();
            this.paint.setAlpha(this.paintAlpha);
            LocusPoint previous = this.selectedPoints.get(0);
            int count = this.selectedPoints.size();
            for (int i = 1; i < count; i++) {
                LocusPoint next = this.selectedPoints.get(i);
                drawLine(canvas, previous, next);
                previous = next;
            }
            // While the finger is away from a usable point, a loose segment runs from the last
            // selected point to it, with the finger position passed as ints.
            if (this.movingNoPoint) {
                drawLine(canvas, previous, new LocusPoint((int) this.movingX, (int) this.movingY));
            }
            this.paint.setAlpha(alpha);
        }
        int length = this.points.length;
        for (int i = 0; i < length; i++) {
            int rowLength = this.points[i].length;
            for (int j = 0; j < rowLength; j++) {
                LocusPoint point = this.points[i][j];
                Intrinsics.checkNotNull(point);
                int state = point.state;
                float pointY = point.y;
                float pointX = point.x;
                Bitmap pointBitmap;
                // State 1 uses the pressed bitmap, 2 the error bitmap, and any other state the
                // normal one.
                if (state == 1) {
                    pointBitmap = this.pressedBitmap;
                    Intrinsics.checkNotNull(pointBitmap);
                } else if (state != 2) {
                    pointBitmap = this.originalBitmap;
                    if (pointBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("locus_round_original");
                        throw null;
                    }
                } else {
                    pointBitmap = this.errorBitmap;
                    Intrinsics.checkNotNull(pointBitmap);
                }
                // Offsetting by hitRadius, half the bitmap height, centres a square bitmap on its
                // point.
                canvas.drawBitmap(pointBitmap, pointX - this.hitRadius, pointY - this.hitRadius, this.paint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Returning false leaves the gesture unconsumed; input stays off until reset() is called
        // from outside, because the press branch that would reset is never reached.
        if (!this.inputEnabled) {
            return false;
        }
        // Cleared on each event so the loose line lasts only while a move stays off usable points.
        this.movingNoPoint = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int action = motionEvent.getAction();
        LocusPoint point = null;
        boolean finished;
        // Actions 0, 1 and 2 are MotionEvent's down, up and move; any other action takes the move
        // branch without looking up a point.
        if (action != 0) {
            if (action == 1) {
                // The point under a lifted finger is found but never added, since finished skips
                // the selection step below.
                point = findPointAt(x, y);
                this.isTouching = false;
                finished = true;
            } else {
                // Moves only count when the press began on a point.
                if (action == 2 && this.isTouching) {
                    point = findPointAt(x, y);
                    if (point == null) {
                        this.movingNoPoint = true;
                        this.movingX = x;
                        this.movingY = y;
                    }
                }
                finished = false;
            }
        } else {
            // A new press cancels any pending error task so it won't run later, then clears the
            // old path.
            TimerTask timerTask = this.pendingTask;
            if (timerTask != null) {
                timerTask.cancel();
                this.pendingTask = null;
            }
            reset();
            point = findPointAt(x, y);
            // A press that misses every point leaves isTouching unchanged, so its moves add
            // nothing.
            if (point != null) {
                this.isTouching = true;
            }
            finished = false;
        }
        if (!finished && this.isTouching && point != null) {
            // 0: not selected yet, 2: selected before and not the last point, 1: otherwise
            int hitState;
            // Path [0, 1, 2] with the finger back over 1 gives 2, so a loose line is drawn to the
            // finger; over 2, the last point, or in a path of two or fewer points, it gives 1 and
            // nothing changes.
            if (this.selectedPoints.contains(point)) {
                hitState = this.selectedPoints.size() > 2 && this.selectedPoints.get(this.selectedPoints.size() - 1).index != point.index ? 2 : 1;
            } else {
                hitState = 0;
            }
            // A new point is marked selected and appended, so each point enters the path at most
            // once.
            if (hitState == 0) {
                point.state = 1;
                this.selectedPoints.add(point);
            } else if (hitState == 2) {
                this.movingNoPoint = true;
                this.movingX = x;
                this.movingY = y;
            }
        }
        if (finished) {
            // A single point is cleared silently, with no toast and no listener call.
            if (this.selectedPoints.size() == 1) {
                reset();
            } else if (this.selectedPoints.size() < this.passwordMinLength && this.selectedPoints.size() > 0) {
                Iterator<LocusPoint> it = this.selectedPoints.iterator();
                while (it.hasNext())
                    it.next().state = 2;
                // pressTimeout is always 1000, so with the only constructor this branch is the one
                // taken.
                if (this.pressTimeout > 1L) {
                    TimerTask timerTask = this.pendingTask;
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    // Alpha 130 makes the error lines stronger until reset() puts 50 back.
                    this.paintAlpha = 130;
                    postInvalidate();
                    LocusTimerTask task = new LocusTimerTask(this);
                    this.pendingTask = task;
                    // The task runs once on the Timer thread after pressTimeout milliseconds.
                    this.timer.schedule(task, this.pressTimeout);
                } else {
                    reset();
                    postInvalidate();
                }
                // Duration 0 is Toast.LENGTH_SHORT; the text tells the user the password is too
                // short.
                Toast.makeText(getContext(), "密码太短,请重新输入!", 0).show();
            } else if (this.onDrawCompleteListener != null && this.selectedPoints.size() >= this.passwordMinLength) {
                // Input stays off after reporting, so the path stays frozen on screen until
                // reset() is called.
                this.inputEnabled = false;
                Function1<? super List<Integer>, Unit> listener = this.onDrawCompleteListener;
                Intrinsics.checkNotNull(listener);
                Object result;
                if (this.selectedPoints.size() >= this.passwordMinLength) {
                    // Indices follow touch order, e.g. down the left column and then along the
                    // bottom gives [0, 3, 6, 7, 8].
                    ArrayList<Integer> indices = new ArrayList<>(CollectionUtils.sizeOrDefault(this.selectedPoints));
                    result = indices;
                    for (LocusPoint selected : this.selectedPoints) {
                        indices.add(Integer.valueOf(selected.index));
                    }
                } else {
                    result = EmptyList.INSTANCE;
                }
                ((Function1) listener).invoke(result);
            }
        }
        // Every handled event requests a redraw; postInvalidate also works off the UI thread.
        postInvalidate();
        return true;
    }
}
