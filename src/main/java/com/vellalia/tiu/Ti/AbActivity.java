package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * a b计算c d: slope c and run d of the right triangle with rise a and angle b.
 */
public class AbActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_ab;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.a, R.id.b};
	}

	@Override
	protected void calculate(double[] values) {
		double a1 = values[0];
		double b1 = values[1];
		// c = a / sin(b), d = a / tan(b)
		double rad = Math.toRadians(b1);
		show(R.id.c, "斜坡c:" + df.format(a1 / Math.sin(rad)) + "cm");
		show(R.id.d, "水平d：" + df.format(a1 / Math.tan(rad)) + "cm");
	}
}
