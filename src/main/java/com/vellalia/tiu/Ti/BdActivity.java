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
 * b d计算a c: rise a and slope c of the right triangle with angle b and run d.
 */
public class BdActivity extends AppCompatActivity {
	private EditText inputB, inputD;
	private Button button1;
	private TextView riseText, slopeText;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_bd);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		inputB = findViewById(R.id.b);
		inputD = findViewById(R.id.d);
		button1 = findViewById(R.id.button1);
		riseText = findViewById(R.id.a);
		slopeText = findViewById(R.id.c);
		if (configUtil.getid().equals("") || configUtil.getid() == null) {
			Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		} else {
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String b = inputB.getText().toString();
					String d = inputD.getText().toString();
					if (b.equals("") || d.equals("")) {
						toast("必须输入数字");
						return;
					}
					double b1 = Double.parseDouble(b);
					double d1 = Double.parseDouble(d);
					NumberFormat nf = new DecimalFormat("##.##");
					// a = d·tan(b), c = d / cos(b)
					double rad = Math.toRadians(b1);
					riseText.setText("高a：" + nf.format(d1 * Math.tan(rad)) + "cm");
					slopeText.setText("斜坡c:" + nf.format(d1 / Math.cos(rad)) + "cm");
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
