/*
 * Plays the animation whose address comes in the "gif" extra, which CalculatorActivity sets from
 * the details' gif field; the up arrow closes the screen.
 */
package com.vellalia.tiu;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * 动图演示：播放 "gif" 给出的动图。
 */
public class GifActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ImageView imageView = findViewById(R.id.img1);
        // asGif makes Glide decode the source as an animated image and play it in the ImageView,
        // with the load tied to this activity's lifecycle.
        Glide.with(this).asGif().load(getIntent().getStringExtra("gif")).into(imageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
