/*
 * Computes a bridging bend from rise a, run d, tray side e and total zc. calculate turns a/d into
 * the bend angle in degrees and computes half the cut, e·tan(b/2), once; it doubles that for the
 * full cut. The middle length between the two slopes is the total minus two runs, and the same
 * strings fill both the c/b/x rows and the t rows.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 过桥弯头：由爬高 a、水平距离 d 求斜坡 c、角度、下料和两斜坡之间的中间 L。 */
public class OfActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_of;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.a, R.id.d, R.id.e, R.id.zc};
    }

    @Override
    protected String details() {
        return ApiConfig.Dgg;
    }

    @Override
    protected void calculate(double[] values) {
        double rise = values[0];
        double run = values[1];
        double width = values[2];
        double total = values[3];
        // 斜坡 c = √(a² + d²)，角度 b = atan(a/d)，下料 x = 2e·tan(b/2)，中间 L = zc − 2d
        double angle = Math.toDegrees(Math.atan(rise / run));
        double half = width * Math.tan(Math.toRadians(angle / 2));
        // The check uses two runs because the middle L subtracts one run for each slope; a short
        // total still goes on to show a negative L.
        if (total < 2 * run) {
            toast("总长必须大于两个水平距离");
        }
        String sc = df.format(Math.sqrt(rise * rise + run * run));
        String sx = df.format(2 * half);
        String sx2 = df.format(half);
        show(R.id.c, "斜坡c:" + sc + "cm");
        show(R.id.b, "角度为：" + df.format(angle) + "度");
        show(R.id.x, "下料:" + sx + "cm");
        show(R.id.x2, "下料一半:" + sx2 + "cm");
        show(R.id.t1, "斜坡c:" + sc + "cm");
        show(R.id.t2, "中间L:" + df.format(total - 2 * run) + "cm");
        show(R.id.t3, "下料总长:" + sx + "cm");
        show(R.id.t4, "下料一半:" + sx2 + "cm");
    }
}
