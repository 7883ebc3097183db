package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 拐角弯头计算: a 90 degree corner cut across by a diagonal from d before the corner to a after it, tray width e.
 */
public class BgzzActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_bgzz;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.a, R.id.d, R.id.e};
	}

	@Override
	protected void calculate(double[] values) {
		double a1 = values[0];
		double d1 = values[1];
		double e1 = values[2];
		// c = √(a² + d²), bends b1 = atan(a / d) and b2 = 90 − b1, each cut 2·e·tan(b / 2)
		double b = Math.toDegrees(Math.atan(a1 / d1));
		show(R.id.c, "斜边c:" + df.format(Math.sqrt(a1 * a1 + d1 * d1)) + "cm");
		show(R.id.b, "弯头1角度为：" + df.format(b) + "度");
		show(R.id.x, "弯头1下料:" + df.format(2 * e1 * Math.tan(Math.toRadians(b / 2))) + "cm");
		show(R.id.t1, "弯头2角度为：" + df.format(90 - b) + "度");
		show(R.id.t2, "弯头2下料:" + df.format(2 * e1 * Math.tan(Math.toRadians((90 - b) / 2))) + "cm");
	}
}
