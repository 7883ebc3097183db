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
 * 多个弯头组成90度精确计算: n equal bends making 90 degrees in a tray of side or width e.
 */
public class AgActivity extends AppCompatActivity {
	private EditText inputE, inputN;
	private Button button1;
	private TextView angleText, cutText, halfCutText;
	private ConfigUtil configUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_ag);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		inputE = findViewById(R.id.e);
		inputN = findViewById(R.id.n);
		button1 = findViewById(R.id.button1);
		angleText = findViewById(R.id.b);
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
					String e = inputE.getText().toString();
					String n = inputN.getText().toString();
					if (e.equals("") || n.equals("")) {
						toast("必须输入数字");
						return;
					}
					double e1 = Double.parseDouble(e);
					double n1 = Double.parseDouble(n);
					NumberFormat nf = new DecimalFormat("##.##");
					// each bend b = 90 / n, x = 2·e·tan(b / 2)
					double b = 90 / n1;
					double x = 2 * e1 * Math.tan(Math.toRadians(b / 2));
					angleText.setText("每个弯头角度为：" + nf.format(b) + "度");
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
