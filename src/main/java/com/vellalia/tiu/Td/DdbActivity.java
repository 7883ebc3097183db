/*
 * Runs a bend calculator that reads three numbers and writes labels where a = b, c = d, and e is
 * derived from d. It does this only once the device passes four emulator or fake-device checks and
 * a login id is stored. A valid press also calls loadContent, which takes a Td record from a cache
 * keyed by the request URL or, failing that, from a POST to the server. loadContent then points
 * btn2 and btn3 at GifActivity and WbActivity with values from that record and loads two images as
 * the backgrounds of rl16 and rl17. The td field is shared between the loader and the click
 * listeners, which are attached only after td has been set.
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

import androidx.annotation.NonNull;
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
 * Pairs each upper result label (c, b, x, x2) with a lower value label (t1 to t4) that repeats the
 * same value with a slightly different prefix.
 */
public class DdbActivity extends AppCompatActivity {
    private EditText inputA,inputD,inputE;
    private Button button1;
    private TextView btn2;
    private TextView btn3;
    private TextView labelAb;
    private TextView labelCd;
    private TextView labelE,bendPointLabel;
    private TextView bendPointValue,labelEValue,labelAbValue,labelCdValue;
    private RelativeLayout rl16;
    private RelativeLayout rl17;
    private ConfigUtil configUtil;
    /**
     * Null until loadContent assigns it from the cache or from a code-200 response; btn2 and btn3
     * get no listener from this class before that.
     */
    private Td td;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure flag makes the system block screenshots of this window and show it blank in
        // the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_ddb);
        // If any check reports true, a long toast is shown and finish is requested; finish does
        // not end onCreate, so the setup below still runs until the activity closes.
        if(EmulatorDetectUtil.isEmulator(this)||Android_ID_Utils.isFeatures()||Android_ID_Utils.checkIsNotRealPhone()||Android_ID_Utils.checkPipes()){
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);       //设置导航键可用
            actionBar.setDisplayHomeAsUpEnabled(true);  //显示返回键
        }

        // Shared settings holding the stored login id and username; the id decides below whether
        // the calculator is wired up, and the username is sent with the content request.
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());

        inputA = findViewById(R.id.a);
        inputD = findViewById(R.id.d);
        inputE = findViewById(R.id.e);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        labelAb=findViewById(R.id.c);
        labelCd=findViewById(R.id.b);
        labelE=findViewById(R.id.x);
        bendPointLabel=findViewById(R.id.x2);
        bendPointValue=findViewById(R.id.t1);
        labelEValue=findViewById(R.id.t2);
        labelAbValue=findViewById(R.id.t3);
        labelCdValue=findViewById(R.id.t4);

        rl16 = findViewById(R.id.rl16);
        rl17 = findViewById(R.id.rl17);

        // With no stored id, the user is sent to LoginActivity and this screen closes, so button1
        // never gets a click listener.
        if(configUtil.getid().equals("")||configUtil.getid() == null){
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }else {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String a = inputA.getText().toString();
                    String d = inputD.getText().toString();
                    String e = inputE.getText().toString();
                    // All three strings must be non-empty and accepted by
                    // CalculatorActivity.isNumber; only then are btn2 and btn3 made visible and
                    // content loaded, otherwise a centred toast asks for numbers.
                    if(a!=null&&d!=null&&e!=null&&!a.equals("")&&!d.equals("")&&!e.equals("") && CalculatorActivity.isNumber(a, d, e)){
                        btn3.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        // Runs on every valid press; once a successful response has been cached,
                        // later presses take the cache branch and make no network request.
                        loadContent();
                        double aDouble = Double.parseDouble(a);
                        double dDouble = Double.parseDouble(d);
                        double eDouble = Double.parseDouble(e);
                        // The pattern keeps at most two decimals and drops trailing zeros, so e =
                        // 1.414 * d gives 14.14 for d = 10 and 7.07 for d = 5.
                        DecimalFormat df = new DecimalFormat("##.##");
                        String formattedE = df.format(1.414 * dDouble);
                        // a and d are printed as raw doubles rather than through df, so an input
                        // of 5 shows as "a = b = 5.0cm" while e has no trailing .0.
                        labelAb.setText("a = b = " + aDouble+"cm");
                        labelCd.setText("c = d = " + dDouble+"cm");
                        labelE.setText("e = " + formattedE+"cm");
                        // The third input takes part in no calculation; it is only echoed as the
                        // bend-point value in both label sets.
                        bendPointLabel.setText("折弯点:" + eDouble+"cm");
                        bendPointValue.setText("折弯点:" + eDouble+"cm");
                        labelEValue.setText("e = :" + formattedE+"cm");
                        labelAbValue.setText("a = b = :" + aDouble+"cm");
                        labelCdValue.setText("c = d :" + dDouble+"cm");
                    }else {
                        toast("必须输入数字");
                    }
                }
            });
        }

    }

    /**
     * Fetches the Td record and wires the two buttons. A non-empty cached copy, stored under the
     * request URL string, is used without any network call or code check.
     */
    private void loadContent() {
        String cacheResult = CacheaUtils.getString(getApplicationContext(), "https://www.app-host.example/ap/ddb.php");
        if (!TextUtils.isEmpty(cacheResult)) {
            // Cached text is parsed straight into TdResponse with Gson and its data taken; only
            // responses that carried code 200 are ever stored, in the success branch below.
            td=new Gson().fromJson(cacheResult,TdResponse.class).getData();
            // The listener reads td when tapped, so a later reload that replaces td changes what
            // the button opens.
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
                    intent.putExtra("gif",td.getGif());
                    startActivity(intent);
                }
            });
            String picb = td.getPicb();
            // Glide decodes the picb URL as a Bitmap and, once it is ready, wraps it as the
            // background of rl16; picc is handled the same way for rl17.
            Glide.with(this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(resource);
                    rl16.setBackground(drawable);
                }
            });
            String picc = td.getPicc();
            Glide.with(this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(resource);
                    rl17.setBackground(drawable);
                }
            });
        }else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();//新建asyncHttpClient对象
            RequestParams requestParams = new RequestParams();
            // The POST carries the stored username and a fixed yk form field.
            requestParams.put("username",configUtil.getusername());
            requestParams.put("yk","YK_SECRET_PLACEHOLDER");
            asyncHttpClient.post(getApplicationContext(), "https://www.app-host.example/ap/ddb.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    String responseJson = new String(responseBody);//得到服务器返回的数据
                    TdResponse tdResponse = Response.parse(responseJson, TdResponse.class); //对gson进行解析
                    if (tdResponse == null) {//读不出的回答按请求失败处理
                        onFailure(statusCode, headers, responseBody, null);
                    } else if (tdResponse.getCode() == 200) {
                        td = tdResponse.getData();
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif",td.getGif());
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
                        // DdbActivity.this is needed because inside the handler, this refers to
                        // the anonymous response handler, not the activity.
                        Glide.with(DdbActivity.this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                rl16.setBackground(drawable);
                            }
                        });
                        String picc = td.getPicc();
                        Glide.with(DdbActivity.this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                rl17.setBackground(drawable);
                            }
                        });
                        // The cache is written only here, after a code-200 reply, so failed,
                        // unreadable or 400 responses never reach it and the next call still goes
                        // to the network.
                        CacheaUtils.putString(getApplicationContext(), "https://www.app-host.example/ap/ddb.php", responseJson);
                    } else if (tdResponse.getCode() == 400) {
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Also called directly with a null error when the body cannot be parsed, so
                    // both network failures and unreadable replies show this same short toast.
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows a long toast centred on screen rather than at the default position; it is used for the
     * invalid-input message.
     */
    private void toast(String str) {
        Toast toast = Toast.makeText(DdbActivity.this, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the action bar's up button is handled, by closing this activity; every other item
        // goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:         //导航键的id是android.R.id.home
                finish();                   //销毁当前 Activity
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
