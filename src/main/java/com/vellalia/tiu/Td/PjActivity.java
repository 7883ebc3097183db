/*
 * Shows the two sizes of an end-cap plate by copying the tray width and side height straight from
 * the inputs, with no calculation.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/**
 * 堵头3D：堵头板的尺寸取桥架宽与边高。
 */
public class PjActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pj;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpj;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        // 堵头板：宽A = 桥架宽，高B = 边高
        show(R.id.c, R.id.t1, "下料A = " + df.format(values[0]) + "cm");
        // Only two result rows are filled, one for each input id.
        show(R.id.b, R.id.t2, "下料B = " + df.format(values[1]) + "cm");
    }
}
