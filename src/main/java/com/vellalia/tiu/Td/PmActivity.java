/*
 * Turns six numeric inputs into cable-tray dimension labels and loads a linked record of pictures
 * and links for them. The calculate button's listener, set in onCreate only when a login id
 * exists, checks the inputs, reveals two extra buttons, starts loadBridgeData and writes the
 * results into two sets of labels. loadBridgeData fills the shared data field from a stored JSON
 * string or, when none is stored, from a POST request. It then binds those two buttons to open
 * other screens and sets four layout backgrounds from downloaded images.
 */
package com.vellalia.tiu.Td;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.text.NumberFormat;

//排面
public class PmActivity extends AppCompatActivity {
    /**
     * All six fields must hold numbers before anything is calculated, but only input3, input4 and
     * input5 feed the arithmetic; input1, input2 and input6 are checked and then ignored.
     */
    private EditText input1, input2, input3, input4, input5, input6;
    /**
     * The summary labels beside the inputs and the result labels below repeat the same values, so
     * a change to one formula has to be made in both places.
     */
    private TextView mainAText, mainBText, summaryMainC, summarySide1C, summarySide1B, summarySideA, summarySideB, btn2, btn3;
    private TextView resultMainA, resultMainB, resultMainC, resultSide1C, resultSide1B, resultSideA, resultSideB, resultCover;
    private Button button1;
    private RelativeLayout layoutPicA, layoutPicB, layoutPicC, layoutPicD;
    /**
     * Last Td loaded by either branch of loadBridgeData; the click listeners read it when clicked,
     * not when they are created, so they always use the most recent value.
     */
    private Td data;
    private ConfigUtil configUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pm);
//标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setHomeButtonEnabled(true); // 设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
//判断有没有登录，有就放数据
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        //输入模块
        input1 = findViewById(R.id.a1);
        input2 = findViewById(R.id.a2);
        input3 = findViewById(R.id.a3);
        input4 = findViewById(R.id.a4);
        input5 = findViewById(R.id.a5);
        input6 = findViewById(R.id.a6);
        button1 = findViewById(R.id.button1);//计算结果
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);

        mainAText = findViewById(R.id.c);//输入解释
        mainBText = findViewById(R.id.b);

        summaryMainC = findViewById(R.id.x);
        summarySide1C = findViewById(R.id.x2);
        summarySide1B = findViewById(R.id.x3);
        summarySideA = findViewById(R.id.x5);
        summarySideB = findViewById(R.id.x6);

        resultMainA = findViewById(R.id.t1);
        resultMainB = findViewById(R.id.t2);
        resultMainC = findViewById(R.id.t3);
        resultSide1C = findViewById(R.id.t4);
        resultSide1B = findViewById(R.id.t5);
        resultSideA = findViewById(R.id.t6);
        resultSideB = findViewById(R.id.t8);
        resultCover = findViewById(R.id.t9);
        layoutPicA = findViewById(R.id.rl16);
        layoutPicB = findViewById(R.id.rl17);
        layoutPicC = findViewById(R.id.rl18);
        layoutPicD = findViewById(R.id.rl19);

        // With no stored id the screen hands off to LoginActivity and finishes; button1 never gets
        // a listener in that case, so no calculation can run.
        if (configUtil.getid().equals("") || configUtil.getid() == null) {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else {

//按钮
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint({"SetTextI18n"})
                public void onClick(View v) {
                    //判断是否为空
                    String result1String = input1.getText().toString();
                    String result2String = input2.getText().toString();
                    String result3String = input3.getText().toString();
                    String result4String = input4.getText().toString();
                    String result5String = input5.getText().toString();
                    String result6String = input6.getText().toString();


                    if (result1String == null ||
                            result2String == null ||
                            result3String == null ||
                            result4String == null ||
                            result5String == null ||
                            result6String == null ||
                            result1String.equals("") ||
                            result2String.equals("") ||
                            result3String.equals("") ||
                            result4String.equals("") ||
                            result5String.equals("") ||
                            result6String.equals("") || !CalculatorActivity.isNumber(result1String, result2String, result3String, result4String, result5String, result6String)) {
                        toast("必须输入数字");
                        return;
                    }
                    // The link buttons become visible and the data load starts on every valid
                    // click, before the arithmetic. When loadBridgeData uses the network, its
                    // listeners are bound only after the reply, so until then a click on either
                    // button does nothing.
                    btn3.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    loadBridgeData();
                    //计算
                    double result3 = Double.parseDouble(result3String);
                    double result4 = Double.parseDouble(result4String);
                    double result5 = Double.parseDouble(result5String);

                    // "##.##" rounds to at most two decimals and drops trailing zeros, so 1.414 ×
                    // 10 = 14.14 prints as "14.14" and 1.414 × 5 = 7.07 prints as "7.07".
                    NumberFormat numberFormat = new DecimalFormat("##.##");
                    // info1 and info3 use the same product 1.414 × input3, so main tray C, side-1
                    // tray C and cover F always show the same number.
                    double info1 = 1.414 * result3;//主桥架C
                    String info2 = numberFormat.format(1.414 * result5);//次2桥架A
                    String info3 = numberFormat.format(1.414 * result3);//次1桥架C

                    // 次2桥架A B
                    summarySideA.setText("次2桥架A = " + info2 + "cm");
                    // B values are concatenated as raw doubles, not formatted: an input of 10
                    // prints "10.0cm", while the A value beside it prints through numberFormat.
                    summarySideB.setText("次2桥架B = " + result5 + "cm");

                    // 结果看板 次2桥架A B
                    resultSideA.setText("次2桥架A = " + info2 + "cm");
                    resultSideB.setText("次2桥架B =" + result5 + "cm");

                    //主桥架A B C，次1桥架C B
                    String info4 = numberFormat.format(info1);//盖板F
                    // Main tray A comes from input4 and main tray B from input3; both print as raw
                    // doubles.
                    mainAText.setText("主桥架A = " + result4 + "cm");
                    mainBText.setText("主桥架B = " + result3 + "cm");

                    summaryMainC.setText("主桥架C =  " + info3 + "cm");
                    summarySide1C.setText("次1桥架C =  " + info3 + "cm");
                    summarySide1B.setText("次1桥架B =  " + result3 + "cm");

                    // 结果看板
                    resultMainA.setText("主桥架A = " + result4 + "cm");
                    resultMainB.setText("主桥架B =" + result3 + "cm");
                    resultMainC.setText("主桥架C =  " + info3 + "cm");

                    resultSide1C.setText("次1桥架C =  " + info3 + "cm");
                    resultSide1B.setText("次1桥架B =  " + result3 + "cm");
                    resultCover.setText("桥架盖板F =  " + info4 + "cm");
                }});
        }
    }


    //加载数据和跳转
    private void loadBridgeData() {
        //如果有缓存就加载缓存
        String jsonCache = CacheaUtils.getString(getApplicationContext(), "https://www.server.example/ap/dpn.php"); // 加载缓存
        // A non-empty stored string wins outright: it is parsed with Gson, and its code is not
        // checked. No request is made while it exists, so stored data is never refreshed by this
        // method.
        if (!TextUtils.isEmpty(jsonCache)) {
            // 使用缓存数据解析并显示
            TdResponse tdResponse = new Gson().fromJson(jsonCache, TdResponse.class);
            data = tdResponse.getData();
            // Each call installs fresh listeners, replacing the previous ones; btn3 passes the
            // Td's lj value to WbActivity under "lj".
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj", data.getLj());
                    startActivity(intent);
                }
            });
            // btn2 passes the Td's gif value to GifActivity under the "gif" extra.
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                    intent.putExtra("gif", data.getGif());
                    startActivity(intent);
                }
            });

            // 加载第一张图片，设为背景
            String url1 = data.getPica();
            Glide.with(this).asBitmap().load(url1).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 创建一个BitmapDrawable对象
                    BitmapDrawable drawable = new BitmapDrawable(resource);

                    // 将Drawable对象设置为RelativeLayout的背景
                    layoutPicA.setBackground(drawable);
                }
            });

            // 加载第二张图片，设为背景
            String url2 = data.getPicb();
            Glide.with(this).asBitmap().load(url2).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 创建一个BitmapDrawable对象
                    BitmapDrawable drawable = new BitmapDrawable(resource);

                    // 将Drawable对象设置为RelativeLayout的背景
                    layoutPicB.setBackground(drawable);
                }
            });
            // 加载第三张图片，设为背景
            String url3 = data.getPicc();
            Glide.with(this).asBitmap().load(url3).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 创建一个BitmapDrawable对象
                    BitmapDrawable drawable = new BitmapDrawable(resource);

                    // 将Drawable对象设置为RelativeLayout的背景
                    layoutPicC.setBackground(drawable);

                }
            });
            // 加载第四张图片，设为背景
            String url4 = data.getPicd();
            Glide.with(this).asBitmap().load(url4).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 创建一个BitmapDrawable对象
                    BitmapDrawable drawable = new BitmapDrawable(resource);

                    // 将Drawable对象设置为RelativeLayout的背景
                    layoutPicD.setBackground(drawable);
                }
            });
        } else {
            // 缓存数据不存在，进行网络请求获取数据并更新界面
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The request carries the stored username plus a fixed "yk" value.
            params.put("username", configUtil.getusername());
            params.put("yk", "想不到");
            client.post(getApplicationContext(), "https://www.server.example/ap/dpn.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] headers, byte[] bytes) {
                    // The reply may arrive after the user has left the screen; Glide rejects a
                    // destroyed activity, so the handler stops here.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    String result = new String(bytes);
                    // A null parse result is routed to onFailure, so an unreadable reply shows the
                    // same "no network" toast as a failed request.
                    TdResponse tdResponse = Response.parse(result, TdResponse.class);
                    if (tdResponse == null) {//读不出的回答按请求失败处理
                        onFailure(code, headers, bytes, null);
                    } else if (tdResponse.getCode() == 200) {
                        // On code 200 data is replaced and the same bindings and image loads as
                        // the stored-data branch follow, using PmActivity.this because this
                        // callback is not the activity.
                        data = tdResponse.getData();
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif", data.getGif());
                                startActivity(intent);
                            }
                        });
                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj", data.getLj());
                                startActivity(intent);
                            }
                        });
                        // 加载第一张图片，设为背景
                        String url1 = data.getPica();
                        Glide.with(PmActivity.this).asBitmap().load(url1).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // 创建一个BitmapDrawable对象
                                BitmapDrawable drawable = new BitmapDrawable(resource);

                                // 将Drawable对象设置为RelativeLayout的背景
                                layoutPicA.setBackground(drawable);
                            }
                        });
                        // 加载第二张图片，设为背景
                        String url2 = data.getPicb();
                        Glide.with(PmActivity.this).asBitmap().load(url2).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // 创建一个BitmapDrawable对象
                                BitmapDrawable drawable = new BitmapDrawable(resource);

                                // 将Drawable对象设置为RelativeLayout的背景
                                layoutPicB.setBackground(drawable);
                            }
                        });
                        // 加载第三张图片，设为背景
                        String url3 = data.getPicc();
                        Glide.with(PmActivity.this).asBitmap().load(url3).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // 创建一个BitmapDrawable对象
                                BitmapDrawable drawable = new BitmapDrawable(resource);

                                // 将Drawable对象设置为RelativeLayout的背景
                                layoutPicC.setBackground(drawable);
                            }
                        });
                        // 加载第四张图片，设为背景
                        String url4 = data.getPicd();
                        Glide.with(PmActivity.this).asBitmap().load(url4).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // 创建一个BitmapDrawable对象
                                BitmapDrawable drawable = new BitmapDrawable(resource);

                                // 将Drawable对象设置为RelativeLayout的背景
                                layoutPicD.setBackground(drawable);
                            }
                        });

                        // 更新缓存
                        CacheaUtils.putString(getApplicationContext(), "https://www.server.example/ap/dpn.php", result);
                    } else if (tdResponse.getCode() == 400) {
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Reached on transport errors and, through the null-parse branch above, on
                    // unparseable replies; nothing is retried.
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @SuppressLint("ShowToast")
    private void toast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }
    //返回
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item is the action-bar up arrow enabled in onCreate; it closes this screen, and
        // any other item goes to the default handling.
        switch (item.getItemId()) {

            case android.R.id.home:

                finish();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

}
