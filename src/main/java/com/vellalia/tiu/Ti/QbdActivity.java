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
 * 水平a d 计算c b: the right triangle laid flat: side offset a and run d give the diagonal c and turn angle b.
 */
public class QbdActivity extends AppCompatActivity {
	private EditText inputA, inputD;
	private Button button1;
	private TextView slopeText, angleText;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_qbd);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		inputA = findViewById(R.id.a);
		inputD = findViewById(R.id.d);
		button1 = findViewById(R.id.button1);
		slopeText = findViewById(R.id.c);
		angleText = findViewById(R.id.b);
		if (configUtil.getid().equals("") || configUtil.getid() == null) {
			Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		} else {
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String a = inputA.getText().toString();
					String d = inputD.getText().toString();
					if (a.equals("") || d.equals("")) {
						toast("必须输入数字");
						return;
					}
					double a1 = Double.parseDouble(a);
					double d1 = Double.parseDouble(d);
					NumberFormat nf = new DecimalFormat("##.##");
					// c = √(a² + d²), b = atan(a / d)
					slopeText.setText("斜边c:" + nf.format(Math.sqrt(a1 * a1 + d1 * d1)) + "cm");
					angleText.setText("水平角度为：" + nf.format(Math.toDegrees(Math.atan(a1 / d1))) + "度");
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
