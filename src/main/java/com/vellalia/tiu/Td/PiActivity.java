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
 * 垂直上弯通3D(第二种做法)：按弯角 b 在侧板开V口，主桥架宽A、边高B。
 */
public class PiActivity extends AppCompatActivity {
    private EditText inputA, inputB, inputAngle;
    private Button button1;
    private TextView btn2, btn3;
    private TextView labelA, labelB, resultX, resultHalf, resultC;
    private TextView lineA, lineB, lineX, lineHalf, lineC;
    private RelativeLayout layoutPicA, layoutPicB, layoutPicC, layoutPicD;
    private ConfigUtil configUtil;
    private Td tdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pi);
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
        inputAngle = findViewById(R.id.a3);
        button1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        labelA = findViewById(R.id.c);
        labelB = findViewById(R.id.b);
        resultX = findViewById(R.id.x);
        resultHalf = findViewById(R.id.x2);
        resultC = findViewById(R.id.x3);
        lineA = findViewById(R.id.t1);
        lineB = findViewById(R.id.t2);
        lineX = findViewById(R.id.t3);
        lineHalf = findViewById(R.id.t4);
        lineC = findViewById(R.id.t5);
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
        String angle = inputAngle.getText().toString();
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(side) || TextUtils.isEmpty(angle)) {
            toast("必须输入数字");
            return;
        }
        btn3.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        loadData();
        DecimalFormat df = new DecimalFormat("##.##");
        double A = Double.parseDouble(width);
        double B = Double.parseDouble(side);
        double half = Double.parseDouble(angle) / 2 * Math.PI / 180;
        // V口宽 X = 2·B·tan(b/2)（同 OaActivity 的下料），斜边 C = B / cos(b/2)，90度时即 1.414·B
        double X = 2 * B * Math.tan(half);
        show(labelA, lineA, "主桥架A = " + df.format(A) + "cm");
        show(labelB, lineB, "主桥架B = " + df.format(B) + "cm");
        show(resultX, lineX, "下料X = " + df.format(X) + "cm");
        show(resultHalf, lineHalf, "下料一半 = " + df.format(X / 2) + "cm");
        show(resultC, lineC, "斜边C = " + df.format(B / Math.cos(half)) + "cm");
    }

    //结果写在两处：c/b/x.. 与 t1..
    private void show(TextView label, TextView line, String text) {
        label.setText(text);
        line.setText(text);
    }

    //图解、动图和教程：先读缓存，没有缓存再请求
    private void loadData() {
        String dataJson = CacheaUtils.getString(getApplicationContext(), ApiConfig.Dpi);
        if (!TextUtils.isEmpty(dataJson)) {
            showData(new Gson().fromJson(dataJson, TdResponse.class).getData());
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("username", configUtil.getusername());
        params.put("yk", "YOUR_YK_SECRET");
        client.post(getApplicationContext(), ApiConfig.Dpi, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                TdResponse tdResponse = new Gson().fromJson(json, TdResponse.class);
                if (tdResponse.getCode() == 200) {
                    showData(tdResponse.getData());
                    CacheaUtils.putString(getApplicationContext(), ApiConfig.Dpi, json);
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
