/*
 * Reuses PeActivity's inputs and calculation with its own layout and details, and splits the width
 * difference over two sides.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 大小头两边缩进：两边在过渡长 L 内各缩进一半宽差，算法同 PeActivity。 */
public class PfActivity extends PeActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pf;
    }

    @Override
    protected String details() {
        return ApiConfig.Dpf;
    }

    @Override
    protected int sides() {
        return 2;
    }
}
