package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 多个弯头组成90度精确计算: n equal bends making 90 degrees in a tray of side or width e.
 */
public class AgActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_ag;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.e, R.id.n};
	}

	@Override
	protected void calculate(double[] values) {
		double e1 = values[0];
		double n1 = values[1];
		// each bend b = 90 / n, x = 2·e·tan(b / 2)
		double b = 90 / n1;
		double x = 2 * e1 * Math.tan(Math.toRadians(b / 2));
		show(R.id.b, "每个弯头角度为：" + df.format(b) + "度");
		show(R.id.x, "下料:" + df.format(x) + "cm");
		show(R.id.x2, "下料一半:" + df.format(x / 2) + "cm");
	}
}
