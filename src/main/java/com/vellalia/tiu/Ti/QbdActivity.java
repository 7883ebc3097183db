package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 水平a d 计算c b: the right triangle laid flat: side offset a and run d give the diagonal c and turn angle b.
 */
public class QbdActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_qbd;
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
		show(R.id.c, "斜边c:" + df.format(Math.sqrt(a1 * a1 + d1 * d1)) + "cm");
		show(R.id.b, "水平角度为：" + df.format(Math.toDegrees(Math.atan(a1 / d1))) + "度");
	}
}
