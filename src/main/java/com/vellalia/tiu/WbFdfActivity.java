/*
 * Opens a lesson page whose address is ApiConfig.Pda with the "id" extra as a query, so id "2"
 * gives Pda + "?id=2"; the title comes from "title".
 */
package com.vellalia.tiu;

import android.os.Bundle;

import com.vellalia.tiu.api.ApiConfig;

/**
 * 课程：标题取 "title"，网页是课程 "id" 的页面。
 */
public class WbFdfActivity extends WbActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected String address() {
        return ApiConfig.Pda + "?id=" + getIntent().getStringExtra("id");
    }
}
