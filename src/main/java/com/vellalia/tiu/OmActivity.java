/*
 * Runs a two-input cutting calculator that is only open to a logged-in user; the window is flagged
 * secure. A valid click computes an X length, equal A/B lengths and a C length from tray width and
 * side height and writes the same values into two groups of text views. Each valid click also
 * calls loadData, which fills the shared tdData from the cache or, if none, from one server
 * request. From tdData it wires the two extra buttons and loads two background images. The buttons
 * read tdData only when clicked, so they use whatever loadData stored last.
 */
package com.vellalia.tiu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.vellalia.tiu.model.CacheUtils;
import com.vellalia.tiu.model.ConfigUtil;
import com.vellalia.tiu.model.Response;
import com.vellalia.tiu.model.Td;
import com.vellalia.tiu.model.TdResponse;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class OmActivity extends AppCompatActivity {
	/**
	 * Base address; "dmm.php" is appended both as the request address and as the cache key, so the
	 * two must stay the same string.
	 */
	private static final String URL_PATH = "https://www.app-host.example/ap/";

	private ConfigUtil configUtil;
	private EditText sideHeightInput;
	private EditText trayWidthInput;
	private Button button1;
	private TextView btn2;
	private TextView btn3;
	private TextView resultX;
	private TextView resultAB;
	private TextView resultC;
	private TextView resultXSecond;
	private TextView resultABSecond;
	private TextView resultCSecond;
	private RelativeLayout imageLayoutB;
	private RelativeLayout imageLayoutC;
	/**
	 * Set by either branch of loadData; stays null until cached or server data has been read.
	 */
	private Td tdData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps this window out of screenshots and non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_om);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		sideHeightInput = findViewById(R.id.a1);
		trayWidthInput = findViewById(R.id.a2);
		button1 = findViewById(R.id.button1);
		btn2 = findViewById(R.id.text);
		btn3 = findViewById(R.id.btn3);
		resultX = findViewById(R.id.c);
		resultAB = findViewById(R.id.b);
		resultC = findViewById(R.id.x);
		resultXSecond = findViewById(R.id.t2);
		resultABSecond = findViewById(R.id.t3);
		resultCSecond = findViewById(R.id.t4);
		imageLayoutB = findViewById(R.id.rl16);
		imageLayoutC = findViewById(R.id.rl17);
		// An empty id counts as not logged in: the user is sent to LoginActivity and this screen
		// finishes, so the calculate listener is never attached.
		if (configUtil.getid().equals("") || configUtil.getid() == null) {
			Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		} else {
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String sideHeightText = sideHeightInput.getText().toString();
					String trayWidthText = trayWidthInput.getText().toString();
					// Both fields must be non-empty and accepted by CalculatorActivity.isNumber
					// before anything is parsed; otherwise only the "numbers required" toast
					// appears.
					if (sideHeightText != null && trayWidthText != null && !sideHeightText.equals("") && !trayWidthText.equals("") && CalculatorActivity.isNumber(sideHeightText, trayWidthText)) {
						// The buttons are shown and loadData runs before the width/height check
						// below, so this happens for any two numeric inputs, even ones that are
						// then rejected.
						btn3.setVisibility(View.VISIBLE);
						btn2.setVisibility(View.VISIBLE);
						loadData();
						//返回数值处理
						double trayWidth = Double.parseDouble(trayWidthText);
						double sideHeight = Double.parseDouble(sideHeightText);
						//格式化两位小数
						NumberFormat nf2 = new DecimalFormat("##.##");
						// Equal values pass this check; only a side height strictly larger than
						// the width is rejected.
						if (sideHeight > trayWidth) {
							toast("输入错误！桥架宽必须大于边高");
							return;
						}
						// firstCheck is half the width plus the side height, e.g. width 10 and
						// height 3 give 8.
						double firstCheck = trayWidth / 2.0;
						firstCheck = firstCheck + sideHeight;
						double firstResult = 1.414d * (trayWidth / 2.0);
						// Width 10, height 2: firstCheck 7, firstResult 7.07 > 7, so the inner
						// branch runs. Width 10, height 3: firstCheck 8 is not exceeded by 7.07,
						// so the else branch runs.
						if (firstResult > firstCheck) {
							double secondCheck = sideHeight * 2.0;
							// When the width is not above twice the height, no result text is
							// changed, and values from an earlier click stay on screen.
							if (trayWidth > secondCheck) {
								//计算数值处理
								final double ab = secondCheck - sideHeight;
								final String returnX = nf2.format(secondCheck);
								final String returnAB = nf2.format(ab);
								final String returnC = nf2.format(1.414d * (secondCheck - sideHeight));
								resultX.setText("下料X值= " + returnX + "cm");
								resultAB.setText("A=B =  " + returnAB + "cm");
								resultC.setText("C值 =  " + returnC + "cm");
								resultXSecond.setText("下料X值= " + returnX + "cm");
								resultABSecond.setText("a=b = " + returnAB + "cm");
								resultCSecond.setText("C值= " + returnC + "cm");
							}
						} else {
							// ab reduces to half the width; width 10, height 3 give X "8", a=b "5"
							// and C "7.07".
							final double ab = firstCheck - sideHeight;
							final String returnX = nf2.format(firstCheck);
							final String returnAB = nf2.format(ab);
							final String returnC = nf2.format(1.414d * (firstCheck - sideHeight));
							resultX.setText("下料X值= " + returnX + "cm");
							resultAB.setText("a=b =  " + returnAB + "cm");
							resultC.setText("C值 =  " + returnC + "cm");
							resultXSecond.setText("下料X值= " + returnX + "cm");
							resultABSecond.setText("a=b = " + returnAB + "cm");
							resultCSecond.setText("C值= " + returnC + "cm");
						}
						//结束数值处理
					} else {
						toast("必须输入数字");
					}
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 配置
	 */
	private void loadData() {
		// Any non-empty cached response is used and no request is sent, so after one successful
		// download the server is not asked again while the cache holds it.
		String beforeData = CacheUtils.getString(getApplicationContext(), URL_PATH + "dmm.php");
		if (!TextUtils.isEmpty(beforeData)) {
			Gson gson = new Gson();
			TdResponse td = gson.fromJson(beforeData, TdResponse.class);
			tdData = td.getData();
			// The cached branch and the network branch attach the same two listeners and image
			// loads; both must be changed together.
			btn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), WbActivity.class);
					intent.putExtra("lj", tdData.getLj());
					startActivity(intent);
				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent gifs = new Intent(getApplicationContext(), GifActivity.class);
					gifs.putExtra("gif", tdData.getGif());
					startActivity(gifs);
				}
			});
			String picB = tdData.getPicb();
			// The bitmap is set as the layout background when Glide delivers it, which may come
			// after this method returns.
			Glide.with(this)
					.asBitmap()
					.load(picB)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							BitmapDrawable drawable = new BitmapDrawable(resource);
							imageLayoutB.setBackground(drawable);
						}
					});
			String picC = tdData.getPicc();
			Glide.with(this)
					.asBitmap()
					.load(picC)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							BitmapDrawable drawable = new BitmapDrawable(resource);
							imageLayoutC.setBackground(drawable);
						}
					});
			//图片处理
		} else {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The request carries the stored username and a fixed yk value.
			params.put("username", configUtil.getusername());
			params.put("yk", "想不到");
			httpClient.post(getApplicationContext(), URL_PATH + "dmm.php", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					// Returns before any Glide call, because the response can arrive after the
					// screen has closed.
					if (isDestroyed()) {//页面已关闭，不再加载图片
						return;
					}
					String str = new String(bytes);
					TdResponse td = Response.parse(str, TdResponse.class);
					// Response.parse yields null for a body it cannot read, and that case shows
					// the same "no network" toast as a failed request.
					if (td == null) {//读不出的回答按请求失败处理
						onFailure(i, headers, bytes, null);
					} else if (td.getCode() == 200) {
						tdData = td.getData();
						/**
						 gif
						 **/
						btn2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent gifs = new Intent(getApplicationContext(), GifActivity.class);
								gifs.putExtra("gif", tdData.getGif());
								startActivity(gifs);
							}
						});
						btn3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(getApplicationContext(), WbActivity.class);
								intent.putExtra("lj", tdData.getLj());
								startActivity(intent);
							}
						});
						String picb = tdData.getPicb();
						Glide.with(OmActivity.this)
								.asBitmap()
								.load(picb)
								.into(new SimpleTarget<Bitmap>() {
									@Override
									public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
										BitmapDrawable drawable = new BitmapDrawable(resource);
										imageLayoutB.setBackground(drawable);
									}
								});
						String picc = tdData.getPicc();
						Glide.with(OmActivity.this)
								.asBitmap()
								.load(picc)
								.into(new SimpleTarget<Bitmap>() {
									@Override
									public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
										BitmapDrawable drawable = new BitmapDrawable(resource);
										imageLayoutC.setBackground(drawable);
									}
								});
						// Only the raw body of a code-200 response is cached. Code 400 shows an
						// error toast, and any other code does nothing.
						CacheUtils.putString(getApplicationContext(), URL_PATH + "dmm.php", str);
					} else if (td.getCode() == 400) {
						Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * A long toast centred on screen, used for the calculator's input messages.
	 */
	private void toast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
