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
import com.vellalia.tiu.GifActivity;
import com.vellalia.tiu.LoginActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.WbActivity;
import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.CacheaUtils;
import com.vellalia.tiu.model.ConfigUtil;
import com.vellalia.tiu.model.Td;
import com.vellalia.tiu.model.TdResponse;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/** 3个30度组成90度：由 a=b 求中间两段斜坡 c、折弯点和 30 度下料。 */
public class OlActivity extends AppCompatActivity {
    private EditText inputE, inputZc, inputAb;
    private TextView slopeLabel, bendLabel, cutLabel, halfCutLabel, t1, t2, t3, t4;
    private TextView btn2, btn3;
    private Button button1;
    private RelativeLayout rl16, rl17;
    private ConfigUtil configUtil;
    private Td td;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_ol);
        if (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures() || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        inputE = findViewById(R.id.e);
        inputZc = findViewById(R.id.zc);
        inputAb = findViewById(R.id.ab);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        slopeLabel = findViewById(R.id.c);
        bendLabel = findViewById(R.id.b);
        cutLabel = findViewById(R.id.x);
        halfCutLabel = findViewById(R.id.x2);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        rl16 = findViewById(R.id.rl16);
        rl17 = findViewById(R.id.rl17);
        if (configUtil.getid().equals("") || configUtil.getid() == null) {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String widthText = inputE.getText().toString();
                    String totalText = inputZc.getText().toString();
                    String abText = inputAb.getText().toString();
                    if (TextUtils.isEmpty(widthText) || TextUtils.isEmpty(totalText) || TextUtils.isEmpty(abText)) {
                        toast("必须输入数字");
                        return;
                    }
                    btn3.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    loadData();
                    double width = Double.parseDouble(widthText);
                    double total = Double.parseDouble(totalText);
                    double ab = Double.parseDouble(abText);
                    NumberFormat nf = new DecimalFormat("##.##");
                    // 斜坡 c = 2ab / (1 + √3)（两段 c 在 30°、60° 方向，各边投影 c·(1 + √3)/2 = ab），下料 x = 2e·tan(15°)，折弯点 = zc − ab
                    double half = width * Math.tan(Math.toRadians(15));
                    if (total < ab) {
                        toast("总长必须大于a/b值");
                    }
                    String sc = nf.format(2 * ab / (1 + Math.sqrt(3)));
                    String sx = nf.format(2 * half);
                    String sx2 = nf.format(half);
                    String sb = nf.format(total - ab);
                    slopeLabel.setText("斜坡c:" + sc + "cm");
                    bendLabel.setText("折弯点：" + sb + "cm");
                    cutLabel.setText("下料:" + sx + "cm");
                    halfCutLabel.setText("下料一半:" + sx2 + "cm");
                    t1.setText("起坡:" + sb + "cm");
                    t2.setText("斜坡c:" + sc + "cm");
                    t3.setText("下料总长:" + sx + "cm");
                    t4.setText("下料一半:" + sx2 + "cm");
                }
            });
        }
    }

    private void loadData() {
        String cache = CacheaUtils.getString(getApplicationContext(), ApiConfig.Dxx);
        if (!TextUtils.isEmpty(cache)) {
            showDetails(new Gson().fromJson(cache, TdResponse.class).getData());
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("username", configUtil.getusername());
        params.put("yk", "想不到");
        client.post(getApplicationContext(), ApiConfig.Dxx, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                TdResponse tdResponse = new Gson().fromJson(result, TdResponse.class);
                if (tdResponse.getCode() == 200) {
                    showDetails(tdResponse.getData());
                    CacheaUtils.putString(getApplicationContext(), ApiConfig.Dxx, result);
                } else if (tdResponse.getCode() == 400) {
                    Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDetails(Td data) {
        td = data;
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
        setPanel(td.getPicb(), rl16);
        setPanel(td.getPicc(), rl17);
    }

    private void setPanel(String pic, final RelativeLayout panel) {
        Glide.with(this).asBitmap().load(pic).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                panel.setBackground(new BitmapDrawable(getResources(), resource));
            }
        });
    }

    private void toast(String s) {
        Toast toast = Toast.makeText(OlActivity.this, s, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
