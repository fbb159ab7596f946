/*
 * Keeps the newest byte buffer given to updateVisualizer and redraws. onDraw turns each adjacent
 * pair of samples into one line segment scaled to the view's current size.
 */
package com.lanrodex.reeqplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last captured waveform as a line across the view. The bytes are unsigned 8-bit
 * samples, so 128 is the center line.
 */
public class VisualizerView2 extends View {

    private byte[] bytes = null;
    /**
     * Reused between frames and grown only when a longer buffer arrives. Each segment takes four
     * floats: x0, y0, x1, y1.
     */
    private float[] points = null;
    private final Paint paint = new Paint();

    public VisualizerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }

    public void updateVisualizer(byte[] data) {
        // The array is kept by reference, not copied, so later writes to it show up in the next
        // draw.
        bytes = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two samples make no segment, so nothing is drawn.
        if (bytes == null || bytes.length < 2) return;
        if (points == null || points.length < (bytes.length - 1) * 4) {
            points = new float[(bytes.length - 1) * 4];
        }
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = width * i / (float) (bytes.length - 1);
            // Adding 128 and casting back flips the sign bit. Unsigned 128 maps to 0, the center.
            // Unsigned 0 maps to -128, the top edge. Unsigned 255 maps to 127, just above the
            // bottom.
            points[i * 4 + 1] = height / 2f + ((byte) (bytes[i] + 128)) * (height / 2f) / 128;
            points[i * 4 + 2] = width * (i + 1) / (float) (bytes.length - 1);
            points[i * 4 + 3] = height / 2f + ((byte) (bytes[i + 1] + 128)) * (height / 2f) / 128;
        }
        // Only the first (n-1)*4 floats are drawn, so stale values past that point in a larger
        // reused array are ignored.
        canvas.drawLines(points, 0, (bytes.length - 1) * 4, paint);
    }
}
