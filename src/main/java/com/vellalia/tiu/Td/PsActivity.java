/*
 * Computes an upward 90-degree bend from tray width A and side height B. It shows A, the V-notch
 * width 2·B, the equal legs a = b = B and the diagonal 1.414·B.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/**
 * 90度上垂直弯头3D：桥架宽A、边高B。
 */
public class PsActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_ps;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2};
    }

    @Override
    protected String details() {
        return ApiConfig.Dps;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        double A = values[0];
        double B = values[1];
        // 向上弯90度：侧板开V口，口宽X = 2·B·tan45° = 2·B，a=b = B，斜边C = 1.414·B
        show(R.id.c, R.id.t1, "下料A = " + df.format(A) + "cm");
        // Example: B = 10 gives X = 20, a = b = 10 and C = 14.14 cm.
        show(R.id.b, R.id.t2, "下料X值= " + df.format(2 * B) + "cm");
        show(R.id.x, R.id.t3, "a=b = " + df.format(B) + "cm");
        show(R.id.x2, R.id.t4, "C值 = " + df.format(1.414 * B) + "cm");
    }
}
