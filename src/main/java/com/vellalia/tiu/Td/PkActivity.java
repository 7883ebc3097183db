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

/**
 * 垂直左下弯通3D：主桥架宽A、边高B，向下弯90度。
 */
public class PkActivity extends AppCompatActivity {
    private EditText inputA, inputB;
    private Button button1;
    private TextView btn2, btn3;
    private TextView labelA, labelB, resultC, resultSubC, resultFill, resultSubB;
    private TextView lineA, lineB, lineC, lineSubC, lineFill, lineSubB;
    private RelativeLayout layoutPicA, layoutPicB, layoutPicC, layoutPicD;
    private ConfigUtil configUtil;
    private Td tdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pk);
        //模拟器检测与判断
        if (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures() ||
                Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        inputA = findViewById(R.id.a1);
        inputB = findViewById(R.id.a2);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        labelA = findViewById(R.id.c);
        labelB = findViewById(R.id.b);
        resultC = findViewById(R.id.x);
        resultSubC = findViewById(R.id.x2);
        resultFill = findViewById(R.id.x3);
        resultSubB = findViewById(R.id.x4);
        lineA = findViewById(R.id.t1);
        lineB = findViewById(R.id.t2);
        lineC = findViewById(R.id.t3);
        lineSubC = findViewById(R.id.t4);
        lineFill = findViewById(R.id.t5);
        lineSubB = findViewById(R.id.t6);
        layoutPicA = findViewById(R.id.rl16);
        layoutPicB = findViewById(R.id.rl17);
        layoutPicC = findViewById(R.id.rl18);
        layoutPicD = findViewById(R.id.rl19);
        if (configUtil.getid().equals("") || configUtil.getid() == null) {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calculate();
                }
            });
        }
    }

    private void calculate() {
        String width = inputA.getText().toString();
        String side = inputB.getText().toString();
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(side)) {
            toast("必须输入数字");
            return;
        }
        btn3.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        loadData();
        DecimalFormat df = new DecimalFormat("##.##");
        double A = Double.parseDouble(width);
        double B = Double.parseDouble(side);
        // 侧板45度斜切 C = 1.414·B；向下弯时侧板上口张开 2·B·tan45° = 2·B，用补料X补上
        String C = df.format(1.414 * B);
        show(labelA, lineA, "主桥架A = " + df.format(A) + "cm");
        show(labelB, lineB, "主桥架B = " + df.format(B) + "cm");
        show(resultC, lineC, "主桥架C = " + C + "cm");
        show(resultSubC, lineSubC, "次桥架C = " + C + "cm");
        show(resultFill, lineFill, "补料X = " + df.format(2 * B) + "cm");
        show(resultSubB, lineSubB, "次桥架B = " + df.format(B) + "cm");
    }

    //结果写在两处：c/b/x.. 与 t1..
    private void show(TextView label, TextView line, String text) {
        label.setText(text);
        line.setText(text);
    }

    //图解、动图和教程：先读缓存，没有缓存再请求
    private void loadData() {
        String dataJson = CacheaUtils.getString(getApplicationContext(), ApiConfig.Dpk);
        if (!TextUtils.isEmpty(dataJson)) {
            showData(new Gson().fromJson(dataJson, TdResponse.class).getData());
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("username", configUtil.getusername());
        params.put("yk", "YOUR_YK_SECRET");
        client.post(getApplicationContext(), ApiConfig.Dpk, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                TdResponse tdResponse = new Gson().fromJson(json, TdResponse.class);
                if (tdResponse.getCode() == 200) {
                    showData(tdResponse.getData());
                    CacheaUtils.putString(getApplicationContext(), ApiConfig.Dpk, json);
                } else if (tdResponse.getCode() == 400) {
                    Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showData(Td data) {
        tdInfo = data;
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
                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                intent.putExtra("gif", tdInfo.getGif());
                startActivity(intent);
            }
        });
        setPicture(tdInfo.getPica(), layoutPicA);
        setPicture(tdInfo.getPicb(), layoutPicB);
        setPicture(tdInfo.getPicc(), layoutPicC);
        setPicture(tdInfo.getPicd(), layoutPicD);
    }

    private void setPicture(String pic, final RelativeLayout layout) {
        Glide.with(this).asBitmap().load(pic).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                layout.setBackground(new BitmapDrawable(getResources(), resource));
            }
        });
    }

    //中央显示弹窗
    private void toast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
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
