/*
 * Runs a dimension calculator for a logged-in user. After the window is secured and the device
 * checks run, a click on button1 reads four numeric fields, derives part C and cover F as 1.414
 * times B, and writes the results into two sets of labels. The same click calls loadData, which
 * takes reference data from the cache under the request URL or, if the cache is empty, posts the
 * stored username to the server; it then binds the two link buttons and loads four background
 * pictures. The server reply is cached only after a code-200 answer, so later clicks reuse it.
 * Users with no stored id are sent to LoginActivity instead.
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

/**
 * Views are looked up once in onCreate; the click handler, the cache path and the network
 * callbacks all write to them afterwards.
 */
public class PiaActivity extends AppCompatActivity {
    private Button button1;
    private TextView btn3;
    private TextView btn2;
    private TextView labelA;
    private TextView labelB;
    private EditText inputD;
    private EditText inputC;
    private EditText inputA;
    private EditText inputB;
    private TextView resultSubB;
    private TextView resultCover;
    private TextView resultSubC;
    private TextView resultC;
    private TextView lineB;
    private TextView lineSubB;
    private TextView lineSubC;
    private TextView lineCover;
    private TextView lineC;
    private TextView lineA;
    private RelativeLayout layoutPicC;
    private RelativeLayout layoutPicD;
    /**
     * Supplies the login id checked in onCreate and the username sent with the network request.
     */
    private ConfigUtil configUtil;
    private RelativeLayout layoutPicA;
    private RelativeLayout layoutPicB;
    /**
     * Reference data from the cache or the server. It is assigned before the button listeners are
     * attached, and the listeners read it only at click time, so each click uses the most recently
     * loaded value.
     */
    private Td tdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //防截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // FLAG_SECURE is added before the content view is set, so the flag is already on the
        // window when the layout is first shown.
        setContentView(R.layout.activity_pia);

        //模拟器检测与判断
        if (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures() ||
                Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
            //模拟器退出应用
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            //为ActionBar扩展左上角方法返回
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        //获得用户信息
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        inputA = findViewById(R.id.a1);
        inputB = findViewById(R.id.a2);
        inputC = findViewById(R.id.a3);
        inputD = findViewById(R.id.a4);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        labelA = findViewById(R.id.c);
        labelB = findViewById(R.id.b);
        resultC = findViewById(R.id.x);
        resultSubC = findViewById(R.id.x2);
        resultCover = findViewById(R.id.x3);
        resultSubB = findViewById(R.id.x4);
        lineA = findViewById(R.id.t1);
        lineB = findViewById(R.id.t2);
        lineC = findViewById(R.id.t3);
        lineSubC = findViewById(R.id.t4);
        lineCover = findViewById(R.id.t5);
        lineSubB = findViewById(R.id.t6);
        layoutPicA = findViewById(R.id.rl16);
        layoutPicB = findViewById(R.id.rl17);
        layoutPicC = findViewById(R.id.rl18);
        layoutPicD = findViewById(R.id.rl19);

        // A null or empty id counts as not logged in. Only a non-empty id registers the calculate
        // listener; otherwise the else branch shows a toast, opens LoginActivity and closes this
        // screen.
        if (configUtil.getid()!=null&&!configUtil.getid().equals("")) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String a = inputA.getText().toString();
                    String b = inputB.getText().toString();
                    String c = inputC.getText().toString();
                    String extra = inputD.getText().toString();
                    // All four fields must hold numbers; blank or whitespace-only text does not.
                    if (a != null && b != null && c != null && extra != null &&
                            !a.equals("") && !b.equals("") && !c.equals("") && !extra.equals("") && CalculatorActivity.isNumber(a, b, c, extra)) {
                        // The link buttons become visible on the first valid calculation, but
                        // loadData attaches their listeners only once data is available from the
                        // cache or the server.
                        btn3.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        loadData();
                        // B is read from the third field (a3) and A from the fourth (a4).
                        // parseDouble cannot fail here only as far as the isNumber check above
                        // rejects unparseable text.
                        double B = Double.parseDouble(c);
                        double A = Double.parseDouble(extra);

                        // The pattern "##.##" keeps at most two decimals and drops trailing zeros.
                        // For example, B = 10 gives C = 14.14, B = 20 gives 28.28, and B = 3 gives
                        // 4.242, which prints as "4.24".
                        NumberFormat decimalFormat = new DecimalFormat("##.##");
                        // C 与盖板 F 取 B × 1.414（约 √2）
                        double C = 1.414 * B;
                        // CDown and F hold the same formatted string. A and B are concatenated as
                        // raw doubles instead, so an input of 20 is shown as "20.0" rather than
                        // "20".
                        String CDown=decimalFormat.format(C);
                        String F = decimalFormat.format(C);

                        // Both label groups receive the same texts, so the first group (c, b, x to
                        // x4) and the second group (t1 to t6) always match after a valid click.
                        labelA.setText("主桥架A = " + A + "cm");
                        labelB.setText("主桥架B = " + B + "cm");
                        resultC.setText("主桥架C =  " + CDown + "cm");
                        resultSubC.setText("次桥架C =  " + CDown + "cm");
                        resultCover.setText("盖板F =  " + F + "cm");
                        resultSubB.setText("次桥架B =  " + B + "cm");
                        lineA.setText("主桥架A = " + A + "cm");
                        lineB.setText("主桥架B =" + B + "cm");
                        lineC.setText("主桥架C =  " + CDown + "cm");
                        lineSubC.setText("次桥架C =  " + CDown + "cm");
                        lineCover.setText("盖板F =  " + F + "cm");
                        lineSubB.setText("次桥架B =  " + B + "cm");
                    } else {
                        // If any field is empty or fails the number check, the earlier results
                        // stay on screen and only a centered toast is shown.
                        toast("必须输入数字");
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            Intent intentNoVip = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intentNoVip);
            finish();
        }
    }

    /**
     * Fetches reference data from the cache first and the network second, keyed by the request
     * URL. Both paths bind btn2, btn3 and the four pictures in the same way. Only the network path
     * checks the reply code and whether the activity still exists.
     */
    private void loadData() {
        String url = "https://www.bridge-tools.example/ap/dpi.php";
        String dataJson = CacheaUtils.getString(getApplicationContext(), url);

        if (!TextUtils.isEmpty(dataJson)) {
            //有缓存===============================================================================================================
            TdResponse tdResponse = new Gson().fromJson(dataJson, TdResponse.class);
            tdInfo = tdResponse.getData();
            // The listeners are replaced on every valid calculation, because loadData runs on each
            // successful click.
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj", tdInfo.getLj());
                    startActivity(intent);
                }
            });

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentP = new Intent(getApplicationContext(), GifActivity.class);
                    intentP.putExtra("gif", tdInfo.getGif());
                    startActivity(intentP);
                }
            });

            String pica = tdInfo.getPica();
            // Glide decodes the image into a Bitmap, and the target sets it as the layout's
            // background instead of an ImageView source. Loads started with this activity follow
            // its lifecycle.
            Glide.with(this).asBitmap().load(pica).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable drawable_background = new BitmapDrawable(resource);
                    layoutPicA.setBackground(drawable_background);
                }
            });

            String picb = tdInfo.getPicb();
            Glide.with(this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable drawable_background = new BitmapDrawable(resource);
                    layoutPicB.setBackground(drawable_background);
                }
            });

            String picc = tdInfo.getPicc();
            Glide.with(this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable drawable_background = new BitmapDrawable(resource);
                    layoutPicC.setBackground(drawable_background);
                }
            });

            String picd = tdInfo.getPicd();
            Glide.with(this).asBitmap().load(picd).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Drawable drawable_background = new BitmapDrawable(resource);
                    layoutPicD.setBackground(drawable_background);
                }
            });

        } else {//无缓存====================================================================================================================================
            // On the network path, a form POST sends the username and key.
            // AsyncHttpResponseHandler delivers its callbacks by default on the thread that
            // created it, here the main thread, so they may update views.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("username", configUtil.getusername());
            params.put("yk", "YOUR_YK_SECRET");

            client.post(getApplicationContext(), url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Stopping here also keeps Glide.with(PiaActivity.this) from being called on a
                    // destroyed activity, which Glide rejects.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // The body is decoded with the platform's default charset, and the same string
                    // is later cached as is.
                    String json = new String(responseBody);

                    TdResponse tdResponse = Response.parse(json, TdResponse.class);
                    if (tdResponse == null) {//读不出的回答按请求失败处理
                        // Passing the reply to onFailure shows the same "no network" toast as a
                        // transport error; the error argument is null in this case.
                        onFailure(statusCode, headers, responseBody, null);
                        return;
                    }
                    int i = tdResponse.getCode();
                    // Only code 200 binds data and fills the cache. Code 400 shows a short error
                    // toast, and any other code changes nothing visible.
                    if (i == 200) {
                        // tdInfo is assigned before the listeners below are attached, so a click
                        // can never read data from a reply that was rejected.
                        tdInfo = tdResponse.getData();
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intentP = new Intent(getApplicationContext(), GifActivity.class);
                                intentP.putExtra("gif", tdInfo.getGif());
                                startActivity(intentP);
                            }
                        });

                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj", tdInfo.getLj());
                                startActivity(intent);
                            }
                        });

                        String pica = tdInfo.getPica();
                        Glide.with(PiaActivity.this).asBitmap().load(pica).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable_background = new BitmapDrawable(resource);
                                layoutPicA.setBackground(drawable_background);
                            }
                        });

                        String picb = tdInfo.getPicb();
                        Glide.with(PiaActivity.this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable_background = new BitmapDrawable(resource);
                                layoutPicB.setBackground(drawable_background);
                            }
                        });

                        String picc = tdInfo.getPicc();
                        Glide.with(PiaActivity.this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable_background = new BitmapDrawable(resource);
                                layoutPicC.setBackground(drawable_background);
                            }
                        });

                        String picd = tdInfo.getPicd();
                        Glide.with(PiaActivity.this).asBitmap().load(picd).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable_background = new BitmapDrawable(resource);
                                layoutPicD.setBackground(drawable_background);
                            }
                        });
                        //加入缓存
                        CacheaUtils.putString(getApplicationContext(), url, json);
                    } else if (i == 400) {
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Covers both transport errors and unreadable replies. The buttons keep
                    // whatever listeners they had before the failure.
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * Shows a long toast in the center of the screen for input errors. Other messages use plain
     * Toast.makeText calls at the default position.
     */
    private void toast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        // The ActionBar up arrow enabled in onCreate closes this screen rather than opening a
        // parent activity; other items go to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
