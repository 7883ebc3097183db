package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * a d计算 c b: slope c and angle b of the right triangle with rise a and run d.
 */
public class AdActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_ad;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.a, R.id.d};
	}

	@Override
	protected void calculate(double[] values) {
		double a1 = values[0];
		double d1 = values[1];
		// c = √(a² + d²), b = atan(a / d)
		show(R.id.c, "斜坡c:" + df.format(Math.sqrt(a1 * a1 + d1 * d1)) + "cm");
		show(R.id.b, "角度为：" + df.format(Math.toDegrees(Math.atan(a1 / d1))) + "度");
	}
}
