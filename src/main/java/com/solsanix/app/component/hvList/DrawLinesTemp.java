/*
 * Draws a denser chart grid, the series in mListLine, and vertical text annotations from
 * mListEvent. Each segment is drawn solid in its series color, or red and dashed when both of its
 * endpoints set isOnDottedLine, and each point's marker follows a shape code. After all series are
 * drawn, each event's text is laid out in a 16-px-wide column with StaticLayout and drawn by
 * moving the canvas origin from one event to the next. Only the four-argument constructor supplies
 * everything onDraw reads: mColors and mListEvent must both be non-null whenever mListLine is.
 */
package com.solsanix.app.component.hvList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import java.util.List;

public class DrawLinesTemp extends View {
    private String mTitle;
    private int[] colors = new int[0];
    private List<List<MyPoint>> mListLine;
    private List<MyPoint> mListEvent;
    private List<Integer> mColors;

    public DrawLinesTemp(Activity context, List<Integer> lisColors, List<List<MyPoint>> listLine, List<MyPoint> listMyPointEvent) {
        super(context);
        this.mListLine = listLine;
        this.mListEvent = listMyPointEvent;
        this.mColors = lisColors;
    }

    public DrawLinesTemp(Context context) {
        super(context);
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
                // mColors needs an entry for every series index; a list shorter than mListLine
                // throws here.
                paint.setColor(mColors.get(i));
                List<MyPoint> listMyPoint = mListLine.get(i);
                for (int j = 0; j < listMyPoint.size() - 1; j++) {
                    MyPoint myPointFrom = listMyPoint.get(j);
                    MyPoint myPointTo = listMyPoint.get(j + 1);
                    float lineSatMoveX = (float) (myPointFrom.getX());
                    float lineSatMoveY = (float) (myPointFrom.getY());
                    float lineSatX = (float) (myPointTo.getX());
                    float lineSatY = (float) (myPointTo.getY());
                    if (mTitle != null && !"".equals(mTitle)) {
                        paint.setPathEffect(null);
                        canvas.drawText(mTitle, lineSatMoveX, lineSatMoveY, paint);
                    }
                    // A separate Paint keeps the dash effect and the red color off the shared
                    // paint, so later segments and labels keep their series color.
                    if (myPointFrom.isOnDottedLine && myPointTo.isOnDottedLine) {
                        Paint paintGongkong = new Paint();
                        // Dash intervals alternate on and off: 1 px on, 2 off, 4 on, 8 off,
                        // starting 1 px into the pattern.
                        PathEffect effects = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
                        paintGongkong.setPathEffect(effects);
                        paintGongkong.setColor(Color.RED);
                        canvas.drawLine(lineSatMoveX, lineSatMoveY, lineSatX, lineSatY, paintGongkong);
                    } else {
                        canvas.drawLine(lineSatMoveX, lineSatMoveY, lineSatX, lineSatY, paint);
                    }
                    // offsets of the value labels from the points
                    int dy = 0, dx = 0;
                    // The shape is taken from the start point but is drawn at both ends, so an end
                    // point's marker is redrawn by the next segment using that point's own shape.
                    String type = myPointFrom.getShape();
                    if ("3".equals(type)) {
                        dy = -8;
                        dx = 8;
                        canvas.drawText("x", lineSatMoveX - 2, lineSatMoveY + 3, paint);
                        canvas.drawText("x", lineSatX - 2, lineSatY + 3, paint);
                    } else if ("2".equals(type)) {
                        // The paint style persists across segments and series, so a later shape
                        // "3" segment draws its 'x' glyphs and labels with the stroke style set
                        // here.
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(lineSatMoveX, lineSatMoveY, 2, paint);
                        canvas.drawCircle(lineSatX, lineSatY, 2, paint);

                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(lineSatMoveX, lineSatMoveY, 2, paint);
                        canvas.drawCircle(lineSatX, lineSatY, 2, paint);
                    }
                    // Each point is labeled once: the first segment labels both of its ends, and
                    // every later segment labels only its end point.
                    if (j == 0) {
                        canvas.drawText("" + myPointFrom.getCurrValue(), dx + lineSatMoveX, dy + lineSatMoveY, paint);
                        canvas.drawText("" + myPointTo.getCurrValue(), dx + lineSatX, dy + lineSatY, paint);
                    } else {
                        canvas.drawText("" + myPointTo.getCurrValue(), dx + lineSatX, dy + lineSatY, paint);
                    }
                }

            }
            TextPaint textPaint = new TextPaint();
            //设置粗细
            textPaint.setFakeBoldText(true);
            textPaint.setARGB(0xff, 0xff, 0x0, 0x0);
            textPaint.setColor(Color.BLUE);
            float textSize = 18.0f;
            textPaint.setTextSize(textSize);
            int width = 16;
            // Starting at 8 makes the first translate land at x-8; every later move is relative,
            // so each 16-px column is centered on its event's x.
            float lastX = 8;
            float lastY = 0;
            for (int x = 0; x < mListEvent.size(); x++) {
                MyPoint myPoint = mListEvent.get(x);
                // Reserves 36 px of height per character; for example, a 5-character value gives
                // 180, so y is capped at 720-180=540 to keep the column above the grid's bottom
                // edge.
                int lengthStr = myPoint.getCurrValue().length() * 36;
                float y = myPoint.getY();
                if (y > 720 - lengthStr) {
                    y = 720 - lengthStr;
                }
                // The 16-px width is narrower than the 18-px text size, so the text wraps into a
                // vertical column.
                StaticLayout staticLayout = new StaticLayout(myPoint.getCurrValue(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                // the canvas translation accumulates, so move by the distance from the previous event
                float besideX = (float) myPoint.getX() - lastX;
                float besideY = y - lastY;
                canvas.translate(besideX, besideY);
                staticLayout.draw(canvas);
                lastX = (float) myPoint.getX();
                lastY = y;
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
        // 42 vertical lines, 50 px apart from x=50 to x=2100, each 720 px tall; every sixth line,
        // at multiples of 300, is a darker gray.
        int dt = 50;
        for (int i = 1; i <= 42; i++) {
            float x = dt * i;
            if (i % 6 == 0) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.LTGRAY);
            }
            canvas.drawLine(x, 0, x, (16 * 45), paint);
        }
        for (int i = 1; i <= 45; i++) {
            float dtY = 16;
            float y = dtY * i;
            if (i % 5 == 0) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.LTGRAY);
            }
            if (i == 25) {
                paint.setColor(Color.RED);
            }
            canvas.drawLine(0, y, 2100, y, paint);
        }
    }

    /**
     * Replacing the series does not redraw by itself; a redraw needs invalidate().
     */
    public void setDataList(List<List<MyPoint>> list) {
        this.mListLine = list;
    }
}
