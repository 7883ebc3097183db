/*
 * Computes a 90-degree reducing bend from the big and small widths. The inset is their difference,
 * the miter line is the hypotenuse of the two widths, and the miter angle is atan(big/small) in
 * degrees.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 90度变经弯头：大端宽转 90 度接小端宽，求缩进、斜接线长和斜接角。 */
public class PaActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pa;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpa;
    }

    @Override
    protected void calculate(double[] values) {
        double big = values[0];
        double small = values[1];
        // 缩进 A = W1 − W2，斜接线 B = √(W1² + W2²)，斜接角 = atan(W1/W2)（等宽时 45°）
        if (big < small) {
            toast("变经范围超出桥架大小");
        }
        show(R.id.c, R.id.t1, "下料A = " + df.format(big - small) + "cm");
        show(R.id.b, R.id.t2, "下料B = " + df.format(Math.sqrt(big * big + small * small)) + "cm");
        // Example: widths of 40 and 30 give a 10 cm inset, a 50 cm miter line and ≈ 53.13°; equal
        // widths give 45°.
        show(R.id.x, R.id.t3, "角度 = " + df.format(Math.toDegrees(Math.atan(big / small))) + "度");
    }
}
