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
 * 任意角度计算2: the angle b of a slope c over run d, with rise a and the cut in a tray of side e.
 */
public class RyjActivity extends AppCompatActivity {
	private EditText inputD, inputC, inputE;
	private Button button1;
	private TextView angleText, riseText, cutText, halfCutText;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_ryj);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		inputD = findViewById(R.id.d);
		inputC = findViewById(R.id.c);
		inputE = findViewById(R.id.e);
		button1 = findViewById(R.id.button1);
		angleText = findViewById(R.id.b);
		riseText = findViewById(R.id.a);
		cutText = findViewById(R.id.x);
		halfCutText = findViewById(R.id.x2);
		if (configUtil.getid().equals("") || configUtil.getid() == null) {
			Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		} else {
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String d = inputD.getText().toString();
					String c = inputC.getText().toString();
					String e = inputE.getText().toString();
					if (d.equals("") || c.equals("") || e.equals("")) {
						toast("必须输入数字");
						return;
					}
					double d1 = Double.parseDouble(d);
					double c1 = Double.parseDouble(c);
					double e1 = Double.parseDouble(e);
					NumberFormat nf = new DecimalFormat("##.##");
					if (d1 > c1) {
						toast("输入错误！斜坡c必须大于水平d");
						return;
					}
					// b = acos(d / c), a = √(c² − d²), x = 2·e·tan(b / 2)
					double b = Math.toDegrees(Math.acos(d1 / c1));
					double x = 2 * e1 * Math.tan(Math.toRadians(b / 2));
					angleText.setText("角度为：" + nf.format(b) + "度");
					riseText.setText("高a：" + nf.format(Math.sqrt(c1 * c1 - d1 * d1)) + "cm");
					cutText.setText("下料:" + nf.format(x) + "cm");
					halfCutText.setText("下料一半:" + nf.format(x / 2) + "cm");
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
