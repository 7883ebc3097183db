package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * b d计算a c: rise a and slope c of the right triangle with angle b and run d.
 */
public class BdActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_bd;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.b, R.id.d};
	}

	@Override
	protected void calculate(double[] values) {
		double b1 = values[0];
		double d1 = values[1];
		// a = d·tan(b), c = d / cos(b)
		double rad = Math.toRadians(b1);
		show(R.id.a, "高a：" + df.format(d1 * Math.tan(rad)) + "cm");
		show(R.id.c, "斜坡c:" + df.format(d1 / Math.cos(rad)) + "cm");
	}
}
