package com.vellalia.tiu.Ti;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellalia.tiu.LoginActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.model.ConfigUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 水平多层桥架计算: n side-by-side trays of width e, gap d, in a horizontal bend of angle b: each tray's stagger and cut.
 */
public class DccActivity extends AppCompatActivity {
	private EditText inputD, inputB, inputN, inputE;
	private Button button1;
	private TextView cutText, halfCutText, rowText;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_dcc);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		inputD = findViewById(R.id.d);
		inputB = findViewById(R.id.b);
		inputN = findViewById(R.id.n);
		inputE = findViewById(R.id.e);
		button1 = findViewById(R.id.button1);
		cutText = findViewById(R.id.x);
		halfCutText = findViewById(R.id.x2);
		rowText = findViewById(R.id.t1);
		if (configUtil.getid().equals("") || configUtil.getid() == null) {
			Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		} else {
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String d = inputD.getText().toString();
					String b = inputB.getText().toString();
					String n = inputN.getText().toString();
					String e = inputE.getText().toString();
					if (d.equals("") || b.equals("") || n.equals("") || e.equals("")) {
						toast("必须输入数字");
						return;
					}
					double d1 = Double.parseDouble(d);
					double b1 = Double.parseDouble(b);
					double n1 = Double.parseDouble(n);
					double e1 = Double.parseDouble(e);
					NumberFormat nf = new DecimalFormat("##.##");
					// trays at pitch d + e stay parallel when each bend point is staggered (d + e)·tan(b/2) from the inner one; x = 2·e·tan(b/2)
					double t = Math.tan(Math.toRadians(b1 / 2));
					double x = 2 * e1 * t;
					cutText.setText("下料:" + nf.format(x) + "cm");
					halfCutText.setText("下料一半:" + nf.format(x / 2) + "cm");
					StringBuilder rows = new StringBuilder();
					for (int i = 0; i < (int) n1; i++) {
						if (i > 0) {
							rows.append("\n");
						}
						rows.append("第").append(i + 1).append("排:错开").append(nf.format(i * (d1 + e1) * t)).append("cm 下料").append(nf.format(x)).append("cm");
					}
					rowText.setText(rows);
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void toast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
