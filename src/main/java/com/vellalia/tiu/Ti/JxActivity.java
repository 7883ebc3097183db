package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 公式表计算: the whole table of a bend from rise a, run d and tray side e.
 */
public class JxActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_jx;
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
		// c = √(a² + d²), b = atan(a / d), x = 2·e·tan(b / 2)
		double b = Math.toDegrees(Math.atan(a1 / d1));
		double x = 2 * e1 * Math.tan(Math.toRadians(b / 2));
		show(R.id.c, "斜坡c:" + df.format(Math.sqrt(a1 * a1 + d1 * d1)) + "cm");
		show(R.id.b, "角度为：" + df.format(b) + "度");
		show(R.id.x, "下料:" + df.format(x) + "cm");
		show(R.id.x2, "下料一半:" + df.format(x / 2) + "cm");
	}
}
