/*
 * Computes cover-plate lengths for up and down bends from base length zc, side height e and bend
 * angle b. A single cut x = 2·e·tan(b/2) is subtracted from zc for the up bend and added to it for
 * the down bend.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/**
 * 桥架上下弯头盖板：弯头底长zc、边高e、弯角b。
 */
public class PuActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_pu;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a1, R.id.a2, R.id.a3};
    }

    @Override
    protected String details() {
        return ApiConfig.Dpu;
    }

    @Override
    protected int firstPicture() {
        return 0;
    }

    @Override
    protected void calculate(double[] values) {
        double zcValue = values[0];
        // 盖板高出底板 e，每折一个 b 角内外差 x = 2·e·tan(b/2)：上弯盖板在内侧 zc - x，下弯在外侧 zc + x
        double x = 2 * values[1] * Math.tan(values[2] / 2 * Math.PI / 180);
        show(R.id.c, R.id.t1, "下料x = " + df.format(x) + "cm");
        show(R.id.b, R.id.t2, "上弯盖板 = " + df.format(zcValue - x) + "cm");
        show(R.id.x, R.id.t3, "下弯盖板 = " + df.format(zcValue + x) + "cm");
    }
}
