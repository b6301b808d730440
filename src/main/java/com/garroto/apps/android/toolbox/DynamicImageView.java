/*
 * An ImageView that takes the full width it is offered and derives its height from the drawable's
 * aspect ratio; without a drawable it measures like a plain ImageView.
 */
package com.garroto.apps.android.toolbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class DynamicImageView extends ImageView
{
    private static final String TAG = "DynamicImageView";

    public DynamicImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();

        Log.d(TAG, "onMeasure");

        if (d != null) {
            // keep the drawable's aspect ratio at the measured width, rounding the height up
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 and a 540×300 drawable give 1080*300/540 = 600; a result of
            // 600.2 would become 601.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
