/*
 * Measures an image view so its width comes from the parent's width spec and its height follows
 * the drawable's aspect ratio. With no drawable, the standard ImageView measuring is used.
 */
package com.renmenix.record.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitWidthImageView extends ImageView {
    public FitWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public FitWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    private void configure() {
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int requestedWidth, int requestedHeight) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Scale the height to keep the drawable's aspect ratio at the given width
            int width = MeasureSpec.getSize(requestedWidth);
            // Example: a width of 300 with a 200x100 drawable gives ceil(300 * 100 / 200) = 150.
            int height = (int) Math.ceil((float) width *
                    (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            // When the computed height is 0, for example from a zero-height drawable, the view
            // falls back to the size from the height spec.
            setMeasuredDimension(width, height == 0 ? MeasureSpec.getSize(requestedHeight) : height);
        } else {
            super.onMeasure(requestedWidth, requestedHeight);
        }
    }
}
