/*
 * Computes a 90-degree turn built from three 30-degree bends, taking tray side e, total zc and the
 * equal legs a = b from the inputs. Every cut uses a 15° half angle, so it depends only on e. The
 * bend point is the total less ab, and it is shown both as 折弯点 and as 起坡.
 */
package com.vellalia.tiu.Td;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.api.ApiConfig;

/** 3个30度组成90度：由 a=b 求中间两段斜坡 c、折弯点和 30 度下料。 */
public class OlActivity extends CalculatorActivity {

    @Override
    protected int layout() {
        return R.layout.activity_ol;
    }

    @Override
    protected int[] inputs() {
        return new int[]{R.id.e, R.id.zc, R.id.ab};
    }

    @Override
    protected String details() {
        return ApiConfig.Dxx;
    }

    @Override
    protected void calculate(double[] values) {
        double width = values[0];
        double total = values[1];
        double ab = values[2];
        // 斜坡 c = 2ab / (1 + √3)（两段 c 在 30°、60° 方向，各边投影 c·(1 + √3)/2 = ab），下料 x = 2e·tan(15°)，折弯点 = zc − ab
        double half = width * Math.tan(Math.toRadians(15));
        // A total shorter than ab shows the warning, but the results are still computed and shown.
        if (total < ab) {
            toast("总长必须大于a/b值");
        }
        // Example: ab = 100 gives c = 200 / 2.732 ≈ 73.2 cm.
        String sc = df.format(2 * ab / (1 + Math.sqrt(3)));
        String sx = df.format(2 * half);
        String sx2 = df.format(half);
        String sb = df.format(total - ab);
        show(R.id.c, "斜坡c:" + sc + "cm");
        show(R.id.b, "折弯点：" + sb + "cm");
        show(R.id.x, "下料:" + sx + "cm");
        show(R.id.x2, "下料一半:" + sx2 + "cm");
        show(R.id.t1, "起坡:" + sb + "cm");
        show(R.id.t2, "斜坡c:" + sc + "cm");
        show(R.id.t3, "下料总长:" + sx + "cm");
        show(R.id.t4, "下料一半:" + sx2 + "cm");
    }
}
