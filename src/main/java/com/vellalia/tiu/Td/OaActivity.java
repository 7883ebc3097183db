/*
 * Runs a slope calculator that, when a login id is stored, reads four numbers and derives a slope
 * length, its angle in degrees, a cut length, half of that length and a start-slope value. A valid
 * press also runs loadContent, which gets a Td record from a cache keyed by the request URL or
 * from a POST to the server. It assigns the td field, points btn2 and btn3 at GifActivity and
 * WbActivity with its values, and loads two images into the backgrounds of rl16 and rl17. The
 * click listeners read td at tap time and are attached only after td has been set.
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
 * Pairs each upper result label (c, b, x, x2) with a lower value label (t1 to t4); slopeValue
 * repeats the slope length from slopeLabel, and startSlopeValue is the only place the fourth input
 * appears.
 */
public class OaActivity extends AppCompatActivity {
    private EditText inputA,inputD,inputE,inputZc;
    private Button button1;
    private TextView btn2;
    private TextView btn3;
    private TextView slopeLabel;
    private TextView angleLabel;
    private TextView materialLabel,halfMaterialLabel;
    private TextView startSlopeValue,slopeValue,totalMaterialValue,halfMaterialValue;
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
        setContentView(R.layout.activity_oa);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);       //设置导航键可用
            actionBar.setDisplayHomeAsUpEnabled(true);  //显示返回键
        }

        // Shared settings holding the stored login id and username; the id gates the calculator
        // below, and the username is sent with the content request.
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());

        inputA = findViewById(R.id.a);
        inputD = findViewById(R.id.d);
        inputE = findViewById(R.id.e);
        inputZc = findViewById(R.id.zc);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        slopeLabel=findViewById(R.id.c);
        angleLabel=findViewById(R.id.b);
        materialLabel=findViewById(R.id.x);
        halfMaterialLabel=findViewById(R.id.x2);
        startSlopeValue=findViewById(R.id.t1);
        slopeValue=findViewById(R.id.t2);
        totalMaterialValue=findViewById(R.id.t3);
        halfMaterialValue=findViewById(R.id.t4);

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
                    String zc = inputZc.getText().toString();
                    // All four fields must hold numbers before any result is shown or content is
                    // loaded.
                    if (a != null && d != null && e != null
                            && zc != null && !a.equals("")
                            && !d.equals("") && !e.equals("")
                            && !zc.equals("") && CalculatorActivity.isNumber(a, d, e, zc)) {
                        btn3.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        // Runs on every valid press; once a successful response has been cached,
                        // later presses read the cache instead of calling the server.
                        loadContent();
                        double aDouble = Double.parseDouble(a);
                        double dDouble = Double.parseDouble(d);
                        double eDouble = Double.parseDouble(e);
                        double zcDouble = Double.parseDouble(zc);
                        // The pattern prints at most two decimals with no trailing zeros, so an
                        // angle of 36.8698... shows as 36.87 and a length of 40.0 shows as 40.
                        DecimalFormat df = new DecimalFormat("##.##");
                        // Traced with a = 30, d = 40, e = 60: c = sqrt(900 + 1600) = 50, and
                        // atan(30 / 40) ≈ 0.6435 rad ≈ 36.87 degrees. The half angle of 18.43
                        // degrees is turned back into radians by the π/180 factor. The cut length
                        // is then 2 * 60 * tan(18.43°) = 2 * 60 / 3 = 40, and its half is 20.
                        double labelCNumber = Math.sqrt(Math.pow(aDouble, 2) + Math.pow(dDouble, 2));
                        //斜坡反正切(弧度)
                        double tn = Math.atan(aDouble / dDouble);
                        //求角度
                        double Angle = tn * 180 / Math.PI;
                        //求下料总长度
                        double cutLength = 2 * eDouble * Math.tan(Angle / 2 * 0.017453292519943295);
                        //求下料总长度的一半
                        double F1 = cutLength / 2;
                        //斜坡c
                        String labelC_ = df.format(labelCNumber);
                        // Division by zero does not throw with doubles: d = 0 gives an infinite
                        // ratio, a 90-degree angle and a cut length of about 2 * e, while a = d =
                        // 0 makes every derived value NaN.
                        slopeLabel.setText("斜坡c:" + labelC_ + "cm");
                        String angle_ = df.format(Angle);
                        angleLabel.setText("角度为：" + angle_ + "度");
                        String labelTotal = df.format(cutLength);
                        String labelF1 = df.format(F1);
                        materialLabel.setText("下料:" + labelTotal + "cm");
                        halfMaterialLabel.setText("下料一半:" + labelF1 + "cm");
                        // The start slope is zc minus d, e.g. 100 - 40 = 60; it comes out negative
                        // when d exceeds zc.
                        startSlopeValue.setText("起坡:" + df.format(zcDouble - dDouble) + "cm");
                        slopeValue.setText("斜坡c:" + labelC_ + "cm");
                        // The lower labels reuse the same formatted strings as the upper ones, so
                        // both sets always agree on rounding.
                        totalMaterialValue.setText("下料总长:" + labelTotal + "cm");
                        halfMaterialValue.setText("下料一半:" + labelF1 + "cm");
                    } else {
                        toast("必须输入数字");
                    }
                }
            });
        }
    }

    /**
     * Fetches the Td record for this screen from its own URL and wires the two buttons. A
     * non-empty cached copy, keyed by that URL string, is used without any network call or code
     * check.
     */
    private void loadContent() {
        String cacheResult = CacheaUtils.getString(getApplicationContext(), "https://www.app-host.example/ap/dao.php");
        if (!TextUtils.isEmpty(cacheResult)) {
            // Cached text is parsed straight into TdResponse with Gson; only code-200 responses
            // are ever stored, in the success branch below.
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
            // Glide decodes the picb URL as a Bitmap and, when it is ready, sets it as the
            // background of rl16; the picc request does the same for rl17.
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
            asyncHttpClient.post(getApplicationContext(), "https://www.app-host.example/ap/dao.php", requestParams, new AsyncHttpResponseHandler() {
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
                        // OaActivity.this is needed because inside the handler, this refers to the
                        // anonymous response handler.
                        Glide.with(OaActivity.this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                rl16.setBackground(drawable);
                            }
                        });
                        String picc = td.getPicc();
                        Glide.with(OaActivity.this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                rl17.setBackground(drawable);
                            }
                        });
                        // The cache is written only here, after a code-200 reply, so error or
                        // unreadable responses leave it empty and the next press retries the
                        // network.
                        CacheaUtils.putString(getApplicationContext(), "https://www.app-host.example/ap/dao.php", responseJson);
                    } else if (tdResponse.getCode() == 400) {
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Also called directly with a null error when the body cannot be parsed, so
                    // both cases show the same short toast.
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
        Toast toast = Toast.makeText(OaActivity.this, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the action bar's up button is handled, by closing this activity; every other item
        // falls through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:         //导航键的id是android.R.id.home
                finish();                   //销毁当前 Activity
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
