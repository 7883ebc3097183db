/*
 * Computes a reducer from the big width, small width and transition length L. The width difference
 * is divided by sides(), which returns 1 here and which subclasses override. The resulting inset
 * and L then give the slanted edge and its angle.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 大小头一边缩进：一边取直，另一边在过渡长 L 内缩进全部宽差。 */
public class PeActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pe;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2, R.id.a3};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpe;
    }

    /** 几边缩进：宽差平分给这几边。 */
    protected int sides() {
        return 1;
    }

    @Override
    protected void calculate(double[] values) {
        double big = values[0];
        double small = values[1];
        double length = values[2];
        // 缩进 A = (W1 − W2) / 边数，斜边 B = √(A² + L²)，角度 = atan(A/L)
        if (big < small) {
            toast("大头必须大于小头");
        }
        // Example: widths of 50 and 30 with L = 20 and one side give an inset of 20, an edge ≈
        // 28.28 cm and 45°; with two sides they give an inset of 10, an edge ≈ 22.36 cm and ≈
        // 26.57°.
        double inset = (big - small) / sides();
        show(R.id.c, R.id.t1, "缩进A = " + df.format(inset) + "cm");
        show(R.id.b, R.id.t2, "斜边B = " + df.format(Math.sqrt(inset * inset + length * length)) + "cm");
        show(R.id.x, R.id.t3, "角度 = " + df.format(Math.toDegrees(Math.atan(inset / length))) + "度");
    }
}
