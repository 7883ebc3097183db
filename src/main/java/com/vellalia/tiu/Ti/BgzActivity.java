package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 不规则角度计算: a bend between two runs meeting at a measured included angle j, tray side or width e.
 */
public class BgzActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_bgz;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.j, R.id.e};
	}

	@Override
	protected void calculate(double[] values) {
		double j1 = values[0];
		double e1 = values[1];
		// the bend is b = 180 − j, x = 2·e·tan(b / 2)
		double b = 180 - j1;
		double x = 2 * e1 * Math.tan(Math.toRadians(b / 2));
		show(R.id.b, "折弯角度为：" + df.format(b) + "度");
		show(R.id.x, "下料:" + df.format(x) + "cm");
		show(R.id.x2, "下料一半:" + df.format(x / 2) + "cm");
	}
}
