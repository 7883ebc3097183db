package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 任意角度计算2: the angle b of a slope c over run d, with rise a and the cut in a tray of side e.
 */
public class RyjActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_ryj;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.d, R.id.c, R.id.e};
	}

	@Override
	protected void calculate(double[] values) {
		double d1 = values[0];
		double c1 = values[1];
		double e1 = values[2];
		if (d1 > c1) {
			toast("输入错误！斜坡c必须大于水平d");
			return;
		}
		// b = acos(d / c), a = √(c² − d²), x = 2·e·tan(b / 2)
		double b = Math.toDegrees(Math.acos(d1 / c1));
		double x = 2 * e1 * Math.tan(Math.toRadians(b / 2));
		show(R.id.b, "角度为：" + df.format(b) + "度");
		show(R.id.a, "高a：" + df.format(Math.sqrt(c1 * c1 - d1 * d1)) + "cm");
		show(R.id.x, "下料:" + df.format(x) + "cm");
		show(R.id.x2, "下料一半:" + df.format(x / 2) + "cm");
	}
}
