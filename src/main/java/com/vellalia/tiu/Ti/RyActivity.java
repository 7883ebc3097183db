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
 * 任意角度计算: the angle b of a slope c over rise a, with run d and the cut in a tray of side e.
 */
public class RyActivity extends AppCompatActivity {
	private EditText inputA, inputC, inputE;
	private Button button1;
	private TextView angleText, runText, cutText, halfCutText;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_ry);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		inputA = findViewById(R.id.a);
		inputC = findViewById(R.id.c);
		inputE = findViewById(R.id.e);
		button1 = findViewById(R.id.button1);
		angleText = findViewById(R.id.b);
		runText = findViewById(R.id.d);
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
					String a = inputA.getText().toString();
					String c = inputC.getText().toString();
					String e = inputE.getText().toString();
					if (a.equals("") || c.equals("") || e.equals("")) {
						toast("必须输入数字");
						return;
					}
					double a1 = Double.parseDouble(a);
					double c1 = Double.parseDouble(c);
					double e1 = Double.parseDouble(e);
					NumberFormat nf = new DecimalFormat("##.##");
					if (a1 > c1) {
						toast("输入错误！斜坡c必须大于高a");
						return;
					}
					// b = asin(a / c), d = √(c² − a²), x = 2·e·tan(b / 2)
					double b = Math.toDegrees(Math.asin(a1 / c1));
					double x = 2 * e1 * Math.tan(Math.toRadians(b / 2));
					angleText.setText("角度为：" + nf.format(b) + "度");
					runText.setText("水平d：" + nf.format(Math.sqrt(c1 * c1 - a1 * a1)) + "cm");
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
