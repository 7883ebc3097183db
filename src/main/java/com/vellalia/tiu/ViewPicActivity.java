/*
 * Shows full-size pictures in a swipeable pager, taking the list from the intent's pic extra and
 * opening at its position extra.
 */
package com.vellalia.tiu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.vellalia.tiu.Adapter.ViewPicAdapter;

/**
 * 看大图：左右翻看 "pic" 里的图片，从 "position" 那张开始。
 */
public class ViewPicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pic);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPicAdapter(this, getIntent().getStringArrayListExtra("pic")));
        // This is set after the adapter so the page index applies to the loaded list; a missing
        // position opens the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
