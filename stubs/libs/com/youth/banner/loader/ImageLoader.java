/*
 * Stand-in for com.youth.banner.loader.ImageLoader (youth banner 1.x), which no registry here
 * serves: makes the view of one banner image and fills it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
