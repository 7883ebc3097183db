/*
 * Computes two cut lengths from two numeric inputs and shows them. Alongside, it loads a drawing
 * record with two background images, a GIF link and a page link: from a local cache keyed by the
 * endpoint URL, or by a POST to that endpoint when the cache is empty. onCreate gates the screen
 * on device checks and a stored login id, then wires the calculate button. Each valid calculation
 * reveals the two link buttons and calls loadContent, which fills tdData and sets the backgrounds
 * through Glide. A successful network reply is written back to the cache, so later calls take the
 * cache path.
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

public class PgActivity extends AppCompatActivity {
    private EditText firstInput; // 输入参数1
    private EditText secondInput; // 输入参数2
    private Button button1; // 计算按钮
    private TextView resultA;
    private TextView resultB;
    private RelativeLayout pictureLayoutA;
    private RelativeLayout pictureLayoutB;
    private TextView summaryA;
    private TextView summaryB;
    private TextView btn2;
    private TextView btn3;
    /**
     * Assigned only inside loadContent, from the cache or from a 200 reply; the btn2 and btn3
     * listeners read it at click time, so they always use the latest assignment.
     */
    private Td tdData;//图纸数据
    /**
     * Shared settings object; supplies the login id checked in onCreate and the username sent with
     * the request in loadContent.
     */
    private ConfigUtil configUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pg);
            // If any of the four device checks reports a non-real device, a long toast is shown
            // and finish() is requested; finish does not return from onCreate, so the setup below
            // still runs before the activity closes.
            if (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures()
                    || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
                Toast toast = Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG);
                toast.show();
                this.finish();
            }
            // Shows the up arrow; its press arrives as android.R.id.home in onOptionsItemSelected.
            ActionBar bar=getSupportActionBar();
            if (bar!=null) {
                bar.setHomeButtonEnabled(true);
                bar.setDisplayHomeAsUpEnabled(true);
            }
            configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
            firstInput = findViewById(R.id.a1);
            secondInput = findViewById(R.id.a2);
            button1 = findViewById(R.id.button1);
            btn2 = findViewById(R.id.text);
            btn3 = findViewById(R.id.btn3);

            resultA = findViewById(R.id.c);
            resultB = findViewById(R.id.b);

            summaryA = findViewById(R.id.t1);
            summaryB = findViewById(R.id.t2);
            pictureLayoutA = findViewById(R.id.rl16);
        pictureLayoutB = findViewById(R.id.rl17);
            //判断是否登陆
            if (configUtil.getid().equals("") || configUtil.getid() == null) {
                //未登录
                Toast toast = Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG);
                toast.show();
                // Without a stored id the user is sent to LoginActivity and this screen finishes,
                // so button1 never gets a listener.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                this.finish();
            } else {
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String numberOne = firstInput.getText().toString();
                        String numberTwo = secondInput.getText().toString();
                        // Both fields must be non-empty and pass CalculatorActivity.isNumber;
                        // otherwise only a centered toast appears, with no change to button
                        // visibility and no data load.
                        if (numberOne == null || numberTwo == null || numberOne.equals("") || numberTwo.equals("") || !CalculatorActivity.isNumber(numberOne, numberTwo)) {
                            //两个输入框中必须输入数字
                            toast("必须输入数字");

                        } else {
                            // The link buttons become visible before loadContent assigns their
                            // listeners; while a network request is pending they have no listener
                            // from this class.
                            btn3.setVisibility(View.VISIBLE);
                            btn2.setVisibility(View.VISIBLE);
                            // Runs on every valid press, so each calculation re-reads the cache
                            // or, while the cache is still empty, sends another request.
                            loadContent();
                            // Example: inputs 50 and 20 give hA = 30 and wB = 30 * 1.414 = 42.42,
                            // shown as "30" and "42.42"; the "##.##" pattern keeps at most two
                            // decimals and drops trailing zeros.
                            double a1 = Double.parseDouble(numberOne);
                            double a2 = Double.parseDouble(numberTwo);
                            //保留两位小数
                            DecimalFormat df = new DecimalFormat("##.##");
                            //精确计算A点
                            double hA = a1 - a2;
                            //精确计算b点
                            double wB = hA * 1.414;
                            //两位小数
                            String hA2 = df.format(hA);
                            //两位小数
                            String wB2 = df.format(wB);
                            // The concatenation here produces the same text as the literals in the
                            // summary lines, so each result view and its summary view show
                            // identical strings.
                            resultA.setText("下料" + "A = " + hA2 + "cm");
                            resultB.setText("下料" + "B = " + wB2 + "cm");
                            summaryA.setText("下料A = " + hA2 + "cm");
                            summaryB.setText("下料B = " + wB2 + "cm");
                        }
                    }
                });
            }
    }
    //从缓存或者网络获取数据
    private void loadContent() {
        // 加载缓存
        String cacheJson = CacheaUtils.getString(getApplicationContext(), "https://api.example/ap/dpg.php");
        //如果cache+存在
        if (!TextUtils.isEmpty(cacheJson)) {
            //json解析
            Gson gson = new Gson();
            // The cached string goes straight through Gson rather than Response.parse, and its
            // code is not checked; in this class it is stored only after a 200 reply.
            TdResponse response = gson.fromJson(cacheJson, TdResponse.class);
            tdData = response.getData();
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(getApplicationContext(), WbActivity.class);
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
                // Glide decodes the image URL into a Bitmap and the callback wraps it as the
                // layout background; Glide.with(this) ties the load to this activity's lifecycle.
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
            // Cache miss: a new client posts the stored username and a fixed "yk" field to the
            // same URL that serves as the cache key.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("username", configUtil.getusername());
            params.put("yk", "想不到");
            client.post(getApplicationContext(), "https://api.example/ap/dpg.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The reply can arrive after the activity is destroyed; returning here avoids
                    // starting Glide loads for a destroyed activity, which Glide does not allow.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // Decodes the body with the platform default charset.
                    String json = new String(responseBody);
                    // A null result is routed to onFailure with a null Throwable, so the user sees
                    // the same no-network toast as for a failed request.
                    TdResponse response = Response.parse(json, TdResponse.class);
                    if (response == null) {//读不出的回答按请求失败处理
                        onFailure(statusCode, headers, responseBody, null);
                    } else if (response.getCode() == 200) {
                        // Only code 200 updates tdData, rewires both buttons, loads both images
                        // and caches the raw JSON; 400 shows an error toast, and any other code
                        // leaves the screen unchanged.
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
                            // PgActivity.this is required because a plain this here would be the
                            // response handler.
                            Glide.with(PgActivity.this).asBitmap().load(photoA).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    BitmapDrawable drawablea = new BitmapDrawable(resource);
                                    pictureLayoutA.setBackground(drawablea);
                                }
                            });
                        String photoB = tdData.getPicb();
                        Glide.with(PgActivity.this).asBitmap().load(photoB).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                BitmapDrawable drawableb = new BitmapDrawable(resource);
                                pictureLayoutB.setBackground(drawableb);
                            }
                        });
                        //保存到cache+
                        CacheaUtils.putString(getApplicationContext(), "https://api.example/ap/dpg.php", json);
                    } else if (response.getCode() == 400) {
                        Toast toast = Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Reached on HTTP failure and also from onSuccess when the reply could not be
                    // parsed.
                    Toast toast = Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    //中央显示弹窗
    private void toast(String message) {
        // Uses the activity context and centers the toast, unlike the bottom-positioned
        // application-context toasts elsewhere in this class.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        //自定义弹窗显示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    //返回键
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity and reports the event as handled; every other item
        // goes to the superclass.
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
