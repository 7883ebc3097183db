/*
 * Computes a downward vertical tee from the main width, branch width and side height A. Unlike the
 * other tee and funnel screens here, a branch wider than the main stops with a warning before any
 * result is shown.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/**
 * 下垂直三通弯通3D：主桥架宽、次桥架宽、边高A。
 */
public class PlActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pl;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2, R.id.a3};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpl;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        double mainWidth = values[0];
        double branchWidth = values[1];
        if (mainWidth < branchWidth) {
            toast("主桥架宽必须大于或者等于次桥架宽");
            return;
        }
        // 下料B = (主桥架宽 - 次桥架宽) / 2，下料C = 1.414·B（45度斜边）
        double B = (mainWidth - branchWidth) / 2;
        show(R.id.c, R.id.t1, "下料A = " + df.format(values[2]) + "cm");
        show(R.id.b, R.id.t2, "下料B = " + df.format(B) + "cm");
        show(R.id.x, R.id.t3, "下料C = " + df.format(1.414 * B) + "cm");
    }
}
