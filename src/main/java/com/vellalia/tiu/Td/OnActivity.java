/*
 * Computes the three cut sizes of a funnel between a main tray and a narrower branch tray, from
 * the main width, branch width and side height. Half the width difference is taken up on each side
 * at 45°, so the diagonal is √2 times that half. The height passes straight through as cut A.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 大漏斗弯头：喇叭口开满主桥架宽，两边各 45 度过渡。 */
public class OnActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_on;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2, R.id.a3};
    }

    @Override
    protected String details() {
        return ApiConfig.Dnn;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        double main = values[0];
        double branch = values[1];
        double height = values[2];
        // 每边过渡 B = (主桥架宽 − 次桥架宽) / 2，斜边 C = √2·B，下料 A = 边高
        if (main < branch) {
            toast("主桥架宽必须大于或者等于次桥架宽");
        }
        // Example: widths of 60 and 40 give B = 10 cm and C ≈ 14.14 cm.
        double side = (main - branch) / 2;
        show(R.id.c, R.id.t1, "下料A = " + df.format(height) + "cm");
        show(R.id.b, R.id.t2, "下料B = " + df.format(side) + "cm");
        show(R.id.x, R.id.t3, "下料C = " + df.format(Math.sqrt(2) * side) + "cm");
    }
}
