/*
 * Takes two pairs of numbers and computes three cut lengths. The first pair's difference gives B,
 * and half the second pair's difference gives A, with C as that half times 1.414. It also loads a
 * drawing record with two background images, a GIF link and a page link. The record comes from a
 * local cache keyed by the endpoint URL, or from a POST to that endpoint when the cache is empty.
 * onCreate gates the screen on device checks and a stored login id before wiring the calculate
 * button. Each valid calculation reveals the link buttons and calls loadContent, which fills
 * tdData read by their listeners. A successful network reply is cached for later calls.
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

public class PhActivity extends AppCompatActivity {
    private EditText firstInput; // 输入参数1
    private EditText secondInput; // 输入参数2
    private EditText thirdInput; // 输入参数3
    private EditText fourthInput; // 输入参数4
    private Button button1; // 计算按钮
    private TextView btn2;
    private TextView btn3;
    private TextView resultA;
    private TextView resultB;
    private TextView resultC;
    private RelativeLayout pictureLayoutA;
    private RelativeLayout pictureLayoutB;
    private TextView summaryA;
    private TextView summaryB;
    private TextView summaryC;
    /**
     * Assigned only in loadContent, from the cache or a 200 reply; the btn2 and btn3 listeners
     * dereference it when clicked, not when they are attached.
     */
    private Td tdData;//图纸数据
    /**
     * Provides the login id tested in onCreate and the username posted by loadContent.
     */
    private ConfigUtil configUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_ph);
            // On a detected non-real device a toast is shown and finish() is requested; onCreate
            // keeps running afterwards, so views are still bound before the activity closes.
            if (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures()
                    || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
                Toast toast = Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG);
                toast.show();
                this.finish();
            }
            // Enables the up arrow handled as android.R.id.home in onOptionsItemSelected.
            ActionBar bar=getSupportActionBar();
            if (bar!=null) {
                bar.setHomeButtonEnabled(true);
                bar.setDisplayHomeAsUpEnabled(true);
            }
            configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
            firstInput = findViewById(R.id.a1);
            secondInput = findViewById(R.id.a2);
            thirdInput = findViewById(R.id.a3);
            fourthInput = findViewById(R.id.a4);
            button1 = findViewById(R.id.button1);
            btn2 = findViewById(R.id.text);
            btn3 = findViewById(R.id.btn3);
            resultA = findViewById(R.id.c);
            resultB = findViewById(R.id.b);
            resultC = findViewById(R.id.x);
            summaryA = findViewById(R.id.t1);
            summaryB = findViewById(R.id.t2);
            summaryC = findViewById(R.id.t3);
            pictureLayoutA = findViewById(R.id.rl16);
        pictureLayoutB = findViewById(R.id.rl17);
            //判断是否登陆
            if (configUtil.getid().equals("") || configUtil.getid() == null) {
                //未登录
                Toast toast = Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG);
                toast.show();
                // No stored id sends the user to LoginActivity and finishes this screen, leaving
                // button1 without a listener.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                this.finish();
            } else {
                // Attached only when a login id is present.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String numberOne = firstInput.getText().toString();
                        String numberTwo = secondInput.getText().toString();
                        String numberThree = thirdInput.getText().toString();
                        String numberFour = fourthInput.getText().toString();
                        // All four fields must be non-empty and pass CalculatorActivity.isNumber
                        // together; a single bad field shows one centered toast and skips the
                        // visibility change, the data load and the calculation.
                        if (numberOne == null || numberTwo == null
                                || numberThree ==null || numberFour == null
                                ||numberOne.equals("") || numberTwo.equals("")
                                || numberThree.equals("")|| numberFour.equals("") || !CalculatorActivity.isNumber(numberOne, numberTwo, numberThree, numberFour)) {
                            //输入框中必须输入数字
                            toast("必须输入数字");
                        } else {
                            // The buttons become visible before loadContent sets their listeners;
                            // during a pending request they have no listener from this class.
                            btn3.setVisibility(View.VISIBLE);
                            btn2.setVisibility(View.VISIBLE);
                            // Called on every valid press, so each calculation re-reads the cache
                            // or, while it is empty, posts again.
                            loadContent();
                            // Example: 60, 40, 50, 30 give hA = 60 - 40 = 20, wB = (50 - 30) / 2 =
                            // 10 and xC = 10 * 1.414 = 14.14, formatted as "20", "10" and "14.14".
                            double big1 = Double.parseDouble(numberOne);
                            double small1 = Double.parseDouble(numberTwo);
                            double big2 = Double.parseDouble(numberThree);
                            double small2 = Double.parseDouble(numberFour);
                            // Both range checks only show a centered toast and do not stop the
                            // calculation; when a second value exceeds its first, the matching
                            // lengths come out negative.
                            if (big1 < small1) {
                                toast("1变经范围超出桥架大小");
                            }
                            if (big2 < small2) {
                                toast("2变经范围超出桥架大小");
                            }
                            //保留两位小数
                            DecimalFormat df = new DecimalFormat("##.##");
                            double hA = 0.00;
                            double wB = 0.00;
                            double xC = 0.00;
                            //精确计算A点
                            hA = big1 -small1;
                            //精确计算b点
                            wB = (big2 - small2) / 2;
                            //精确计算c点
                            xC = ((big2 - small2) / 2)*1.414;
                            //两位小数
                            String hA2 = df.format(hA);
                            //两位小数
                            String wB2 = df.format(wB);
                            // The "##.##" pattern keeps at most two decimals and drops trailing
                            // zeros, so 10.0 prints as "10".
                            String xC2 = df.format(xC);
                            // Label A shows wB and label B shows hA, so the second input pair
                            // drives A and C while the first pair drives B; the summary views
                            // repeat the same strings.
                            resultA.setText("下料" + "A = " + wB2 + "cm");
                            resultB.setText("下料" + "B = " + hA2 + "cm");
                            resultC.setText("下料" + "C =  " + xC2 + "cm");
                            summaryA.setText("下料A = " + wB2 + "cm");
                            summaryB.setText("下料B = " + hA2 + "cm");
                            summaryC.setText("下料C =  " + xC2 + "cm");
                        }
                    }
                });
            }
    }
    //从缓存或者网络获取数据
    private void loadContent() {
        // 加载缓存
        String cacheJson = CacheaUtils.getString(getApplicationContext(), "https://api.example/ap/dph.php");
        //如果cache+存在
        if (!TextUtils.isEmpty(cacheJson)) {
            //json解析
            Gson gson = new Gson();
            // Parsed with Gson directly and its code is not checked; within this class the cache
            // entry is written only after a 200 reply.
            TdResponse response = gson.fromJson(cacheJson, TdResponse.class);
            tdData = response.getData();
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(getApplicationContext(), WbActivity.class);
                    // The page link goes to WbActivity under the key "lj", and btn2 passes the GIF
                    // link to GifActivity under "gif".
                    intent.putExtra("lj",tdData.getLj());
                    startActivity(intent);
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(getApplicationContext(),GifActivity.class);
                    intent.putExtra("gif",tdData.getGif());
                    startActivity(intent);
                }
            });
            //设置背景图片
                String photoA = tdData.getPica();
                // Glide decodes each image URL into a Bitmap and the callback sets it as a layout
                // background; Glide.with(this) binds the load to this activity's lifecycle.
                Glide.with(this).asBitmap().load(photoA).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable drawablea = new BitmapDrawable(resource);
                        pictureLayoutA.setBackground(drawablea);
                    }
                });
            String photoB = tdData.getPicb();
            Glide.with(this).asBitmap().load(photoB).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable drawableb = new BitmapDrawable(resource);
                    pictureLayoutB.setBackground(drawableb);
                }
            });
        } else {
            // Cache miss: posts the stored username and a fixed "yk" field to the URL that also
            // serves as the cache key.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("username", configUtil.getusername());
            params.put("yk", "想不到");
            client.post(getApplicationContext(), "https://api.example/ap/dph.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A late reply after destruction stops here, before any Glide load starts for
                    // a destroyed activity, which Glide does not allow.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // Uses the platform default charset to turn the body into text.
                    String json = new String(responseBody);
                    // A null result is handed to onFailure with a null Throwable, so an unreadable
                    // reply shows the no-network toast.
                    TdResponse response = Response.parse(json, TdResponse.class);
                    if (response == null) {//读不出的回答按请求失败处理
                        onFailure(statusCode, headers, responseBody, null);
                    } else if (response.getCode() == 200) {
                        // Code 200 replaces tdData, reattaches both listeners, loads both images
                        // and caches the raw JSON; code 400 shows an error toast, and other codes
                        // change nothing.
                        tdData = response.getData();
                        //点击监听原地址数据
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =new Intent(getApplicationContext(),GifActivity.class);
                                intent.putExtra("gif",tdData.getGif());
                                startActivity(intent);
                            }
                        });
                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj",tdData.getLj());
                                startActivity(intent);
                            }
                        });
                            //设置背景图片
                            String photoA = tdData.getPica();
                            // PhActivity.this is needed because a bare this here is the response
                            // handler.
                            Glide.with(PhActivity.this).asBitmap().load(photoA).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    BitmapDrawable drawablea = new BitmapDrawable(resource);
                                    pictureLayoutA.setBackground(drawablea);
                                }
                            });
                        String photoB = tdData.getPicb();
                        Glide.with(PhActivity.this).asBitmap().load(photoB).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                BitmapDrawable drawableb = new BitmapDrawable(resource);
                                pictureLayoutB.setBackground(drawableb);
                            }
                        });
                        //保存到cache+
                        CacheaUtils.putString(getApplicationContext(), "https://api.example/ap/dph.php", json);

                    } else if (response.getCode() == 400) {
                        Toast toast = Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Covers both HTTP failures and the unparseable-reply branch of onSuccess.
                    Toast toast = Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    //中央显示弹窗
    private void toast(String message) {
        // Built with the activity context and centered, unlike the other toasts in this class,
        // which use the application context and the default position.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        //自定义弹窗显示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    //返回键
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity and returns true; other items are left to the
        // superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
