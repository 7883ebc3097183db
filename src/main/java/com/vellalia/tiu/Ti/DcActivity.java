package com.vellalia.tiu.Ti;

import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.R;

/**
 * 多层桥架计算: n stacked trays a apart bending together by angle b: each layer's stagger and cut.
 */
public class DcActivity extends CalculatorActivity {

	@Override
	protected int layout() {
		return R.layout.activity_dc;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.a, R.id.b, R.id.n, R.id.e};
	}

	/** Spacing of neighbouring layers across the bend. */
	protected double pitch(double[] values) {
		return values[0];
	}

	/** What one layer is called in the rows. */
	protected String layer() {
		return "层";
	}

	@Override
	protected void calculate(double[] values) {
		double b1 = values[1];
		double n1 = values[2];
		double e1 = values[3];
		// layers a pitch p apart stay parallel when each bend point is staggered p·tan(b/2) from the one below; x = 2·e·tan(b/2)
		double t = Math.tan(Math.toRadians(b1 / 2));
		double x = 2 * e1 * t;
		show(R.id.x, "下料:" + df.format(x) + "cm");
		show(R.id.x2, "下料一半:" + df.format(x / 2) + "cm");
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < (int) n1; i++) {
			if (i > 0) {
				rows.append("\n");
			}
			rows.append("第").append(i + 1).append(layer()).append(":错开").append(df.format(i * pitch(values) * t)).append("cm 下料").append(df.format(x)).append("cm");
		}
		show(R.id.t1, rows.toString());
	}
}
