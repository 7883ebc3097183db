package com.vellalia.tiu.Ti;

import com.vellalia.tiu.R;

/**
 * 水平多层桥架计算: n side-by-side trays of width e, gap d, in a horizontal bend of angle b: each tray's stagger and
 * cut, as DcActivity with the pitch d + e.
 */
public class DccActivity extends DcActivity {

	@Override
	protected int layout() {
		return R.layout.activity_dcc;
	}

	@Override
	protected int[] inputs() {
		return new int[]{R.id.d, R.id.b, R.id.n, R.id.e};
	}

	@Override
	protected double pitch(double[] values) {
		return values[0] + values[3];
	}

	@Override
	protected String layer() {
		return "排";
	}
}
