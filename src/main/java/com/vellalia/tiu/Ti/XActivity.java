package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 计算桥架下料尺寸x: the cut x of a bend of angle b in a tray of side or width e.
 */
public class XActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_x;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.e, R.id.b};
	}

	@Override
	protected void calculate(double[] values) {
		double e1 = values[0];
		double b1 = values[1];
		// x = 2·e·tan(b / 2)
		double x = 2 * e1 * Math.tan(Math.toRadians(b1 / 2));
		show(R.id.x, "下料:" + df.format(x) + "cm");
		show(R.id.x2, "下料一半:" + df.format(x / 2) + "cm");
	}
}
