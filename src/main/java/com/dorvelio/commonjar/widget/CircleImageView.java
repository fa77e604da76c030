package com.dorvelio.commonjar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形图片, 可用setImageUrl加载网络图片
 */
public class CircleImageView extends NetworkImageView {
    /**
     * Reused on every draw instead of allocating a new path each frame.
     */
    private Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn inside the largest circle centred in the view.
        path.reset();
        // The radius is half the shorter side, for example a 200x100 view gives a radius of 50
        // centred at (100, 50).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip only for this view's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without an url NetworkImageView would clear the image on layout, which would drop an
        // image set by setImageResource, setImageBitmap or another loader.
        if (getImageURL() != null) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
