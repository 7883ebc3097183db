/*
 * Adapts the banner library's ImageLoader to Glide. The banner obtains a plain ImageView from
 * createImageView and later asks displayImage to fill it from whatever path object it holds.
 */
package com.vellalia.tiu.model;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

//Glide框架加载图片
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path object is handed to Glide unchanged, so any model type Glide's load(Object)
        // accepts, such as a URL string, works here.
        Glide.with(context)
                .load(path)
                .into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
