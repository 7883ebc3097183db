/*
 * Computes a downward 90-degree corner from tray width A and side height B. A and B pass through,
 * and the 45° diagonal is based on the height, 1.414·B.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/**
 * 90度下坡角弯3D：桥架宽A、边高B。
 */
public class PrActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pr;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpr;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        double A = values[0];
        double B = values[1];
        // 下坡转90度：侧板按45度斜切，斜边C = 1.414·B
        show(R.id.c, R.id.t1, "下料A = " + df.format(A) + "cm");
        show(R.id.b, R.id.t2, "下料B = " + df.format(B) + "cm");
        // This differs from the horizontal corner only in using B for the diagonal; B = 10 gives
        // 14.14 cm.
        show(R.id.x, R.id.t3, "斜边C = " + df.format(1.414 * B) + "cm");
    }
}
