/*
 * Computes the pieces of a vertical down bend from main width A and side height B. The 45°
 * diagonal C is computed once as 1.414·B and shown for both the main and branch trays. The filler
 * X is twice B, and A and B are echoed back.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/**
 * 垂直左下弯通3D：主桥架宽A、边高B，向下弯90度。
 */
public class PkActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pk;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpk;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        double A = values[0];
        double B = values[1];
        // 侧板45度斜切 C = 1.414·B；向下弯时侧板上口张开 2·B·tan45° = 2·B，用补料X补上
        String C = df.format(1.414 * B);
        show(R.id.c, R.id.t1, "主桥架A = " + df.format(A) + "cm");
        show(R.id.b, R.id.t2, "主桥架B = " + df.format(B) + "cm");
        show(R.id.x, R.id.t3, "主桥架C = " + C + "cm");
        show(R.id.x2, R.id.t4, "次桥架C = " + C + "cm");
        // Example: B = 10 gives C = 14.14 and X = 20 cm.
        show(R.id.x3, R.id.t5, "补料X = " + df.format(2 * B) + "cm");
        show(R.id.x4, R.id.t6, "次桥架B = " + df.format(B) + "cm");
    }
}
