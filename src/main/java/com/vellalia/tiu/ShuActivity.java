/*
 * Points the WbActivity base at ApiConfig.Ms through the address override.
 */
package com.vellalia.tiu;

import com.vellalia.tiu.api.ApiConfig;

/**
 * 桥架技术书 / 图书教程购买：打开图书页面。
 */
public class ShuActivity extends WbActivity {

    @Override
    protected String address() {
        return ApiConfig.Ms;
    }
}
