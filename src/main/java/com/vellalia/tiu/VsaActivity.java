/*
 * Shows a video screen. onCreate sets up the up button and a VideoView with playback controls,
 * then calls load, which a subclass can override. The default load titles the screen from the
 * "title" extra and posts the "ID" extra to ApiConfig.Spba. A reply with code 200 hands the
 * returned URL to play; any other code shows a not-found toast, and a failed or unreadable reply
 * shows a network-failure toast.
 */
package com.vellalia.tiu;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.Response;
import com.vellalia.tiu.model.VsaResponse;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 视频：标题取 "title"，按 "ID" 取得视频地址后播放。
 */
public class VsaActivity extends AppCompatActivity {
    /**
     * Set in onCreate before load runs, so play can use it whether it is called from load itself
     * or from the reply callback.
     */
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vsa);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        videoView = findViewById(R.id.video);
        // The MediaController gives the user play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
        // Called last so that videoView is ready when an overriding load calls play at once, as
        // YsActivity does.
        load();
    }

    /** 取得视频地址，然后播放。 */
    protected void load() {
        setTitle(getIntent().getStringExtra("title"));
        RequestParams params = new RequestParams();
        params.put("ID", getIntent().getStringExtra("ID"));
        // The request is asynchronous: load returns at once and the result arrives later in one of
        // the two callbacks below.
        new AsyncHttpClient().post(getApplicationContext(), ApiConfig.Spba, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset before Gson reads it into
                // VsaResponse.
                VsaResponse response = Response.parse(new String(bytes), VsaResponse.class);
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode() == 200) {
                    // Only code 200 counts as success; any other code, such as 400, is reported as
                    // a missing video.
                    play(response.getData().getUrl());
                } else {
                    Toast.makeText(getApplicationContext(), "视频不存在", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Playback is requested straight away; VideoView prepares the stream on its own and starts
     * once it is prepared.
     */
    protected void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
