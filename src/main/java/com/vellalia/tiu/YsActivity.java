/*
 * Plays the fixed ApiConfig.Tu video directly and skips the request that VsaActivity's load makes.
 */
package com.vellalia.tiu;

import com.vellalia.tiu.api.ApiConfig;

/**
 * 首页第一张轮播图：播放桥架视频。
 */
public class YsActivity extends VsaActivity {

    @Override
    protected void load() {
        play(ApiConfig.Tu);
    }
}
