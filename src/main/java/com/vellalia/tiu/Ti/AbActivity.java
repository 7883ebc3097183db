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
 * a b计算c d: slope c and run d of the right triangle with rise a and angle b.
 */
public class AbActivity extends AppCompatActivity {
	private EditText inputA, inputB;
	private Button button1;
	private TextView slopeText, runText;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_ab);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		inputA = findViewById(R.id.a);
		inputB = findViewById(R.id.b);
		button1 = findViewById(R.id.button1);
		slopeText = findViewById(R.id.c);
		runText = findViewById(R.id.d);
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
					if (a.equals("") || b.equals("")) {
						toast("必须输入数字");
						return;
					}
					double a1 = Double.parseDouble(a);
					double b1 = Double.parseDouble(b);
					NumberFormat nf = new DecimalFormat("##.##");
					// c = a / sin(b), d = a / tan(b)
					double rad = Math.toRadians(b1);
					slopeText.setText("斜坡c:" + nf.format(a1 / Math.sin(rad)) + "cm");
					runText.setText("水平d：" + nf.format(a1 / Math.tan(rad)) + "cm");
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
