/*
 * Computes a beam wrap made of two 45-degree bends from tray side e, drop ab and beam width w. The
 * 45-degree slope is √2·ab long, so the flat total adds two drops to the beam width, and the
 * developed length adds two slopes. The cut uses a fixed half angle of 22.5°, so it depends only
 * on e.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 抱梁弯头：两组 45 度弯绕过梁，由下翻 ab 和梁宽 w 求斜坡 c、总长、展开长和下料。 */
public class OgActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_og;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.e, R.id.ab, R.id.w};
    }

    @Override
    protected String details() {
        return ApiConfig.Dhh;
    }

    @Override
    protected void calculate(double[] values) {
        double width = values[0];
        double drop = values[1];
        double beam = values[2];
        // 斜坡 c = √2·ab，总长 = w + 2ab，展开长 = w + 2c，下料 x = 2e·tan(22.5°)
        double slope = Math.sqrt(2) * drop;
        // Example: e = 10 gives half ≈ 4.14, so the full cut is ≈ 8.28 cm.
        double half = width * Math.tan(Math.toRadians(22.5));
        String sc = df.format(slope);
        String sx = df.format(2 * half);
        String sx2 = df.format(half);
        show(R.id.c, "斜坡c:" + sc + "cm");
        show(R.id.b, "总长:" + df.format(beam + 2 * drop) + "cm");
        show(R.id.x, "下料:" + sx + "cm");
        show(R.id.x2, "下料一半:" + sx2 + "cm");
        show(R.id.t1, "展开长:" + df.format(beam + 2 * slope) + "cm");
        show(R.id.t2, "斜坡c:" + sc + "cm");
        show(R.id.t3, "下料总长:" + sx + "cm");
        show(R.id.t4, "下料一半:" + sx2 + "cm");
    }
}
