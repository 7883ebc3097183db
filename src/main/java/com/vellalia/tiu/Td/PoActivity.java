/*
 * Shows a calculator screen for bridge-frame measurements that only runs on devices passing four
 * emulator checks and only for a logged-in account. On a valid submit, the click handler derives
 * three lengths from the height and A inputs, writes the same six result texts into two sets of
 * views, and calls loadProduct. loadProduct fills productData, either from a cached response keyed
 * by the endpoint URL or from a POST whose 200 reply is then cached. It also binds the two link
 * buttons to read productData at click time and loads three pictures as layout backgrounds. No
 * result is produced when twice the height exceeds the main width; a dialog is shown instead.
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
import androidx.appcompat.app.AlertDialog;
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

public class PoActivity extends AppCompatActivity {
    private EditText widthInput;
    private EditText mainWidthInput;
    private EditText heightInput;
    private EditText depthInput;
    private Button submitButton;
    private TextView gifButton;
    private TextView wbButton;
    /**
     * labelA through spareView and summaryA through summaryE receive the same six texts on every
     * valid submit, so any change to one result line must be made in both sets.
     */
    private TextView labelA;
    private TextView labelB;
    private TextView mainCView;
    private TextView secondaryView;
    private TextView coverFView;
    private TextView spareView;
    private TextView summaryA;
    private TextView summaryB;
    private TextView summaryC;
    private TextView summaryD;
    private TextView summaryF;
    private TextView summaryE;
    private RelativeLayout pictureLayoutA;
    private RelativeLayout pictureLayoutB;
    private RelativeLayout pictureLayoutC;
    /**
     * Source of the stored id that decides the login redirect and of the username sent with the
     * product request.
     */
    private ConfigUtil configUtil;
    /**
     * Null until loadProduct parses the cache or receives a 200 reply; the wb and gif listeners
     * read it only when clicked, so they always see the latest value.
     */
    private Td productData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_po);
        // A single dialog built once and reused by every over-width submit; title, message and
        // button are set again each time before show().
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // 启用安全检查模块
        if (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures() || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
            //是模拟器
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }

        // Enables the up arrow, whose click reaches onOptionsItemSelected as android.R.id.home and
        // closes the screen.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        widthInput = findViewById(R.id.a1);
        mainWidthInput = findViewById(R.id.a2);
        heightInput = findViewById(R.id.a3);
        depthInput = findViewById(R.id.a4);
        submitButton = findViewById(R.id.button1);
        gifButton = findViewById(R.id.text);
        wbButton = findViewById(R.id.btn3);
        labelA = findViewById(R.id.c);
        labelB = findViewById(R.id.b);
        mainCView = findViewById(R.id.x);
        secondaryView = findViewById(R.id.x2);
        coverFView = findViewById(R.id.x3);
        spareView = findViewById(R.id.x4);
        summaryA = findViewById(R.id.t1);
        summaryB = findViewById(R.id.t2);
        summaryC = findViewById(R.id.t3);
        summaryD = findViewById(R.id.t4);
        summaryF = findViewById(R.id.t5);
        summaryE = findViewById(R.id.t6);
        pictureLayoutA = findViewById(R.id.rl16);
        pictureLayoutB = findViewById(R.id.rl17);
        pictureLayoutC = findViewById(R.id.rl18);
        // An empty stored id sends the user to LoginActivity and closes this screen; the submit
        // listener is attached only in the else branch, so the calculator stays inert unless
        // logged in.
        if(configUtil.getid().equals("")||configUtil.getid()==null){
            //没有登录
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();

        }else {

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inputA = widthInput.getText().toString();
                    String inputB = mainWidthInput.getText().toString();
                    String inputC = heightInput.getText().toString();
                    String inputD = depthInput.getText().toString();
                    // All four fields must be non-empty and pass CalculatorActivity.isNumber; the
                    // parseDouble calls below rely on this guard, and any failure falls through to
                    // the centered "必须输入数字" toast.
                    if (inputA != null && inputB != null && inputC != null && inputD != null && !inputA.equals("") && !inputB.equals("") && !inputC.equals("") && !inputD.equals("") && CalculatorActivity.isNumber(inputA, inputB, inputC, inputD)) {
                        // The two link buttons are revealed and loadProduct runs before the width
                        // check, so they appear and the pictures load even when the dialog below
                        // stops the calculation.
                        wbButton.setVisibility(View.VISIBLE);
                        gifButton.setVisibility(View.VISIBLE);
                        loadProduct();
                        double mainWidth = Double.parseDouble(inputB);
                        double heightC = Double.parseDouble(inputC);
                        double mainA = Double.parseDouble(inputD);

                        // Formats with at most two fraction digits and drops trailing zeros, so
                        // 28.28 prints as "28.28" and 28.0 as "28".
                        DecimalFormat decimalFormat = new DecimalFormat("##.##");
                        double resultC = 2*heightC;
                        // With height 30 and main width 50, 2 × 30 = 60 > 50 shows the warning;
                        // with height 20, 40 is not greater than 50 and the calculation goes on.
                        if(resultC > mainWidth){
                            alertDialog.setTitle("注意！");
                            alertDialog.setMessage("已经超出了主桥架宽");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    (dialog, which) -> {
                                    });

                            alertDialog.show();
                            // Returning here leaves every result text from the previous valid
                            // submit unchanged.
                            return;
                        }
                        // Height 20 gives 1.414 × 20 = 28.28, which is used for 主桥架C, 次桥架C and 盖板F
                        // alike, since resultD and resultF format the same value.
                        double mainC = 1.414*heightC;
                        String resultD = decimalFormat.format(mainC);
                        String resultF = decimalFormat.format(mainC);
                        //计算结果
                        labelA.setText("主桥架A = "+mainA+"cm");
                        labelB.setText("主桥架B = "+heightC+"cm");
                        mainCView.setText("主桥架C =  " + resultD + "cm");
                        secondaryView.setText("次桥架C =  " + resultD + "cm");
                        coverFView.setText("盖板F =  " + resultF + "cm");
                        spareView.setText("次桥架B =  " + heightC + "cm");
                        summaryA.setText("主桥架A = "+mainA+"cm");
                        summaryB.setText("主桥架B ="+heightC+"cm");
                        summaryC.setText("主桥架C =  " + resultD + "cm");
                        summaryD.setText("次桥架C =  " + resultD + "cm");
                        summaryF.setText("盖板F =  " + resultF + "cm");
                        summaryE.setText("次桥架B =  " + heightC + "cm");
                        return;
                    }
                    toast("必须输入数字");
                }

            });
        }

    }
    /**
     * Gets product data for this screen, preferring the cached reply stored under the endpoint URL
     * over a network request. Each valid submit calls it again, so with a cache it rebinds
     * listeners and re-requests pictures every time, and without one it posts again until a 200
     * reply is cached.
     */
    private void loadProduct() {

// 从缓存中获取对应产品信息的 JSON 数据
        String cachedData = CacheaUtils.getString(getApplicationContext(), "https://www.calc-app.example/ap/dpo.php");
        if (!TextUtils.isEmpty(cachedData)) {
// 如果缓存数据存在，则解析 JSON 数据并展示在界面中
            Gson gson = new Gson();
            // The cached text is parsed straight into TdResponse with no code check; only replies
            // whose code was 200 are ever written to this key.
            TdResponse response = gson.fromJson(cachedData, TdResponse.class);
            productData = response.getData();
            // Both listeners read the productData field at click time rather than a captured copy.
            wbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj",productData.getLj());
                    startActivity(intent);
                }
            });


            gifButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                    intent.putExtra("gif",productData.getGif());
                    startActivity(intent);
                }
            });


            // Glide.with(this) ties each load to this activity's lifecycle; each onResourceReady
            // wraps the bitmap and sets it as the background of pictureLayoutA, B or C.
            String pica = productData.getPica();
// 使用 Glide 加载图片并设置为背景
            Glide.with(this)
                    .asBitmap()
                    .load(pica)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            pictureLayoutA.setBackground(drawable);
                        }
                    });

            String picb = productData.getPicb();
// 使用 Glide 加载图片并设置为背景
            Glide.with(this)
                    .asBitmap()
                    .load(picb)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            pictureLayoutB.setBackground(drawable);
                        }
                    });

            String picc = productData.getPicc();
// 使用 Glide 加载图片并设置为背景
            Glide.with(this)
                    .asBitmap()
                    .load(picc)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            pictureLayoutC.setBackground(drawable);
                        }
                    });

        } else {
// 如果缓存数据不存在，则使用 AsyncHttpClient 发送网络请求获取产品信息
            AsyncHttpClient client = new AsyncHttpClient();
            // The request sends the stored username plus a fixed yk value.
            RequestParams params = new RequestParams();
// 将需要传递的参数添加到 RequestParams 对象中
            params.put("username", configUtil.getusername());
            params.put("yk", "想不到");

            // On a 200 reply the handler repeats the cache-hit setup and then stores the raw reply
            // text so the next call takes the cache branch.
            client.post(getApplicationContext(),"https://www.calc-app.example/ap/dpo.php", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Glide refuses to start a load for a destroyed activity, so this early return
                    // also keeps the Glide calls below from running.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // 请求成功时的处理逻辑
                    String responseString = new String(responseBody);
                    TdResponse response = Response.parse(responseString, TdResponse.class);
                    if (response == null) {//读不出的回答按请求失败处理
                        // An unparseable reply is routed to this handler's own onFailure, so the
                        // user sees the same "无网络" toast as for a network error.
                        onFailure(statusCode, headers, responseBody, null);
                    } else if (response.getCode() == 200) {// 请求成功
                        productData = response.getData();

                        gifButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif",productData.getGif());
                                startActivity(intent);
                            }
                        });
                        wbButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj",productData.getLj());
                                startActivity(intent);
                            }
                        });




                        // Same three picture loads as the cache branch, using PoActivity.this
                        // because plain this here is the response handler.
                        String pica = productData.getPica();
// 使用 Glide 加载图片并设置为背景
                        Glide.with(PoActivity.this)
                                .asBitmap()
                                .load(pica)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        BitmapDrawable drawable = new BitmapDrawable(resource);
                                        pictureLayoutA.setBackground(drawable);
                                    }
                                });

                        String picb = productData.getPicb();
// 使用 Glide 加载图片并设置为背景
                        Glide.with(PoActivity.this)
                                .asBitmap()
                                .load(picb)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        BitmapDrawable drawable = new BitmapDrawable(resource);
                                        pictureLayoutB.setBackground(drawable);
                                    }
                                });

                        String picc = productData.getPicc();
// 使用 Glide 加载图片并设置为背景
                        Glide.with(PoActivity.this)
                                .asBitmap()
                                .load(picc)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        BitmapDrawable drawable = new BitmapDrawable(resource);
                                        pictureLayoutC.setBackground(drawable);
                                    }
                                });




// 将获取到的产品信息存储到本地缓存中
                        CacheaUtils.putString(getApplicationContext(), "https://www.calc-app.example/ap/dpo.php", responseString);
                    } else if (response.getCode() == 400) {


                        // Code 400 shows "错误"; any other code gives no feedback, and since nothing
                        // is cached the next submit posts again.
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // 请求失败时的处理逻辑
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Long toast centered on screen, used for the invalid-input message.
     */
    private void toast(String text) {

        Toast toast = Toast.makeText(PoActivity.this, text, Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();

    }
    /**
     * The up arrow closes this screen; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
