/*
 * Takes three numeric entries, computes cut length, half cut length, slope and fold point, and
 * writes them to two sets of labels, after which it loads a media record for two link buttons and
 * two backgrounds. Setup in onCreate secures the window, rejects flagged devices, and requires a
 * stored id before the calculate button does anything; without one it opens the login screen.
 * loadContent prefers JSON cached under the oda.php URL, a key distinct from other endpoints, and
 * otherwise posts to that URL, caching the body only on code 200. The shared tdData field is read
 * lazily by the button handlers.
 */
package com.vellalia.tiu.Td;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.vellalia.tiu.Android_ID_Utils;
import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.GifActivity;
import com.vellalia.tiu.LoginActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.WbActivity;
import com.vellalia.tiu.model.CacheaUtils;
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

public class OdActivity extends AppCompatActivity {
    /**
     * Inline result views; the t-id views further down show the same values again in a second
     * block.
     */
    private TextView cutLengthText;
    private TextView halfCutLengthText;
    private EditText inputE;
    private EditText inputAb;
    private EditText inputTotal;
    private TextView slopeText;
    private TextView bendPointText;
    private TextView foldPointText;
    private TextView slopeResultText;
    private TextView totalCutText;
    private TextView halfCutResultText;
    /**
     * Last loaded record, null until the cache or a code-200 reply fills it; the btn2/btn3
     * handlers read it at click time.
     */
    private Td tdData;
    /**
     * Backgrounds for the picb and picc images respectively.
     */
    private RelativeLayout picBLayout;
    private RelativeLayout picCLayout;
    /**
     * Supplies the stored id checked in onCreate and the username sent with the request.
     */
    private ConfigUtil configUtil;
    private Button button1;
    /**
     * Shown on each valid calculation; clicking does nothing until loadContent attaches a handler.
     */
    private TextView btn2;
    private TextView btn3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_od);
        // After this toast, finish() only schedules closing; the remaining setup below is still
        // executed.
        if (EmulatorDetectUtil.isEmulator(OdActivity.this) || Android_ID_Utils.isFeatures()
                || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        inputE = findViewById(R.id.e);
        inputTotal = findViewById(R.id.zc);
        inputAb = findViewById(R.id.ab);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        slopeText = findViewById(R.id.c);
        bendPointText = findViewById(R.id.b);
        cutLengthText = findViewById(R.id.x);
        halfCutLengthText = findViewById(R.id.x2);
        foldPointText = findViewById(R.id.t1);
        slopeResultText = findViewById(R.id.t2);
        totalCutText = findViewById(R.id.t3);
        halfCutResultText = findViewById(R.id.t4);
        picBLayout = findViewById(R.id.rl16);
        picCLayout = findViewById(R.id.rl17);
        // Login gate: with a non-empty stored id the calculate listener is installed, otherwise
        // LoginActivity opens and this activity finishes.
        if (!configUtil.getid().equals("") && configUtil.getid() != null) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String inputEValue = inputE.getText().toString();
                    String inputAbValue = inputAb.getText().toString();
                    String inputTotalValue = inputTotal.getText().toString();

                    // Empty or non-numeric input, as judged by CalculatorActivity.isNumber, stops
                    // here with a toast before any parsing.
                    if (inputEValue == null || inputAbValue == null || inputTotalValue == null || inputEValue.equals("") || inputAbValue.equals("") || inputTotalValue.equals("") || !CalculatorActivity.isNumber(inputEValue, inputAbValue, inputTotalValue)) {
                        toast("必须输入数字");
                    } else {
                        // Content loading is started first; its network path returns immediately,
                        // so the results are drawn without waiting.
                        btn3.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        loadContent();
                        double e = Double.parseDouble(inputEValue);
                        double ab = Double.parseDouble(inputAbValue);
                        double zc = Double.parseDouble(inputTotalValue);
                        NumberFormat nf = new DecimalFormat("##.##");
                        // All values are computed before formatting: e=50 gives cut 41.4 and half
                        // 20.7, ab=10 gives slope 14.14, and zc=100 with ab=10 gives fold point
                        // 90.
                        double valueX = e * 0.828;
                        double valueC = 1.414 * ab;
                        double valueHalfX = valueX / 2;
                        double valueFoldPoint = zc - ab;
                        // Only warns; the fold point is still shown, so zc=30 and ab=40 display
                        // -10cm.
                        if (zc < ab) {
                            toast("总长必须大于a/b值");
                        }
                        // With ##.## at most two decimals remain and trailing zeros vanish, so
                        // 14.140 prints as 14.14 and 41.40 as 41.4.
                        String formattedC = nf.format(valueC);
                        slopeText.setText("斜坡c:" + formattedC + "cm");
                        String formattedFoldPoint = nf.format(valueFoldPoint);
                        bendPointText.setText("折弯点：" + formattedFoldPoint + "cm");
                        String formattedX = nf.format(valueX);
                        String formattedHalfX = nf.format(valueHalfX);
                        cutLengthText.setText("下料:" + formattedX + "cm");
                        halfCutLengthText.setText("下料一半:" + formattedHalfX + "cm");
                        // Here t1 repeats the fold point, alongside slope and both cut lengths in
                        // t2–t4.
                        foldPointText.setText("折弯点:" + formattedFoldPoint + "cm");
                        slopeResultText.setText("斜坡c:" + formattedC + "cm");
                        totalCutText.setText("下料总长:" + formattedX + "cm");
                        halfCutResultText.setText("下料一半:" + formattedHalfX + "cm");
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }

    /**
     * The oda.php URL serves as both request target and cache key; a cached body skips the network
     * entirely.
     */
    private void loadContent() {
        String jsonOut = CacheaUtils.getString(getApplicationContext(), "https://api.example/ap/oda.php");
        if (!TextUtils.isEmpty(jsonOut)) {
            Gson gson2 = new Gson();
            // The cached body goes straight through Gson without a code check; this class only
            // ever writes code-200 bodies under this key.
            TdResponse tdResponse2 = gson2.fromJson(jsonOut, TdResponse.class);
            tdData = tdResponse2.getData();
            // Listeners are replaced on every call and look up tdData only when clicked.
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj", tdData.getLj());
                    startActivity(intent);
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                    intent.putExtra("gif", tdData.getGif());
                    startActivity(intent);
                }
            });
            String Url1 = tdData.getPicb();
            // Glide loads picb as a Bitmap and onResourceReady sets it as the layout background;
            // picc follows the same path below.
            Glide.with(OdActivity.this).asBitmap().load(Url1).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(resource);
                    picBLayout.setBackground(drawable);
                }
            });
            String Url2 = tdData.getPicc();
            Glide.with(OdActivity.this).asBitmap().load(Url2).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(resource);
                    picCLayout.setBackground(drawable);
                }
            });
        } else {
            // Cache miss: send the stored username and yk to the same URL; results are already on
            // screen when this reply arrives.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("username", configUtil.getusername());
            params.put("yk", "YOUR_YK_VALUE");
            client.post(getApplicationContext(), "https://api.example/ap/oda.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                    // Must run before any handler or Glide call, since Glide.with refuses a
                    // destroyed activity.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // Bytes are turned into text using the platform default charset.
                    String jsonString = new String(responseBody);
                    TdResponse tdResponse = Response.parse(jsonString, TdResponse.class);
                    if (tdResponse == null) {//读不出的回答按请求失败处理
                        onFailure(i, headers, responseBody, null);
                        return;
                    }
                    // Codes other than 200 and 400 are ignored silently, leaving state and cache
                    // untouched.
                    int code2 = tdResponse.getCode();
                    if (code2 == 200) {
                        tdData = tdResponse.getData();
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif", tdData.getGif());
                                startActivity(intent);
                            }
                        });
                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj", tdData.getLj());
                                startActivity(intent);
                            }
                        });
                        String Url1 = tdData.getPicb();
                        Glide.with(OdActivity.this).asBitmap().load(Url1).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                picBLayout.setBackground(drawable);
                            }
                        });
                        String Url2 = tdData.getPicc();
                        Glide.with(OdActivity.this).asBitmap().load(Url2).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                picCLayout.setBackground(drawable);
                            }
                        });
                        // Written last and only for code 200, so the next calculation reads this
                        // body instead of posting again.
                        CacheaUtils.putString(getApplicationContext(), "https://api.example/ap/oda.php", jsonString);
                    } else if (code2 == 400) {
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                    // Covers transport errors and, via the null-parse branch, unreadable replies
                    // alike.
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Centred long toast shared by the input check and the total-versus-ab warning.
     */
    private void toast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        // 设置出现的位置：居中对齐  相对X轴的偏移量为0 相对Y轴的偏移量为0
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this activity; all other menu items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
            return true;
        }
    }
}
