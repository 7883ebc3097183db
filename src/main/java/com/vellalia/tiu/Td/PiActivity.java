/*
 * Computes a vertical up bend from main width A, side height B and bend angle b. The half angle in
 * radians drives both the V-notch width and the slanted edge. A and B are echoed back as the first
 * two results.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/**
 * 垂直上弯通3D(第二种做法)：按弯角 b 在侧板开V口，主桥架宽A、边高B。
 */
public class PiActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pi;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2, R.id.a3};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpi;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        double A = values[0];
        double B = values[1];
        // Halves the angle before converting it to radians, so b = 90 gives π/4.
        double half = values[2] / 2 * Math.PI / 180;
        // V口宽 X = 2·B·tan(b/2)（同 OaActivity 的下料），斜边 C = B / cos(b/2)，90度时即 1.414·B
        double X = 2 * B * Math.tan(half);
        show(R.id.c, R.id.t1, "主桥架A = " + df.format(A) + "cm");
        show(R.id.b, R.id.t2, "主桥架B = " + df.format(B) + "cm");
        show(R.id.x, R.id.t3, "下料X = " + df.format(X) + "cm");
        show(R.id.x2, R.id.t4, "下料一半 = " + df.format(X / 2) + "cm");
        // Example: B = 10 and b = 90 give X = 20, a half cut of 10 and C ≈ 14.14 cm.
        show(R.id.x3, R.id.t5, "斜边C = " + df.format(B / Math.cos(half)) + "cm");
    }
}
