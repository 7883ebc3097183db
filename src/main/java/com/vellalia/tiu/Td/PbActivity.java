/*
 * Computes a horizontal tee from the main and branch widths. Only the branch width feeds the
 * results; the main width is used solely in the warning check. Each side transition is half the
 * branch width, the diagonal is √2 times that, and the opening adds both transitions to the branch
 * width.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 水平三通弯头：次桥架从主桥架侧面水平接出，两边各 45 度过渡。 */
public class PbActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pb;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpb;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        double main = values[0];
        double branch = values[1];
        // 每边过渡 B = 次桥架宽 / 2，斜边 C = √2·B，主桥架开口 A = 次桥架宽 + 2B
        if (main < branch) {
            toast("主桥架宽必须大于或者等于次桥架宽");
        }
        double side = branch / 2;
        // Example: a branch of 40 gives B = 20, an opening A of 80 cm and C ≈ 28.28 cm.
        show(R.id.c, R.id.t1, "开口A = " + df.format(branch + 2 * side) + "cm");
        show(R.id.b, R.id.t2, "下料B = " + df.format(side) + "cm");
        show(R.id.x, R.id.t3, "下料C = " + df.format(Math.sqrt(2) * side) + "cm");
    }
}
