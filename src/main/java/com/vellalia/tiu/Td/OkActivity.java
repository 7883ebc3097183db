/*
 * Turns three typed numbers into cut lengths, a slope length and a fold point, shown in labels
 * with at most two decimals. onCreate blocks screenshots, closes on an emulator and redirects
 * users with no stored id to login; only logged-in users get the calculate listener. Each valid
 * calculation calls loadDetails, which fills pageData from a cached JSON reply or, if none exists,
 * from a POST to the server. It then wires the two link views and loads two background images.
 * Only code 200 replies are cached, after which the network is skipped.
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
import java.text.NumberFormat;

public class OkActivity extends AppCompatActivity {
    /**
     * Read only on a button1 tap: inputE drives the cut lengths, inputB the slope and fold values,
     * and inputTotal the fold point.
     */
    private EditText inputE, inputTotal, inputB; // 输入框
    private ConfigUtil configUtil;
    private Button button1;
    /**
     * btn2 and btn3 are TextViews acting as buttons; a valid calculation makes them visible, and
     * their listeners are set only in loadDetails after pageData is filled.
     */
    private TextView btn2, btn3, slopeLabel, foldLabel, bottomLabel, halfBottomLabel, startSlopeLabel, slopeResultLabel, totalBottomLabel, halfBottomResultLabel;
    private RelativeLayout leftBackgroundLayout;  // 背景布局
    private RelativeLayout rightBackgroundLayout; // 背景布局
    // 定义 Td 对象
    private Td pageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置窗口标志，防止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // All findViewById calls below need this layout inflated first, so they must stay after
        // this line.
        setContentView(R.layout.activity_ok);

        // 检测是否为模拟器
        if (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures()
                || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
            // Reached when any of the four checks reports an emulator. finish() only schedules the
            // close, so the rest of onCreate still runs after this toast.
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish(); // 关闭当前页面
        }

        // 设置返回按钮
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() is null when the theme has no action bar; the up arrow shown here
        // is handled in onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 配置工具类
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        // configUtil supplies the login id checked below and the username sent by loadDetails.
        inputE = findViewById(R.id.e);
        inputTotal = findViewById(R.id.zc);
        inputB = findViewById(R.id.ab);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        slopeLabel = findViewById(R.id.c);
        foldLabel = findViewById(R.id.b);
        bottomLabel = findViewById(R.id.x);
        halfBottomLabel = findViewById(R.id.x2);
        startSlopeLabel = findViewById(R.id.t1);
        slopeResultLabel = findViewById(R.id.t2);
        totalBottomLabel = findViewById(R.id.t3);
        halfBottomResultLabel = findViewById(R.id.t4); // 下料一半的结果标签
        leftBackgroundLayout = findViewById(R.id.rl16);  // 背景布局
        rightBackgroundLayout = findViewById(R.id.rl17); // 背景布局

        // 检查是否已登录
        if (configUtil.getid().equals("") || configUtil.getid() == null) {
            // 如果没有登录信息，提示用户登录
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            // This branch sets no listener on button1, so no results can be computed.
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));  // 跳转到登录页面
            finish(); // 关闭当前页面
        } else {
            // 设置计算按钮的点击事件
            button1.setOnClickListener(new View.OnClickListener() {
                // On each tap the inputs are validated, then the link views are shown and
                // loadDetails starts, and only then are results computed and shown.
                @Override
                public void onClick(View v) {
                    // 获取用户输入的值
                    String trayWidthInput = inputE.getText().toString();
                    String slopeWidthInput = inputB.getText().toString();
                    String totalWidthInput = inputTotal.getText().toString();

                    // 输入校验
                    if (trayWidthInput == null || slopeWidthInput == null || totalWidthInput == null ||
                            trayWidthInput.equals("") || slopeWidthInput.equals("") || totalWidthInput.equals("") || !CalculatorActivity.isNumber(trayWidthInput, slopeWidthInput, totalWidthInput)) {
                        // An empty field or a failed CalculatorActivity.isNumber check stops here;
                        // loadDetails is skipped and earlier results stay on screen.
                        toast("必须输入数字");
                        return;
                    }

                    // 显示跳转按钮
                    btn3.setVisibility(View.VISIBLE);
                    // 显示跳转按钮
                    btn2.setVisibility(View.VISIBLE);
                    // 加载详细信息
                    loadDetails();

                    // 计算
                    double trayWidth = Double.parseDouble(trayWidthInput); // 输入框 e 的值
                    // Parsing follows the number check; e=50, ab=10 and zc=100 give 50.0, 10.0 and
                    // 100.0.
                    double slopeWidth = Double.parseDouble(slopeWidthInput); // a/b 值
                    double totalDistance = Double.parseDouble(totalWidthInput); // 总长
                    NumberFormat decimalFormat = new DecimalFormat("##.##"); // 格式化输出结果，最多两位小数

                    // 计算下料总长度
                    double bottomLength = trayWidth * 0.828; // 下料的总长度，单位：cm
                    // With e=50, ab=10, zc=100: bottomLength = 50 × 0.828 = 41.4, slopeLength = 10
                    // × 1.414 = 14.14, halfBottomLength = 20.7, startSlopeDistance = 100 − 10 =
                    // 90.
                    double slopeLength = slopeWidth * 1.414; // 斜边 c 的长度，单位：cm
                    double halfBottomLength = bottomLength / 2; // 下料的一半长度，单位：cm
                    double startSlopeDistance = totalDistance - slopeWidth; // 起坡点跨度，单位：cm

                    // 条件校验：总长必须大于 a/b 值
                    if (totalDistance < slopeWidth) {
                        // This toast does not stop the tap, so zc=5 and ab=10 still show a fold
                        // point of -5; equal values pass silently with 0 because the test is a
                        // strict less-than.
                        toast("总长必须大于a/b值");
                    }

                    // 格式化斜边 c
                    String formattedSlopeLength = decimalFormat.format(slopeLength);
                    // "##.##" keeps up to two fraction digits, drops trailing zeros and keeps
                    // every integer digit: 14.14 prints as 14.14, 90.0 as 90, 123.456 as 123.46.
                    slopeLabel.setText("斜坡c:" + formattedSlopeLength + "cm"); // 显示斜边 c 的长度

                    // 格式化起坡点跨度
                    String formattedStartSlopeDistance = decimalFormat.format(startSlopeDistance);
                    // The same fold string is shown again by startSlopeLabel with another prefix.
                    foldLabel.setText("折弯点：" + formattedStartSlopeDistance + "cm"); // 显示起坡点跨度

                    // 格式化下料总长度
                    String formattedBottomLength = decimalFormat.format(bottomLength);
                    // The half value is rounded from the raw double, not halved from the rounded
                    // cut length.
                    String formattedHalfBottomLength = decimalFormat.format(halfBottomLength);
                    bottomLabel.setText("下料:" + formattedBottomLength + "cm"); // 显示下料总长度
                    halfBottomLabel.setText("下料一半:" + formattedHalfBottomLength + "cm"); // 显示下料一半长度
                    startSlopeLabel.setText("起坡:" + formattedStartSlopeDistance + "cm"); // 显示起坡
                    slopeResultLabel.setText("斜坡c:" + formattedSlopeLength + "cm"); // 显示斜边 c
                    totalBottomLabel.setText("下料总长:" + formattedBottomLength + "cm"); // 显示下料总长
                    halfBottomResultLabel.setText("下料一半:" + formattedHalfBottomLength + "cm"); // 显示下料一半
                }
            });
        }
    }

    /**
     * A non-empty cache entry is used with no request; otherwise one asynchronous POST fetches the
     * data and its callback applies it. Called on every valid calculation, so listeners and images
     * are set again each time.
     */
    private void loadDetails() {
        // The endpoint URL doubles as the cache key; only a code 200 reply is written under it, in
        // onSuccess below.
        String data = CacheaUtils.getString(getApplicationContext(), "https://www.server.example/ap/dll.php");
        if (!TextUtils.isEmpty(data)) {
            // 处理缓存数据
            Gson gson = new Gson();
            // Cached bodies were 200 replies, so getData() is used without checking the code
            // again.
            TdResponse response = gson.fromJson(data, TdResponse.class);
            pageData = response.getData(); // 使用 Td 对象获取数据

            // 设置点击事件和其他逻辑
            btn3.setOnClickListener(new View.OnClickListener() {
                // pageData is read at tap time, so a later reply changes what the listeners send.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj", pageData.getLj()); // 使用 pageData.getLj()
                    startActivity(intent);
                }
            });

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                    intent.putExtra("gif", pageData.getGif()); // 使用 pageData.getGif()
                    startActivity(intent);
                }
            });

            // 更新背景图片
            String picB = pageData.getPicb(); // 获取 picb
            // Glide.with(activity) binds the load to this activity's lifecycle; the decoded picb
            // bitmap becomes the left background.
            Glide.with(OkActivity.this)
                    .asBitmap()
                    .load(picB)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable backgroundDrawable = new BitmapDrawable(resource);
                            leftBackgroundLayout.setBackground(backgroundDrawable);
                        }
                    });

            // picc goes to the right layout the same way.
            String picC = pageData.getPicc(); // 获取 picc
            Glide.with(OkActivity.this)
                    .asBitmap()
                    .load(picC)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable backgroundDrawable = new BitmapDrawable(resource);
                            rightBackgroundLayout.setBackground(backgroundDrawable);
                        }
                    });

        } else {
            // No cache yet: a new client posts the stored username and a fixed yk value.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("username", configUtil.getusername());
            params.put("yk", "想不到");

            // Callbacks run on the creating thread, here the main thread, so the views can be
            // updated directly.
            client.post(getApplicationContext(), "https://www.server.example/ap/dll.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The reply may come after the screen closed; returning avoids calling
                    // Glide.with on a destroyed activity and touching its views.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    String responseData = new String(responseBody);
                    // A body Response.parse cannot read comes back as null.
                    TdResponse response = Response.parse(responseData, TdResponse.class);

                    // 处理返回的响应数据
                    if (response == null) {//读不出的回答按请求失败处理
                        // Unreadable replies reuse onFailure with a null error and show the
                        // no-network toast.
                        onFailure(statusCode, headers, responseBody, null);
                    } else if (response.getCode() == 200) {
                        // Code 200 repeats the cached-branch wiring, then caches the raw body.
                        pageData = response.getData(); // 使用 Td 对象获取数据

                        // 设置点击事件和其他逻辑
                        btn2.setOnClickListener(new View.OnClickListener() {
                            // Each setOnClickListener call replaces the previous listener, so
                            // handlers do not pile up.
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif", pageData.getGif()); // 使用 pageData.getGif()
                                startActivity(intent);
                            }
                        });

                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj", pageData.getLj());
                                startActivity(intent);
                            }
                        });

                        // 更新背景图片
                        String picB = pageData.getPicb(); // 获取 picb
                        // picb and picc load into the left and right backgrounds as in the cached
                        // branch.
                        Glide.with(OkActivity.this)
                                .asBitmap()
                                .load(picB)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        BitmapDrawable backgroundDrawable = new BitmapDrawable(resource);
                                        leftBackgroundLayout.setBackground(backgroundDrawable);
                                    }
                                });

                        String picC = pageData.getPicc(); // 获取 picc
                        Glide.with(OkActivity.this)
                                .asBitmap()
                                .load(picC)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        BitmapDrawable backgroundDrawable = new BitmapDrawable(resource);
                                        rightBackgroundLayout.setBackground(backgroundDrawable);
                                    }
                                });
                        // Cached only after a 200 reply parsed; later loadDetails calls use this
                        // entry and send no request.
                        CacheaUtils.putString(getApplicationContext(), "https://www.server.example/ap/dll.php", responseData);

                    } else if (response.getCode() == 400) {
                        // Code 400 just shows a toast; nothing is cached, so the next calculation
                        // posts again, and other codes do nothing.
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                        error) {
                    // Reached from the HTTP client on failure and from onSuccess for unreadable
                    // bodies; with nothing cached, the next tap retries.
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Toast 提示
    private void toast(String message) {
        // Centred long toast for input messages, using the activity as context.
        Toast toast = Toast.makeText(OkActivity.this,
                message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 处理返回按钮点击事件
        if (id == android.R.id.home) {
            // The up arrow closes this screen; other menu items use the default handling.
            finish(); // 返回前一个界面
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
