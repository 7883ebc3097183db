/*
 * A calculator screen that takes a height, an angle, a width and a total length. From them it
 * shows the slope length, the horizontal run, the cut length and half of it, and the start length
 * (total minus run). On create it checks for an emulated device, blocks screenshots and sends
 * users with no stored id to LoginActivity. After a valid calculation it shows two buttons and
 * loads a Td record, from the cache or through an HTTP POST. That record supplies each button's
 * target and two background images; td is filled by loadData and read by the button listeners when
 * tapped.
 */
package com.vellalia.tiu.Td;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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

public class DbdActivity extends AppCompatActivity {
    private EditText heightInput, angleInput, widthInput, totalLengthInput;
    private TextView slopeLabel, horizontalLabel, cutLengthLabel, halfCutLengthLabel;
    private TextView t1, t2, t3, t4;
    private TextView btn2, btn3;
    private Button button1;
    private ConfigUtil configUtil;
    private RelativeLayout rl16,rl17;
    private Td td;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and displays that are not
        // secure.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_dbd);
        // If any of the four checks is true, the toast is shown and the activity finishes. finish
        // only schedules the close, so the rest of onCreate still runs in this call.
        if (EmulatorDetectUtil.isEmulator(DbdActivity.this) || Android_ID_Utils.isFeatures() || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        heightInput = findViewById(R.id.a);
        angleInput = findViewById(R.id.d);
        widthInput = findViewById(R.id.e);
        totalLengthInput = findViewById(R.id.zc);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        slopeLabel = findViewById(R.id.c);
        horizontalLabel = findViewById(R.id.b);
        cutLengthLabel = findViewById(R.id.x);
        halfCutLengthLabel = findViewById(R.id.x2);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        rl16=findViewById(R.id.rl16);
        rl17=findViewById(R.id.rl17);
        // An empty stored id sends the user to LoginActivity, and no calculate listener is
        // attached in that case.
        if (configUtil.getid().equals("") || configUtil.getid() == null) {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String a = heightInput.getText().toString();
                    String d = angleInput.getText().toString();
                    String e = widthInput.getText().toString();
                    String zc = totalLengthInput.getText().toString();
                    // All four fields must be non-empty and pass CalculatorActivity.isNumber
                    // before any parsing happens.
                    if (a == null || d == null || e == null || zc == null || a.equals("") || d.equals("") || e.equals("") || zc.equals("") || !CalculatorActivity.isNumber(a, d, e, zc)) {
                        toast("必须输入数字");

                    } else {
                        // The buttons become visible before loadData runs. They respond only once
                        // a Td record has been loaded, and each press calls loadData again.
                        btn3.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        loadData();
                        double a1 = Double.parseDouble(a);
                        double d1 = Double.parseDouble(d);
                        double e1 = Double.parseDouble(e);
                        double zc1 = Double.parseDouble(zc);
                        // "##.##" keeps up to two decimals and drops trailing zeros: 200.0 prints
                        // as "200" and 173.2050 prints as "173.21".
                        NumberFormat nf1 = new DecimalFormat("##.##");
                        String sxc, spb, spa, stq, spbz; // 格式化输出
                        double c, b, x, x2; // 斜坡c 水平b
                        // The angle d is in degrees and converted to radians. Example: a=100, d=30
                        // gives cos(60°)=0.5, so c=200. At d=90 the cosine is 1 and c equals a.
                        c = (a1) / Math.cos((90 - d1) * (Math.PI / 180));
                        // b is the other leg of a right triangle with hypotenuse c and leg a. With
                        // c=200 and a=100, b=√30000≈173.21; at d=90, b is 0.
                        b = (Math.sqrt(Math.pow(c, 2) - Math.pow(a1, 2)));
                        // This only warns. The results below are still shown, including a negative
                        // start length.
                        if (zc1 - b < 0) {
                            toast("有数值为负！角度与总长输入有误");
                        }
                        // Example: e=10, d=30 gives tan(15°)≈0.2679, so x≈5.36 and x2≈2.68.
                        x = 2 * e1 * Math.tan(((d1) / 2) * (Math.PI / 180));
                        x2 = x / 2;
                        sxc = nf1.format(c);
                        slopeLabel.setText("斜坡c:" + sxc + "cm");
                        spb = nf1.format(b);
                        horizontalLabel.setText("水平b：" + spb + "cm");
                        spa = nf1.format(x);
                        stq = nf1.format(x2);
                        cutLengthLabel.setText("下料:" + spa + "cm");
                        halfCutLengthLabel.setText("下料一半:" + stq + "cm");
                        // With zc=300 and b≈173.21, the start length shown is 126.79.
                        spbz = nf1.format(zc1 - b);
                        t1.setText("起坡:" + spbz + "cm");
                        t2.setText("斜坡c:" + sxc + "cm");
                        t3.setText("下料总长:" + spa + "cm");
                        t4.setText("下料一半:" + stq + "cm");
                    }
                }
            });
        }
    }

    /**
     * Uses the response body cached under the request URL when one exists and skips the network.
     * Otherwise it posts the request and caches the body only when the code is 200.
     */
    private void loadData() {
        String cacheResult = CacheaUtils.getString(getApplicationContext(), "https://www.appsite.example/ap/dbb.php");
        if (!TextUtils.isEmpty(cacheResult)) {
            Gson gson = new Gson();
            // A body is cached only after a code-200 response, so the cached text is parsed
            // straight into TdResponse with Gson.
            td = gson.fromJson(cacheResult, TdResponse.class).getData();
            // The listeners read td when tapped, so they use whatever record was loaded last.
            btn3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj", td.getLj());
                    startActivity(intent);
                }
            });

            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                    intent.putExtra("gif", td.getGif());
                    startActivity(intent);
                }
            });
            String picb = td.getPicb();
            // Glide is tied to this activity's lifecycle. The loaded bitmap is wrapped in a
            // drawable and set as the rl16 background; rl17 is handled the same way below.
            Glide.with( DbdActivity.this)
                    .asBitmap()
                    .load(picb)
                    .into(new SimpleTarget<Bitmap>() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //background为资源Bitmap
                            Drawable drawable = new BitmapDrawable(resource);
                            rl16.setBackground(drawable);

                        }
                    });
            String picc = td.getPicc();
            Glide.with( DbdActivity.this)
                    .asBitmap()
                    .load(picc)
                    .into(new SimpleTarget<Bitmap>() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //background为资源Bitmap
                            Drawable drawable = new BitmapDrawable(resource);
                            rl17.setBackground(drawable);

                        }
                    });
        } else {
            // Each call creates a new client and sends a new POST carrying the stored username and
            // a fixed yk value.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("username", configUtil.getusername());
            params.put("yk", "想不到");
            client.post(getApplicationContext(), "https://www.appsite.example/ap/dbb.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // Returning here also skips caching, so the next loadData call posts again.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // The body is decoded with the platform's default charset.
                    String result = new String(bytes);
                    TdResponse tdResponse = Response.parse(result, TdResponse.class);
                    if (tdResponse == null) {//读不出的回答按请求失败处理
                        onFailure(i, headers, bytes, null);
                    } else if (tdResponse.getCode() == 200) {
                        td = tdResponse.getData();
                        btn2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif", td.getGif());
                                startActivity(intent);
                            }
                        });
                        btn3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj", td.getLj());
                                startActivity(intent);
                            }
                        });
                        String picb = td.getPicb();
                        Glide.with( DbdActivity.this)
                                .asBitmap()
                                .load(picb)
                                .into(new SimpleTarget<Bitmap>() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        //background为资源Bitmap
                                        Drawable drawable = new BitmapDrawable(resource);
                                        rl16.setBackground(drawable);

                                    }
                                });
                        String picc = td.getPicc();
                        Glide.with( DbdActivity.this)
                                .asBitmap()
                                .load(picc)
                                .into(new SimpleTarget<Bitmap>() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        //background为资源Bitmap
                                        Drawable drawable = new BitmapDrawable(resource);
                                        rl17.setBackground(drawable);

                                    }
                                });
                        // The body is cached after the UI setup, so later loadData calls use it
                        // instead of posting again.
                        CacheaUtils.putString(getApplicationContext(), "https://www.appsite.example/ap/dbb.php", result);
                    } else if (tdResponse.getCode() == 400) {
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Also reached from the unparseable-response path, where throwable is null.
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows a long toast centred on the screen, used for input errors.
     */
    private void toast(String s) {
        Toast toast = Toast.makeText(DbdActivity.this, s, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled in onCreate by closing the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
