/*
 * Second cutting calculator screen, with the same emulator check, login gate, cache-first content
 * loading and button wiring as the first. Its formula differs: cut A echoes the third input, and B
 * and C are derived from the fourth. It warns when the second input is smaller than the fourth.
 * Remote content comes from its own endpoint and is cached under that URL. On a valid calculation,
 * loadResults fills cuttingData, sets three backgrounds, and wires two buttons to the GIF and web
 * views.
 */
package com.vellalia.tiu.Td;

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

/**
 * Activity holding the inputs, two matching sets of result labels and the remotely loaded
 * pictures.
 */
public class PdActivity extends AppCompatActivity {
    /**
     * Revealed after a valid calculation; once content is loaded, tapping it opens GifActivity
     * with cuttingData's GIF URL.
     */
    private TextView btn2;
    /**
     * Revealed after a valid calculation; once content is loaded, tapping it opens WbActivity with
     * cuttingData's "lj" value.
     */
    private TextView btn3;
    private ConfigUtil configUtil;
    /**
     * Remote content shared by both click listeners, read when tapped; replaced on every
     * successful load.
     */
    private Td cuttingData;
    private Button button1;
    private TextView resultA;
    private TextView resultB;
    private TextView resultC;
    private TextView resultTableA;
    private TextView resultTableB;
    private TextView resultTableC;
    /**
     * Backgrounds of these three layouts are swapped for bitmaps from the pica, picb and picc
     * URLs.
     */
    private RelativeLayout pictureLayoutA;
    private RelativeLayout pictureLayoutB;
    private RelativeLayout pictureLayoutC;
    /**
     * All four inputs must be numeric; the second, third and fourth feed the warning and the cut
     * lengths.
     */
    private EditText sizeInput1;
    private EditText sizeInput2;
    private EditText sizeInput3;
    private EditText sizeInput4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pd);
        boolean isEmulator = EmulatorDetectUtil.isEmulator(this);
        // If any of the four device checks is true, the emulator toast is shown and the activity
        // is finished.
        if (isEmulator || Android_ID_Utils.isFeatures() || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //显示返回按钮
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Source of the login id tested below and of the username posted to the endpoint.
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());

        sizeInput1 = findViewById(R.id.a1);
        sizeInput2 = findViewById(R.id.a2);
        sizeInput3 = findViewById(R.id.a3);
        sizeInput4 = findViewById(R.id.a4);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        resultA = findViewById(R.id.c);
        resultB = findViewById(R.id.b);
        resultC = findViewById(R.id.x);
        resultTableA = findViewById(R.id.t1);
        resultTableB = findViewById(R.id.t2);
        resultTableC = findViewById(R.id.t3);
        pictureLayoutA = findViewById(R.id.rl16);
        pictureLayoutB = findViewById(R.id.rl17);
        pictureLayoutC = findViewById(R.id.rl18);

        // Without a stored id the user is redirected to LoginActivity and this screen finishes;
        // otherwise the calculate button is wired.
        if (!configUtil.getid().equals("") && configUtil.getid() != null) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String size1 = sizeInput1.getText().toString();
                    String size2 = sizeInput2.getText().toString();
                    String size3 = sizeInput3.getText().toString();
                    String size4 = sizeInput4.getText().toString();
                    if (size1 != null && size2 != null && size3 != null && size4 != null) {
                        // Empty text or a value rejected by CalculatorActivity.isNumber shows the
                        // "numbers required" toast and leaves the results untouched.
                        if (size1.equals("") || size2.equals("") || size3.equals("") || size4.equals("") || !CalculatorActivity.isNumber(size1, size2, size3, size4)) {
                            toast("必须输入数字");
                        } else {
                            // Buttons appear and loading begins before the labels are set; images
                            // and button targets may arrive later.
                            btn3.setVisibility(View.VISIBLE);
                            btn2.setVisibility(View.VISIBLE);
                            // Called on every valid click, so each click reparses the cache or
                            // posts again while nothing is cached.
                            loadResults();
                            double sizeB = Double.parseDouble(size2);
                            double sizeC = Double.parseDouble(size3);
                            double sizeD = Double.parseDouble(size4);
                            // "##.##" keeps up to two decimals, drops trailing zeros and rounds
                            // half-even by default.
                            DecimalFormat df = new DecimalFormat("##.##");
                            // Warns when the second input is less than the fourth; for example 20
                            // against 30 triggers it, while equal values do not.
                            if (sizeB < sizeD) {
                                toast("主桥架宽必须大于或者等于次桥架宽");
                            }
                            // B is half the fourth input; for 30 this gives 15, printed "15".
                            double b = sizeD / 2;
                            String sizeParamB = df.format(b);
                            // C is B times 1.414; for B = 15 this gives 21.21, printed "21.21".
                            double b2 = b * 1.414;
                            String sizeParamC = df.format(b2);

                            // Cut A is the third input as a raw double, so 120 appears as "120.0"
                            // rather than through df.
                            resultA.setText("下料A = " + sizeC + "cm");
                            resultB.setText("下料B = " + sizeParamB + "cm");
                            resultC.setText("下料C =  " + sizeParamC + "cm");
                            resultTableA.setText("下料A = " + sizeC + "cm");
                            resultTableB.setText("下料B = " + sizeParamB + "cm");
                            resultTableC.setText("下料C =  " + sizeParamC + "cm");
                        }
                    } else {
                        toast("必须输入数字");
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
     * Loads this screen's remote content, preferring the cached reply and falling back to a POST
     * whose code-200 answer is cached.
     */
    private void loadResults() {
        // The endpoint URL is the cache key; the value is the raw text of the last code-200 reply.
        String jsonCache = CacheaUtils.getString(getApplicationContext(), "https://www.cutting.example/ap/dpd.php");
        // The cache holds only code-200 text, so it is parsed straight with Gson and its code is
        // not checked again.
        if (!TextUtils.isEmpty(jsonCache)) {
            Gson gson = new Gson();
            TdResponse response = gson.fromJson(jsonCache, TdResponse.class);
            cuttingData = response.getData();
            // Until this point, or a successful reply, btn2 and btn3 carry no listener and tapping
            // them does nothing.
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent wb = new Intent(getApplicationContext(), WbActivity.class);
                    wb.putExtra("lj", cuttingData.getLj());
                    startActivity(wb);
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gif = new Intent(getApplicationContext(), GifActivity.class);
                    gif.putExtra("gif", cuttingData.getGif());
                    startActivity(gif);
                }
            });

            String pica = cuttingData.getPica();
            // Each Glide request decodes a URL to a bitmap and installs it as a layout background,
            // tied to this activity's lifecycle.
            Glide.with(this).asBitmap().load(pica).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    pictureLayoutA.setBackground(bd);
                }
            });
            String picb = cuttingData.getPicb();
            Glide.with(this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    pictureLayoutB.setBackground(bd);
                }
            });
            String picc = cuttingData.getPicc();
            Glide.with(this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    pictureLayoutC.setBackground(bd);
                }
            });
        } else {
            // No cache entry: POST the username and a fixed yk field; the handler runs when the
            // reply arrives.
            AsyncHttpClient mClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("username", configUtil.getusername());
            params.put("yk", "想不到");
            mClient.post(getApplicationContext(), "https://www.cutting.example/ap/dpd.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // Once the activity is destroyed, the reply is neither shown nor cached.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // Body decoded with the default charset, which is UTF-8 on Android.
                    String newResponse = new String(bytes);
                    TdResponse response = Response.parse(newResponse, TdResponse.class);
                    if (response == null) {//读不出的回答按请求失败处理
                        // An unparseable reply is passed to onFailure with a null throwable, so
                        // the user sees the "no network" toast.
                        onFailure(statusCode, headers, bytes, null);
                    } else if (response.getCode() == 200) {
                        cuttingData = response.getData();
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent gif = new Intent(getApplicationContext(), GifActivity.class);
                                gif.putExtra("gif", cuttingData.getGif());
                                startActivity(gif);
                            }
                        });
                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent wb = new Intent(getApplicationContext(), WbActivity.class);
                                wb.putExtra("lj", cuttingData.getLj());
                                startActivity(wb);
                            }
                        });
                        String pica = cuttingData.getPica();
                        // PdActivity.this is needed here because this would be the response
                        // handler.
                        Glide.with(PdActivity.this).asBitmap().load(pica).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable bd = new BitmapDrawable(resource);
                                pictureLayoutA.setBackground(bd);
                            }
                        });
                        String picb = cuttingData.getPicb();
                        Glide.with(PdActivity.this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable bd = new BitmapDrawable(resource);
                                pictureLayoutB.setBackground(bd);
                            }
                        });
                        String picc = cuttingData.getPicc();
                        Glide.with(PdActivity.this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable bd = new BitmapDrawable(resource);
                                pictureLayoutC.setBackground(bd);
                            }
                        });

                        // Once stored, later loadResults calls take the cache branch and skip the
                        // request.
                        CacheaUtils.putString(getApplicationContext(), "https://www.cutting.example/ap/dpd.php", newResponse);
                    } else if (response.getCode() == 400) {
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Shared by network errors and replies that cannot be parsed.
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    //显示Toast
    private void toast(String msg) {
        // Centred long toast used for validation and width warnings.
        Toast message = Toast.makeText(PdActivity.this, msg, Toast.LENGTH_LONG);
        message.setGravity(Gravity.CENTER, 0, 0);
        message.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes the screen; other menu items fall through to the
        // default handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                //点击ActionBar返回图标的处理
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
