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
 * 上下翻弯精确计算: an up or down bend of angle b over rise a in a tray of side e, with total length zc.
 */
public class AgsActivity extends AppCompatActivity {
	private EditText inputA, inputB, inputE, inputZc;
	private Button button1;
	private TextView slopeText, runText, bendText, cutText, halfCutText;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_ags);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		inputA = findViewById(R.id.a);
		inputB = findViewById(R.id.b);
		inputE = findViewById(R.id.e);
		inputZc = findViewById(R.id.zc);
		button1 = findViewById(R.id.button1);
		slopeText = findViewById(R.id.c);
		runText = findViewById(R.id.d);
		bendText = findViewById(R.id.t1);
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
					String b = inputB.getText().toString();
					String e = inputE.getText().toString();
					String zc = inputZc.getText().toString();
					if (a.equals("") || b.equals("") || e.equals("") || zc.equals("")) {
						toast("必须输入数字");
						return;
					}
					double a1 = Double.parseDouble(a);
					double b1 = Double.parseDouble(b);
					double e1 = Double.parseDouble(e);
					double zc1 = Double.parseDouble(zc);
					NumberFormat nf = new DecimalFormat("##.##");
					// c = a / sin(b), d = a / tan(b), bend point = zc − d, x = 2·e·tan(b / 2)
					double rad = Math.toRadians(b1);
					double d = a1 / Math.tan(rad);
					double x = 2 * e1 * Math.tan(rad / 2);
					slopeText.setText("斜坡c:" + nf.format(a1 / Math.sin(rad)) + "cm");
					runText.setText("水平d：" + nf.format(d) + "cm");
					bendText.setText("折弯点：" + nf.format(zc1 - d) + "cm");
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
