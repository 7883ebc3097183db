/*
 * Computes the dimensions of a climbing bend from horizontal run d, angle b, tray side e and total
 * length zc, read from the inputs in that order. calculate converts the angle to radians once,
 * then derives the slope, rise, cut and half cut with trigonometry. Each value is formatted with
 * df and written to the c/a/x rows, and the slope and cut are repeated in the t rows alongside the
 * start offset.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 爬高水平计算：由水平距离 d 和角度 b 求爬高 a、斜坡 c、下料和起坡。 */
public class OaaActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_oaa;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.d, R.id.b, R.id.e, R.id.zc};
    }

    @Override
    protected String details() {
        return ApiConfig.Ddd;
    }

    @Override
    protected void calculate(double[] values) {
        double run = values[0];
        double angle = values[1];
        double width = values[2];
        double total = values[3];
        // 爬高 a = d·tan(b)，斜坡 c = d / cos(b)，下料 x = 2e·tan(b/2)，起坡 = zc − d
        double rad = Math.toRadians(angle);
        // A total shorter than the run triggers the warning, but execution continues, so the start
        // offset on t1 comes out negative.
        if (total < run) {
            toast("总长必须大于水平距离");
        }
        String sc = df.format(run / Math.cos(rad));
        // Example: e = 10 and b = 90 give tan(45°) = 1, so the cut is 20 cm and the half cut is 10
        // cm.
        String sx = df.format(2 * width * Math.tan(rad / 2));
        String sx2 = df.format(width * Math.tan(rad / 2));
        show(R.id.c, "斜坡c:" + sc + "cm");
        show(R.id.a, "爬高a:" + df.format(run * Math.tan(rad)) + "cm");
        show(R.id.x, "下料:" + sx + "cm");
        show(R.id.x2, "下料一半:" + sx2 + "cm");
        show(R.id.t1, "起坡:" + df.format(total - run) + "cm");
        show(R.id.t2, "斜坡c:" + sc + "cm");
        show(R.id.t3, "下料总长:" + sx + "cm");
        show(R.id.t4, "下料一半:" + sx2 + "cm");
    }
}
