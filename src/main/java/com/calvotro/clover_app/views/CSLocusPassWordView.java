/*
 * Draws a 3x3 pattern lock and turns a drag across its dots into a comma-separated string of dot
 * indexes. The first onDraw fits a square grid into the view, loads the dot and connector bitmaps
 * and shrinks them if needed, and places nine points numbered 0 to 8 row by row. Until that
 * happens, pointAt finds no point. Touch events add hit points to selectedPoints, and each draw
 * paints the connectors between them, then the dots by state. On release, a pattern shorter than
 * passwordMinLength is shown in the error state and then cleared, while a long enough one disables
 * input and goes to the listener until reset runs.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.calvotro.idaily.AppUtils;
import com.calvotro.idaily.ClearPasswordTask;
import com.calvotro.idaily.PasswordPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 九宫格图案锁控制类 */
public class CSLocusPassWordView extends View {

    /**
     * The side of the square grid area. After the first draw, both width and height equal the
     * smaller view dimension.
     */
    public float width = 0;
    public float height = 0;

    public Bitmap roundBitmap;
    public Bitmap clickBitmap;
    public Bitmap errorBitmap;
    public Bitmap lineBitmap;
    public Bitmap semicircleBitmap;
    public Bitmap lineErrorBitmap;
    public Bitmap semicircleErrorBitmap;
    public Bitmap arrowBitmap;
    public Bitmap arrowErrorBitmap;
    /**
     * Set after the first onDraw lays out the points and bitmaps. Nothing in this class sets it
     * back to false.
     */
    public boolean initialized = false;
    /**
     * Used for both connectors and dots. onDraw changes its alpha for the connectors only.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled in the first onDraw. A point's state is 0 for normal, 1 for selected and 2 for error,
     * which is how the draw loop picks its bitmap.
     */
    public PasswordPoint[][] points = new PasswordPoint[3][3];
    /**
     * Half the height of the dot bitmap, after any scaling. It serves as the touch radius and as
     * the offset that centres each dot bitmap on its point.
     */
    public float hitRadius = 0;
    /**
     * Points in the order they were hit. That order defines the password string.
     */
    public List<PasswordPoint> selectedPoints = new ArrayList<PasswordPoint>();

    /**
     * True only after an ACTION_DOWN lands on a dot. MOVE events are ignored until then.
     */
    public boolean touching = false;
    public float touchX;
    public float touchY;

    public long clearDelay = 1000;   //密码错误情况下,清空密码以及状态的延迟时间ms
    public int passwordMinLength = 4;  //设定密码的最小长度

    public boolean enabled = true;    //为false时不响应触摸,重置后恢复为true
    public Matrix matrix = new Matrix();  //矩阵,用于矩阵缩放
    /**
     * Alpha used for connectors. It is raised to 130 while a too-short pattern is shown as an
     * error, and reset puts it back to 50.
     */
    public int pathAlpha = 50;
    /**
     * When true, onDraw adds a connector from the last selected point to touchX/touchY.
     * onTouchEvent clears it at the start of every event.
     */
    public boolean drawTouchLine = false;
    public Timer timer = new Timer();
    /**
     * Kept so that a new touch or a new short pattern can cancel a clear that is still waiting on
     * the timer.
     */
    public TimerTask clearTask = null;


    //完成密码输入的时候回调
    public OnCompleteListener onCompleteListener;


    public CSLocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (!initialized) {
            // Fits a square into the view, centred along the longer side. Example: 1080x1400 gives
            // offsetY 160 and a 1080 square.
            float offsetX = 0, offsetY = 0;
            width = this.getWidth();
            height = this.getHeight();
            if (width > height) {
                offsetX = (width - height) / 2;
                width = height;
            } else {
                offsetY = (height - width) / 2;
                height = width;
            }

            roundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_round_original);
            clickBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_round_click);
            errorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_round_error);
            lineBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_line);
            semicircleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_line_semicircle);
            lineErrorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_line_error);
            semicircleErrorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.locus_line_semicircle_error);
            arrowBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_arrow);
            arrowErrorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_arrow_error);

            // diff is a quarter of the square side. r, the distance from the square's edge to an
            // outer dot centre, is diff / 1.9. Example: side 1080 gives diff 270 and r of about
            // 142.
            float minWidth = width > height ? height : width;
            float diff = (minWidth / 8) * 2;
            float r = diff / 1.9f;

            // Adds side % 16 to offsetX, as half of it twice. Example: side 1080 gives 1080 % 16 =
            // 8, so the grid shifts right by 8.
            minWidth = minWidth % 16;
            minWidth = minWidth / 2;
            offsetX = offsetX + minWidth + minWidth;

            // All bitmaps are scaled by the same factor so they keep matching sizes. r is then
            // taken again from the scaled dot width.
            if (roundBitmap.getWidth() > diff) {
                float diffScale = diff * 1f / roundBitmap.getWidth();
                roundBitmap = AppUtils.scaleBitmap(roundBitmap, diffScale);
                clickBitmap = AppUtils.scaleBitmap(clickBitmap, diffScale);
                errorBitmap = AppUtils.scaleBitmap(errorBitmap, diffScale);
                lineBitmap = AppUtils.scaleBitmap(lineBitmap, diffScale);
                semicircleBitmap = AppUtils.scaleBitmap(semicircleBitmap, diffScale);
                lineErrorBitmap = AppUtils.scaleBitmap(lineErrorBitmap, diffScale);
                semicircleErrorBitmap = AppUtils.scaleBitmap(semicircleErrorBitmap, diffScale);
                arrowBitmap = AppUtils.scaleBitmap(arrowBitmap, diffScale);
                arrowErrorBitmap = AppUtils.scaleBitmap(arrowErrorBitmap, diffScale);

                //按缩放后的图片重新计算
                r = roundBitmap.getWidth() / 1.9f;
            }
            // Outer dots sit r in from each edge, and the middle row and column sit on the centre
            // lines.
            points[0][0] = new PasswordPoint(offsetX + 0 + r, offsetY + 0 + r);
            points[0][1] = new PasswordPoint(offsetX + width / 2, offsetY + 0 + r);
            points[0][2] = new PasswordPoint(offsetX + width - r, offsetY + 0 + r);

            points[1][0] = new PasswordPoint(offsetX + 0 + r, offsetY + height / 2);
            points[1][1] = new PasswordPoint(offsetX + width / 2, offsetY + height / 2);
            points[1][2] = new PasswordPoint(offsetX + width - r, offsetY + height / 2);

            points[2][0] = new PasswordPoint(offsetX + 0 + r, offsetY + height - r);
            points[2][1] = new PasswordPoint(offsetX + width / 2, offsetY + height - r);
            points[2][2] = new PasswordPoint(offsetX + width - r, offsetY + height - r);
            // Indexes run 0 to 8 row by row, with top-left as 0 and bottom-right as 8. These
            // numbers make up the password.
            int index = 0;
            for (PasswordPoint[] row : points) {
                for (PasswordPoint point : row) {
                    point.index = index;
                    index++;
                }
            }

            hitRadius = roundBitmap.getHeight() / 2;
            initialized = true;
        }
        // Connectors are drawn before the dots so each dot bitmap covers the connector ends
        // beneath it.
        if (selectedPoints.size() > 0) {
            int oldAlpha = paint.getAlpha();

            // The connector alpha applies only to this pass. The old alpha is restored before the
            // dots are drawn.
            paint.setAlpha(pathAlpha);

            PasswordPoint lastPoint = selectedPoints.get(0);
            for (int i = 1; i < selectedPoints.size(); i++) {
                PasswordPoint p = selectedPoints.get(i);
                drawConnector(canvas, lastPoint, p);
                lastPoint = p;
            }
            // Adds a trailing segment from the last selected point toward the finger.
            if (drawTouchLine) {
                PasswordPoint tempPoint = new PasswordPoint((int) touchX, (int) touchY);
                drawConnector(canvas, lastPoint, tempPoint);
            }
            paint.setAlpha(oldAlpha);
        }

        for (int i = 0; i < points.length; i++) {
            PasswordPoint[] row = points[i];
            for (int j = 0; j < row.length; j++) {
                PasswordPoint point = row[j];
                Bitmap b = point.state == 1 ? clickBitmap : (point.state == 2 ? errorBitmap : roundBitmap);
                canvas.drawBitmap(b, point.x - hitRadius, point.y - hitRadius, paint);
            }
        }
    }

    /**
     * Draws one connector from a to b. It rotates the canvas about a so the segment points along
     * +x, draws a line bitmap stretched out from a, then undoes the rotation. Angles use the
     * canvas's y-down axis, so 90 means straight down. When a.state is 2 it draws the error line
     * and error arrow; otherwise it draws the normal line, an end cap reaching b and an arrow at
     * a.
     */
    public final void drawConnector(Canvas canvas, PasswordPoint a, PasswordPoint b) {
        // The Euclidean length from a to b. The abs calls do not change the squares.
        float distance = (float) Math.sqrt(Math.abs(((double) a.x - b.x)) * Math.abs(((double) a.x - b.x)) + Math.abs(((double) a.y - b.y)) * Math.abs(((double) a.y - b.y)));
        float degrees = 0;

        // Axis-aligned cases get their angle directly. Coincident points leave degrees at 0.
        if (b.x == a.x) {
            if (b.y > a.y) {
                degrees = 90;
            } else if (b.y < a.y) {
                degrees = 270;
            }
        } else if (b.y == a.y) {
            if (b.x > a.x) {
                degrees = 0;
            } else if (b.x < a.x) {
                degrees = 180;
            }
        } else {
            // Other cases add or subtract an atan2 angle within their quadrant. Example: b is 100
            // right of and 100 above a, so b.y < a.y, which gives 360 - angleOf(100, 100) = 315.
            if (b.x > a.x) {
                if (b.y > a.y) {
                    degrees = 0;
                    degrees = degrees + angleOf(Math.abs(b.y - a.y), Math.abs(b.x - a.x));
                } else if (b.y < a.y) {
                    degrees = 360;
                    degrees = degrees - angleOf(Math.abs(b.y - a.y), Math.abs(b.x - a.x));
                }
            } else if (b.x < a.x) {
                if (b.y > a.y) {
                    degrees = 90;
                    degrees = degrees + angleOf(Math.abs(b.x - a.x), Math.abs(b.y - a.y));
                } else if (b.y < a.y) {
                    degrees = 270;
                    degrees = degrees - angleOf(Math.abs(b.x - a.x), Math.abs(b.y - a.y));
                }
            }
        }

        canvas.rotate(degrees, a.x, a.y);

        if (a.state == 2) {
            matrix.setScale((distance - semicircleErrorBitmap.getWidth()) / lineErrorBitmap.getWidth(), 1);
            matrix.postTranslate(a.x, a.y - lineErrorBitmap.getHeight() / 2.0f);
            canvas.drawBitmap(lineErrorBitmap, matrix, paint);
            canvas.drawBitmap(arrowErrorBitmap, a.x, a.y - arrowErrorBitmap.getHeight() / 2.0f, paint);
        } else {
            matrix.setScale((distance - semicircleBitmap.getWidth()) / lineBitmap.getWidth(), 1);
            matrix.postTranslate(a.x, a.y - lineBitmap.getHeight() / 2.0f);
            canvas.drawBitmap(lineBitmap, matrix, paint);
            canvas.drawBitmap(semicircleBitmap, a.x + distance - semicircleBitmap.getWidth(), a.y - lineBitmap.getHeight() / 2.0f, paint);
            canvas.drawBitmap(arrowBitmap, a.x, a.y - arrowBitmap.getHeight() / 2.0f, paint);
        }

        // Rotating back about the same pivot leaves the canvas unrotated for later connectors and
        // the dots.
        canvas.rotate(-degrees, a.x, a.y);
    }

    /**
     * Tracks one gesture. DOWN drops any pending clear and the previous pattern, and starts
     * tracking only if it lands on a dot. MOVE adds newly hit dots or records the finger position
     * for the trailing line. UP checks the pattern. Returns false while disabled; otherwise it
     * takes every event and asks for a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return false;
        }

        // Reset on every event so the trailing line shows only while the latest MOVE is off a dot
        // or over an earlier dot.
        drawTouchLine = false;

        float x = ev.getX();
        float y = ev.getY();
        PasswordPoint tmpPoint = null;
        boolean complete = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelled first so a scheduled ClearPasswordTask does not fire during the new
                // gesture.
                if (clearTask != null) {
                    clearTask.cancel();
                    clearTask = null;
                }
                reset();
                tmpPoint = pointAt(x, y);
                if (tmpPoint != null) {
                    touching = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // UP adds no point. complete sends it to the check below instead.
                tmpPoint = pointAt(x, y);
                touching = false;
                complete = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!touching) {
                    break;
                }
                tmpPoint = pointAt(x, y);
                if (tmpPoint == null) {
                    drawTouchLine = true;
                    touchX = x;
                    touchY = y;
                }
                break;
        }

        if (!complete && touching && tmpPoint != null) {
            //0:新的点 1:已选中的点 2:经过之前选中的点
            int hitState;
            // A dot already in the list counts as passing back over an earlier dot only when more
            // than two are selected and it is not the last one; for example, 0,1,2 selected and
            // the finger back on 1 gives state 2. Only new dots are added, so no dot enters the
            // list twice.
            if (selectedPoints.contains(tmpPoint)) {
                if (selectedPoints.size() > 2) {
                    if (selectedPoints.get(selectedPoints.size() - 1).index != tmpPoint.index) {
                        hitState = 2;
                    } else {
                        hitState = 1;
                    }
                } else
                    hitState = 1;
            } else
                hitState = 0;

            if (hitState == 2) {
                drawTouchLine = true;
                touchX = x;
                touchY = y;
            } else if (hitState == 0) {
                tmpPoint.state = 1;
                selectedPoints.add(tmpPoint);
            }
        }

        if (complete) {
            // With the default minimum of 4: one dot resets silently, two or three show the error
            // state and a toast, four or more go to the listener, and zero does nothing.
            if (selectedPoints.size() == 1) {
                reset();
            } else if (selectedPoints.size() < this.passwordMinLength && selectedPoints.size() > 0) {
                for (PasswordPoint p : selectedPoints) {
                    p.state = 2;
                }
                // With a delay, the error pattern stays on screen at alpha 130 until
                // ClearPasswordTask runs after clearDelay ms. A clearDelay of 1 or less clears at
                // once.
                if (clearDelay > 1) {
                    if (clearTask != null) {
                        clearTask.cancel();
                    }
                    pathAlpha = 130;
                    postInvalidate();
                    clearTask = new ClearPasswordTask(this);
                    timer.schedule(clearTask, clearDelay);
                } else {
                    reset();
                    postInvalidate();
                }
                Toast.makeText(this.getContext(), "密码太短,请重新输入!", Toast.LENGTH_SHORT).show();
            } else {
                // Input stays disabled after a finished pattern until reset runs, for example
                // through clearView.
                if (onCompleteListener != null && selectedPoints.size() >= this.passwordMinLength) {
                    enabled = false;
                    onCompleteListener.onComplete(getPassword(selectedPoints));
                }
            }
        }

        this.postInvalidate();
        return true;
    }

    /**
     * Resets the view without invalidating it, so the change shows on the next redraw.
     */
    public static void clearView(CSLocusPassWordView locusPassWordView) {
        locusPassWordView.reset();
    }


    /**
     * Puts selected dots back to state 0, empties the selection, turns touch back on and sets the
     * connector alpha back to 50. It does not cancel clearTask or invalidate.
     */
    public final void reset() {
        for (PasswordPoint p : selectedPoints) {
            p.state = 0;
        }
        selectedPoints.clear();
        this.enabled = true;
        this.pathAlpha = 50;
    }

    //返回 atan2(xValue, yValue) 的角度值
    public final float angleOf(float xValue, float yValue) {
        // Arguments go to Math.atan2 in the same order, so the first is the opposite side:
        // angleOf(1, 1) is 45 and angleOf(1, 0) is 90.
        double atan = Math.atan2(xValue, yValue);
        return (float) Math.toDegrees(atan);
    }

    /**
     * Returns the first dot, scanning rows in order, whose centre lies strictly within hitRadius
     * of (x, y), with both values truncated to int. Returns null before the first draw, while the
     * points are still null.
     */
    public final PasswordPoint pointAt(float x, float y) {
        for (int i = 0; i < points.length; i++) {
            PasswordPoint[] row = points[i];
            for (int j = 0; j < row.length; j++) {
                PasswordPoint p = row[j];
                if (p != null) {
                    if (checkInRound(p.x, p.y, hitRadius, (int) x, (int) y)) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    private boolean checkInRound(float sourceX, float sourceY, float radius, int xInRound, int yInRound) {
        double distance = Math.sqrt((sourceX - xInRound) * (sourceX - xInRound)
                + (sourceY - yInRound) * (sourceY - yInRound));
        return distance < radius;
    }

    /**
     * Joins indexes with commas, for example 0,4,8,5. A list shorter than passwordMinLength gives
     * an empty string. deleteCharAt(0) removes the leading comma that the first append adds.
     */
    private String getPassword(List<PasswordPoint> passwordPoints) {
        String passwordValue = "";
        if (passwordPoints.size() >= this.passwordMinLength) {
            StringBuffer pf = new StringBuffer();
            for (PasswordPoint pp : passwordPoints) {
                pf.append(",");
                pf.append(pp.index);
            }
            pf.deleteCharAt(0);
            passwordValue = pf.toString();
        }
        return passwordValue;
    }

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    public int getPasswordMinLength() {
        return passwordMinLength;
    }

    public void setPasswordMinLength(int passwordMinLength) {
        this.passwordMinLength = passwordMinLength;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    //获取本地保存的密码信息
    public String getPassword() {
        // Reads the "password" entry from a private preferences file named after this class. An
        // empty string comes back when no entry exists.
        SharedPreferences p = this.getContext().getSharedPreferences(CSLocusPassWordView.class.getName(), Context.MODE_PRIVATE);
        return p.getString("password", "");
    }

}
