/*
 * Runs a form that takes five numeric measurements, computes a slope length, its angle and a cut
 * size from them, and writes the results to several text views. onCreate finishes the screen on
 * devices flagged as emulators, sends users with no stored account id to LoginActivity, and
 * otherwise attaches the submit handler. Each valid submit also calls loadData. loadData uses the
 * server reply cached under the endpoint URL, or else posts for one, and that reply's data object
 * sets the two extra buttons' targets and two background images. The data object sits in a field
 * that the button listeners read only when clicked.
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
 * Keeps every view reference in a field so that the submit listener and the loadData listeners,
 * which are created later, can reach them.
 */
public class OhActivity extends AppCompatActivity {

    /**
     * These five inputs are read as strings on submit; all of them must be non-empty and pass
     * CalculatorActivity.isNumber before any is parsed.
     */
    private EditText heightInput;
    private EditText baseInput;
    private EditText trayWidthInput;
    private EditText spanInput;
    private EditText lengthInput;
    private Button submitButton;
    private TextView gifButton;
    private TextView wbButton;
    /**
     * Result views are rewritten on each valid submit; a rejected submit only shows a toast, so
     * earlier results stay visible.
     */
    private TextView slopeText;
    private TextView angleText;
    private TextView cutLengthText;
    private TextView halfCutText;
    private TextView startHeightText;
    private TextView slopeResultText;
    private TextView totalCutText;
    private TextView midLengthText;
    /**
     * Supplies the stored account id checked in onCreate and the username that loadData posts.
     */
    private ConfigUtil configUtil;
    /**
     * Data object from the latest reply that was read; null until loadData first succeeds, and
     * read by the button listeners at click time, so a newer reply changes what they open.
     */
    private Td tdData;
    /**
     * Each layout keeps its existing background until its image from the reply arrives and
     * replaces it.
     */
    private RelativeLayout topPicLayout;
    private RelativeLayout bottomPicLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the window secure, so the system blocks screenshots of it and showing it on
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_oh);
        // True when any one of the four device checks reports a hit; the negated AND is the De
        // Morgan form of an OR over the four checks.
        if (!(!EmulatorDetectUtil.isEmulator(this) && !Android_ID_Utils.isFeatures() && !Android_ID_Utils.checkIsNotRealPhone() && !Android_ID_Utils.checkPipes())){
            Toast.makeText(getApplicationContext(),"虚拟器无法使用！",Toast.LENGTH_LONG).show();
            finish();
        }
        // The up arrow enabled here is handled in onOptionsItemSelected, which closes the screen.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setHomeButtonEnabled(true); // 允许图标也能响应点击事件
            actionBar.setDisplayHomeAsUpEnabled(true); // 显示返回小箭头
        }
        // Must be set before the id check below and before any submit, because loadData reads the
        // username from it.
        configUtil=ConfigUtil.getConfigUtil(getApplicationContext());
        heightInput = findViewById(R.id.a1);
        baseInput = findViewById(R.id.a2);
        trayWidthInput = findViewById(R.id.a3);
        spanInput = findViewById(R.id.a4);
        lengthInput = findViewById(R.id.a5);
        submitButton = findViewById(R.id.button1);
        gifButton = findViewById(R.id.text);
        wbButton = findViewById(R.id.btn3);
        slopeText = findViewById(R.id.c);
        angleText = findViewById(R.id.b);
        cutLengthText = findViewById(R.id.x);
        halfCutText = findViewById(R.id.x2);
        startHeightText = findViewById(R.id.t1);
        slopeResultText = findViewById(R.id.t2);
        totalCutText = findViewById(R.id.t3);
        midLengthText = findViewById(R.id.t4);
        topPicLayout = findViewById(R.id.rl16);
        bottomPicLayout = findViewById(R.id.rl17);
        // An empty stored id sends the user to LoginActivity and closes this screen; in that
        // branch no submit listener is attached.
        if(configUtil.getid().equals("")||configUtil.getid() == null){
            Toast.makeText(getApplicationContext(),"未登录账号！",Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }else {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strHeight = heightInput.getText().toString();
                    String strBase = baseInput.getText().toString();
                    String strTrayWidth = trayWidthInput.getText().toString();
                    String strSpan = spanInput.getText().toString();
                    String strLength = lengthInput.getText().toString();
                    // Accepts the click only when all five strings are non-empty and isNumber
                    // passes; any failure falls through to the centered toast in the else branch.
                    if (strHeight != null && strBase != null && strTrayWidth != null && strSpan != null && strLength != null && !strHeight.equals("") && !strBase.equals("") && !strTrayWidth.equals("") && !strSpan.equals("") && !strLength.equals("") && CalculatorActivity.isNumber(strHeight, strBase, strTrayWidth, strSpan, strLength)) {
                        // The two extra buttons become visible here, but this class gives them
                        // click listeners only once loadData has data, either at once from the
                        // cache or later from the server.
                        wbButton.setVisibility(View.VISIBLE);
                        gifButton.setVisibility(View.VISIBLE);
                        // Runs on every valid submit. With a cached reply it rewires the listeners
                        // and reloads the images; without one it posts again, so each submit made
                        // before a successful reply sends a new request.
                        loadData();
                        double dHeight = Double.parseDouble(strHeight);
                        double dBase = Double.parseDouble(strBase);
                        double dTrayWidth = Double.parseDouble(strTrayWidth);
                        double dSpan = Double.parseDouble(strSpan);
                        double dLength = Double.parseDouble(strLength);
                        // The pattern keeps at most two decimals and drops trailing zeros, so 50.0
                        // prints as 50 and 36.8699 as 36.87; integer digits are never cut.
                        NumberFormat numberFormat = new DecimalFormat("##.##");
                        // Hypotenuse of height and base: height 30 and base 40 give 50.
                        double slopeLength = Math.sqrt(Math.pow(dHeight, 2) + Math.pow(dBase, 2));
                        String slopeText1 = numberFormat.format(slopeLength);
                        slopeText.setText("斜坡C:" + slopeText1 + "cm");
                        // Angle in degrees: atan(30/40) is about 0.6435 rad, and 0.6435 × 180/π
                        // gives 36.87. A base of 0 gives Infinity and so 90 degrees; height and
                        // base both 0 give NaN.
                        double angle = Math.atan(dHeight / dBase) * 180 / Math.PI;
                        String angleText1 = numberFormat.format(angle);
                        angleText.setText("角度为:" + angleText1 + "度");
                        // Twice the tray width times the tangent of half the unrounded angle,
                        // turned back into radians: tray width 10 at 36.87 degrees gives 2 × 10 ×
                        // tan(18.43°) = 6.67, and the half shown below is 3.33.
                        double cutLength = dTrayWidth * 2 * Math.tan(angle / 2 * (Math.PI / 180));
                        String cutText1 = numberFormat.format(cutLength);
                        String halfText = numberFormat.format(cutLength / 2);
                        cutLengthText.setText(angleText1 + "度下料尺寸为:" + cutText1 + "cm");
                        halfCutText.setText("下料尺寸一边为:" + halfText + "cm");
                        // This difference is concatenated as a raw double and not formatted, so
                        // span 100 and base 40 print as 60.0, and fractional results can show long
                        // decimals.
                        startHeightText.setText("起坡:" + (dSpan - dBase) + "cm");
                        slopeResultText.setText("斜坡c:" + slopeText1 + "cm");
                        totalCutText.setText("下料总长:" + cutText1 + "cm");
                        // The length input is echoed as the parsed double, so 25 shows as 25.0.
                        midLengthText.setText("中间L值:" + dLength + "cm");
                    } else {
                        toast("必须输入数字");
                    }
                }
            });
        }
    }
    /**
     * Prefers the reply cached under the endpoint URL to a network request. This class writes that
     * cache only after a reply with code 200, so once such a reply has arrived, later calls never
     * post again.
     */
    private void loadData() {
        String json= CacheaUtils.getString(getApplicationContext(),"https://www.calc-service.example/ap/dii.php");
        if(!TextUtils.isEmpty(json)){
            Gson gson=new Gson();
            // Cached text is parsed with a plain Gson instance, whereas the network path uses
            // Response.parse.
            TdResponse responseObj=gson.fromJson(json,TdResponse.class);
            tdData=responseObj.getData();
            wbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj", tdData.getLj());
                    startActivity(intent);
                }

            });
            gifButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                    intent.putExtra("gif", tdData.getGif());
                    startActivity(intent);
                }
            });
            // Glide loads each URL as a Bitmap and passes it to onResourceReady, which wraps it in
            // a BitmapDrawable and sets it as the layout background. The two loads are independent
            // and can finish in either order.
            String picb=tdData.getPicb();
            Glide.with(this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(resource);
                    topPicLayout.setBackground(drawable);
                }
            });
            String picc=tdData.getPicc();
            Glide.with(this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Drawable drawable = new BitmapDrawable(resource);
                    bottomPicLayout.setBackground(drawable);
                }
            });
        }else {
            // 创建请求客户端
            AsyncHttpClient client = new AsyncHttpClient();
            // 设置请求参数
            RequestParams params = new RequestParams();
            // 添加请求参数
            params.put("username", configUtil.getusername());
            // A fixed value sent with every request, alongside the stored username.
            params.put("yk", "想不到");
            // The request runs asynchronously; one of the callbacks below handles the result when
            // it completes.
            client.post(getApplicationContext(), "https://www.calc-service.example/ap/dii.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Glide.with fails for an activity that is already destroyed, so this check
                    // must stay ahead of the image loads below.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // 处理请求成功后的响应
                    String html = new String(responseBody); // 响应的字符串
                    TdResponse responseObj=Response.parse(html,TdResponse.class);
                    if (responseObj == null) {//读不出的回答按请求失败处理
                        // Reuses the failure path with a null Throwable, so onFailure must not
                        // depend on its error argument.
                        onFailure(statusCode, headers, responseBody, null);
                    } else if(responseObj.getCode() == 200){
                        tdData=responseObj.getData();
                        gifButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif", tdData.getGif());
                                startActivity(intent);
                            }
                        });
                        wbButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj", tdData.getLj());
                                startActivity(intent);
                            }

                        });
                        String picb=tdData.getPicb();
                        // OhActivity.this is needed here because a bare this inside the handler
                        // would be the anonymous handler.
                        Glide.with(OhActivity.this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                topPicLayout.setBackground(drawable);
                            }
                        });
                        String picc=tdData.getPicc();
                        Glide.with(OhActivity.this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                bottomPicLayout.setBackground(drawable);
                            }
                        });
                        // Stored under the same URL string that loadData looks up, so the two
                        // strings must match exactly for later calls to hit the cache.
                        CacheaUtils.putString(getApplicationContext(),"https://www.calc-service.example/ap/dii.php",html);
                    }else if(responseObj.getCode() ==400){
                        Toast.makeText(getApplicationContext(),"错误",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Shown for transport failures and, through the null-parse branch above, for
                    // bodies that cannot be read.
                    Toast.makeText(getApplicationContext(),"无网络",Toast.LENGTH_SHORT).show();
                }

            });
        }
    }
    /**
     * Long toast centered on screen, used here for rejected input.
     */
    private void toast(String info) {
        Toast toast = Toast.makeText(this, info, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here, by closing the screen; all other items go to the
        // superclass.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
