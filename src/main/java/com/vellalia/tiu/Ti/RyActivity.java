package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 任意角度计算: the angle b of a slope c over rise a, with run d and the cut in a tray of side e.
 */
public class RyActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_ry;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.a, R.id.c, R.id.e};
	}

	@Override
	protected void calculate(double[] values) {
		double a1 = values[0];
		double c1 = values[1];
		double e1 = values[2];
		if (a1 > c1) {
			toast("输入错误！斜坡c必须大于高a");
			return;
		}
		// b = asin(a / c), d = √(c² − a²), x = 2·e·tan(b / 2)
		double b = Math.toDegrees(Math.asin(a1 / c1));
		double x = 2 * e1 * Math.tan(Math.toRadians(b / 2));
		show(R.id.b, "角度为：" + df.format(b) + "度");
		show(R.id.d, "水平d：" + df.format(Math.sqrt(c1 * c1 - a1 * a1)) + "cm");
		show(R.id.x, "下料:" + df.format(x) + "cm");
		show(R.id.x2, "下料一半:" + df.format(x / 2) + "cm");
	}
}
