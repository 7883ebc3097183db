/*
 * Activity that only displays the activity_na layout and has no behavior of its own.
 */
package com.vellalia.tiu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_na);
    }
}
