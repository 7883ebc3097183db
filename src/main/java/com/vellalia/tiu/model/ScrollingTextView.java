/*
 * TextView that always claims to be focused and passes only gain-of-focus events to its
 * superclass. TextView turns on some behaviour only while it is focused, such as a marquee when
 * one is configured, so that behaviour keeps running even when another view actually holds focus.
 */
package com.vellalia.tiu.model;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Loss-of-focus calls are dropped, so TextView never runs its unfocus handling and
        // focus-driven effects are not stopped.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Window focus loss is swallowed in the same way.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    /**
     * Reports focus unconditionally, whatever the real focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
