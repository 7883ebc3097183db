/*
 * Shows the image whose address comes in the "pic" extra in a PhotoView, which the user can zoom
 * and pan; Picasso loads it asynchronously.
 */
package com.vellalia.tiu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

/**
 * 看大图：显示 "pic" 给出的图片。
 */
public class PicassoSampleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        PhotoView photoView = findViewById(R.id.img1);
        Picasso.get().load(getIntent().getStringExtra("pic")).into(photoView);
    }
}
