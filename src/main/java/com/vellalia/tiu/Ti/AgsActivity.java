package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 上下翻弯精确计算: an up or down bend of angle b over rise a in a tray of side e, with total length zc.
 */
public class AgsActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_ags;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.a, R.id.b, R.id.e, R.id.zc};
	}

	@Override
	protected void calculate(double[] values) {
		double a1 = values[0];
		double b1 = values[1];
		double e1 = values[2];
		double zc1 = values[3];
		// c = a / sin(b), d = a / tan(b), bend point = zc − d, x = 2·e·tan(b / 2)
		double rad = Math.toRadians(b1);
		double d = a1 / Math.tan(rad);
		double x = 2 * e1 * Math.tan(rad / 2);
		show(R.id.c, "斜坡c:" + df.format(a1 / Math.sin(rad)) + "cm");
		show(R.id.d, "水平d：" + df.format(d) + "cm");
		show(R.id.t1, "折弯点：" + df.format(zc1 - d) + "cm");
		show(R.id.x, "下料:" + df.format(x) + "cm");
		show(R.id.x2, "下料一半:" + df.format(x / 2) + "cm");
	}
}
