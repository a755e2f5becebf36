/*
 * Draws line charts on a View. onDraw first paints a fixed light-gray grid, then joins the points
 * of each series in mListLine, marks each point and prints its current value beside it. Series
 * come from the three-argument constructor or from setDataList, and nothing is drawn while
 * mListLine is null. Each series takes its color from mColors by index when that list is given, or
 * else from the built-in palette. Point x and y are used directly as pixel coordinates on the same
 * canvas as the grid.
 */
package com.solsanix.app.component.hvList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.List;

public class DrawLines extends View {
    private String mTitle;
    /**
     * Fallback palette, indexed modulo its length, so a sixth series (index 5) wraps back to blue.
     */
    private int[] colors = new int[]{Color.BLUE, Color.MAGENTA, Color.GREEN, Color.CYAN, Color.RED};
    private List<List<MyPoint>> mListLine;
    private List<Integer> mColors;

    public DrawLines(Context context) {
        super(context);
    }

    public DrawLines(List<Integer> list, Activity context, List<List<MyPoint>> listLine) {
        super(context);
        this.mListLine = listLine;
        this.mColors = list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListLine != null) {
            drawBackgroundLine(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setAntiAlias(true);
            for (int i = 0; i < mListLine.size(); i++) {
                // When set, mColors must hold at least as many entries as mListLine has series, or
                // this throws; the Context-only constructor leaves mColors null, so colors is used.
                paint.setColor(mColors != null ? mColors.get(i) : colors[i % colors.length]);
                List<MyPoint> listMyPoint = mListLine.get(i);
                // A series of n points gives n-1 segments; a series with zero or one point draws
                // nothing, not even a marker or a label.
                for (int j = 0; j < listMyPoint.size() - 1; j++) {
                    MyPoint myPointFrom = listMyPoint.get(j);
                    MyPoint myPointTo = listMyPoint.get(j + 1);
                    float lineSatMoveX = (float) (myPointFrom.getX());
                    float lineSatMoveY = (float) (myPointFrom.getY());
                    float lineSatX = (float) (myPointTo.getX());
                    float lineSatY = (float) (myPointTo.getY());
                    if (mTitle != null && !"".equals(mTitle)) {
                        canvas.drawText(mTitle, lineSatMoveX, lineSatMoveY, paint);
                    }
                    canvas.drawLine(lineSatMoveX, lineSatMoveY, lineSatX, lineSatY, paint);
                    // offsets of the value labels from the points
                    int dy = 0, dx = 0;
                    // The marker depends on the series index, not on the data: series 2 gets 'x'
                    // glyphs with labels shifted 10 px right and 16 px up, while the other series
                    // get radius-2 dots with labels placed exactly on the point.
                    if (i == 2) {
                        dy = -16;
                        dx = 10;
                        // drawText positions by baseline, so adding 3 to y lowers the glyph to sit
                        // roughly centered on the point.
                        canvas.drawText("x", lineSatMoveX, lineSatMoveY + 3, paint);
                        canvas.drawText("x", lineSatX, lineSatY + 3, paint);

                    } else if (i == 0) {
                        canvas.drawCircle(lineSatMoveX, lineSatMoveY, 2, paint);
                        canvas.drawCircle(lineSatX, lineSatY, 2, paint);

                    } else {
                        canvas.drawCircle(lineSatMoveX, lineSatMoveY, 2, paint);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(lineSatX, lineSatY, 2, paint);
                    }
                    // Interior points are shared by two segments, so only the first segment labels
                    // its start point; for points p0, p1, p2 this labels p0 and p1, then p2.
                    if (j == 0) {
                        canvas.drawText("" + myPointFrom.getCurrValue(), dx + lineSatMoveX, dy + lineSatMoveY, paint);
                        canvas.drawText("" + myPointTo.getCurrValue(), dx + lineSatX, dy + lineSatY, paint);
                    } else {
                        canvas.drawText("" + myPointTo.getCurrValue(), dx + lineSatX, dy + lineSatY, paint);
                    }
                }

            }

        }

    }
    /**
     * description:  画背景线
     *
     * @param canvas
     */
    private void drawBackgroundLine(Canvas canvas) {
        Paint paint;
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
        int dt = 50;
        // 42 vertical lines, 50 px apart from x=50 to x=2100, each 240 px tall (six rows of 40
        // px).
        for (int i = 1; i <= 42; i++) {
            float x = dt * i;
            canvas.drawLine(x, 0, x, (float) (6 * 40), paint);
        }
        // Six horizontal lines at y=40 to y=240, each spanning 2100 px, matching the vertical
        // grid.
        for (int i = 1; i <= 6; i++) {
            float dtY = 40;
            float y = dtY * i;
            canvas.drawLine(0, y, 70 * 30, y, paint);
        }
    }

    /**
     * Draws a filled arrowhead whose tip is at the point and whose 10-px base lies 5 px to its
     * left, plus a 10-px vertical bar through the tip.
     */
    private void drawTriangleEnd(MyPoint myPointTo, Canvas canvas, Paint paint) {
        Path path = new Path();
        float lineSatX = (float) (myPointTo.getX());
        float lineSatX2 = (float) (myPointTo.getX() - 5);
        float lineSatX3 = (float) (myPointTo.getX() - 5);

        float lineSatY = (float) (myPointTo.getY());
        float lineSatY2 = (float) (myPointTo.getY() + 5);
        float lineSatY3 = (float) (myPointTo.getY() - 5);
        path.moveTo(lineSatX, lineSatY);
        path.lineTo(lineSatX2, lineSatY2);
        path.lineTo(lineSatX3, lineSatY3);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawLine(lineSatX, lineSatY + 5, lineSatX, lineSatY - 5, paint);
    }

    /**
     * Only replaces the data; the view redraws with it once invalidate() is called or the system
     * redraws the view.
     */
    public void setDataList(List<List<MyPoint>> list) {
        this.mListLine = list;
    }
}
