/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView, which no registry here serves: an
 * ImageView that shows the whole picture fitted to the screen.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
