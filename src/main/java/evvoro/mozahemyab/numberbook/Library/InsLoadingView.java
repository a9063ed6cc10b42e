/*
 * Draws an orange stroked arc over the image and, while status is LOADING, advances its start
 * angle every frame so the arc spins. setStatus triggers a redraw, and each LOADING draw schedules
 * the next one, so the animation stops by itself once the status changes.
 */
package evvoro.mozahemyab.numberbook.Library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that shows a spinning ring around itself while its status is LOADING.
 */
public class InsLoadingView extends AppCompatImageView {
    public enum Status { LOADING, UNCLICKED }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Status status = Status.UNCLICKED;
    private float angle;

    public InsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 4 dp converted to pixels.
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (status == Status.LOADING) {
            // Insetting by half the stroke keeps the ring's outer edge inside the view bounds.
            float inset = ringPaint.getStrokeWidth() / 2;
            canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270, false, ringPaint);
            // The arc turns 10 degrees per frame and wraps at 360, and the 270-degree sweep leaves
            // a quarter gap.
            angle = (angle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
