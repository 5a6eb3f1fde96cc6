// Stand-in for WaveLoadingView (stubs/, see README): a circle filled from the bottom up to its
// progress, in its wave colour, with its border and its title in the middle. It does not animate.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private int progressValue = 50;
    private String centerTitle = "";

    /**
     * Attributes from XML reach only View here, unlike WaveLoadingView, which reads its wlv_
     * attributes (shape, colours, progress, titles) from the layout; this stub fixes the colours
     * and sizes set below and keeps a circle.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        wavePaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
        borderPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextSize(18 * density);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawRect(0, cy + radius - 2 * radius * progressValue / 100f, getWidth(), getHeight(), wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        canvas.drawText(centerTitle, cx, cy - (titlePaint.descent() + titlePaint.ascent()) / 2, titlePaint);
    }
}
