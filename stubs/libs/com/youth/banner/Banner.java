/*
 * Stand-in for com.youth.banner.Banner (youth banner 1.x), which no registry here serves. A view
 * that shows its images through the ImageLoader, turns to the next one every delay time while it
 * is on screen, and reports a tap with the position of the image shown.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<ImageView> pages = new ArrayList<>();
    private final TextView indicator;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private Transformer transformer = Transformer.Default;
    private int delayTime = 2000;
    private int current;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % pages.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        setOnClickListener(v -> {
            if (listener != null && !pages.isEmpty()) {
                listener.OnBannerClick(current);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** 5 = left, 6 = centre, 7 = right, along the bottom edge. */
    public Banner setIndicatorGravity(int type) {
        int side = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | side));
        return this;
    }

    /** Builds one view per image, shows the first and starts turning. */
    public Banner start() {
        removeAllViews();
        pages.clear();
        for (Object path : images) {
            ImageView page = imageLoader.createImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), path, page);
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(indicator);
        if (!pages.isEmpty()) {
            show(0);
        }
        restart();
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
        // Only Stack gets an effect here, a 300 ms fade-in; any other transformer just swaps
        // visibility, and the pages cannot be swiped, unlike the library, which holds its pages in
        // a ViewPager that slides them.
        if (transformer == Transformer.Stack) {
            pages.get(position).setAlpha(0f);
            pages.get(position).animate().alpha(1f).setDuration(300);
        }
        // The indicator is plain text such as 2/5, whereas the library draws a row of dots by
        // default.
        indicator.setText((position + 1) + "/" + pages.size());
    }

    private void restart() {
        removeCallbacks(turn);
        if (isAttachedToWindow() && pages.size() > 1) {
            postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
