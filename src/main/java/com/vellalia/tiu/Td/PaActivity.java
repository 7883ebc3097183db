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

/** 90度变经弯头：大端宽转 90 度接小端宽，求缩进、斜接线长和斜接角。 */
public class PaActivity extends AppCompatActivity {
    private EditText bigInput, smallInput;
    private TextView resultA, resultB, resultC, t1, t2, t3;
    private TextView btn2, btn3;
    private Button button1;
    private RelativeLayout rl16, rl17;
    private ConfigUtil configUtil;
    private Td td;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pa);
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
        bigInput = findViewById(R.id.a1);
        smallInput = findViewById(R.id.a2);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        resultA = findViewById(R.id.c);
        resultB = findViewById(R.id.b);
        resultC = findViewById(R.id.x);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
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
                    String bigText = bigInput.getText().toString();
                    String smallText = smallInput.getText().toString();
                    if (TextUtils.isEmpty(bigText) || TextUtils.isEmpty(smallText)) {
                        toast("必须输入数字");
                        return;
                    }
                    btn3.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    loadData();
                    double big = Double.parseDouble(bigText);
                    double small = Double.parseDouble(smallText);
                    NumberFormat nf = new DecimalFormat("##.##");
                    // 缩进 A = W1 − W2，斜接线 B = √(W1² + W2²)，斜接角 = atan(W1/W2)（等宽时 45°）
                    if (big < small) {
                        toast("变经范围超出桥架大小");
                    }
                    String sa = nf.format(big - small);
                    String sb = nf.format(Math.sqrt(big * big + small * small));
                    String sc = nf.format(Math.toDegrees(Math.atan(big / small)));
                    resultA.setText("下料A = " + sa + "cm");
                    resultB.setText("下料B = " + sb + "cm");
                    resultC.setText("角度 = " + sc + "度");
                    t1.setText("下料A = " + sa + "cm");
                    t2.setText("下料B = " + sb + "cm");
                    t3.setText("角度 = " + sc + "度");
                }
            });
        }
    }

    private void loadData() {
        String cache = CacheaUtils.getString(getApplicationContext(), ApiConfig.Dpa);
        if (!TextUtils.isEmpty(cache)) {
            showDetails(new Gson().fromJson(cache, TdResponse.class).getData());
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("username", configUtil.getusername());
        params.put("yk", "想不到");
        client.post(getApplicationContext(), ApiConfig.Dpa, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                TdResponse tdResponse = new Gson().fromJson(result, TdResponse.class);
                if (tdResponse.getCode() == 200) {
                    showDetails(tdResponse.getData());
                    CacheaUtils.putString(getApplicationContext(), ApiConfig.Dpa, result);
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
        Toast toast = Toast.makeText(PaActivity.this, s, Toast.LENGTH_LONG);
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
