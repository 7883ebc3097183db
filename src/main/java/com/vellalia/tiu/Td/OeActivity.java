/*
 * Computes a cut length, its half, a slope length and a middle length L from three numeric inputs,
 * but only when a login id is stored. A valid press makes the two link buttons visible and calls
 * loadContent. loadContent sets td from a cached reply or a POST to its own endpoint and loads two
 * background images. The btn2 and btn3 listeners read td only when tapped. Unlike OdaActivity, the
 * middle length subtracts ab twice, and this screen uses its own layout and endpoint.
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

public class OeActivity extends AppCompatActivity {

    private Button button1;
    /**
     * Inputs read by the calculate handler: e gives the cut length, ab gives the slope and is
     * subtracted twice for L, and zc is the total length.
     */
    private EditText e,zc,ab;
    private ConfigUtil configUtil;
    /**
     * btn2 and btn3 act as buttons that a valid calculation reveals; the other views are result
     * labels.
     */
    private TextView btn2,btn3,c,b,x,x2,t1, t2, t3, t4;
    /**
     * Assigned only inside loadContent; the click listeners dereference it when tapped.
     */
    private Td td;
    /**
     * Receive the picb and picc images as backgrounds.
     */
    private RelativeLayout rl16,rl17;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Secure flag keeps the screen out of screenshots and recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_oe);


        //防模拟器
        if (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures() || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()) {

            // A positive result from any device check shows a long toast and finishes the
            // activity.
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }


        // The Up arrow is handled in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The stored id gates the calculator, and the username is sent with the content POST.
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());

        e = findViewById(R.id.e);
        zc = findViewById(R.id.zc);
        ab = findViewById(R.id.ab);

        button1 = findViewById(R.id.button1);
        // btn2 comes from the view with id text.
        btn2 = findViewById(R.id.text);
        btn3 = findViewById(R.id.btn3);
        c = findViewById(R.id.c);
        b = findViewById(R.id.b);
        x = findViewById(R.id.x);
        x2 = findViewById(R.id.x2);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);

        rl16 = findViewById(R.id.rl16);
        rl17 = findViewById(R.id.rl17);


        // Without a non-empty stored id, no calculate listener is set and the user is redirected
        // to login.
        if (!configUtil.getid().equals("") && configUtil.getid() != null) {


            button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Current field text is read on each press.
                String ex = e.getText().toString();
                String abx = ab.getText().toString();
                String zcx = zc.getText().toString();

                // Parsing happens only after all three strings are non-empty and pass isNumber;
                // otherwise a centered toast asks for numbers.
                if (ex!=null && abx!=null && zcx!=null && !ex.equals("") && !abx.equals("") && !zcx.equals("") && CalculatorActivity.isNumber(ex, abx, zcx)){


                btn3.setVisibility(View.VISIBLE);//按钮
                btn2.setVisibility(View.VISIBLE);//按钮


                // Runs on every valid press; until a code-200 reply is cached, each press posts
                // again.
                loadContent();

                // These locals hide the EditText fields for the rest of the handler.
                double e = Double.parseDouble(ex);
                double ab = Double.parseDouble(abx);
                double zc = Double.parseDouble(zcx);

                // At most two decimals, with trailing zeros dropped: 30.0 prints as 30.
                NumberFormat format = new DecimalFormat("##.##");

                // Example: e = 50 gives cutLength 41.4 and a half of 20.7.
                double cutLength = e*0.828;

                // Example: ab = 10 gives a slope length of 14.14.
                double slopeLength = ab*1.414;

                //下料一半
                double lengthd = cutLength/2;

                // Example: zc = 50 and ab = 10 give L = 30; zc = 15 gives -5.
                double lengthb = zc - ab - ab;

                // This only warns when zc is under twice ab; the negative L is still formatted and
                // shown.
                if (zc<ab+ab){
                    toast("总长必须大于a/b值");
                }


                String c2 = format.format(slopeLength);
                c.setText("斜坡c:"+c2+"cm");

                // The label shows L rather than a fold point; t2 repeats it as the middle L.
                String b2 = format.format(lengthb);
                b.setText(" L ："+b2+"cm");


                String lengthc4 = format.format(cutLength);
                String lengthd2 = format.format(lengthd);
                x.setText("下料:"+lengthc4+"cm");
                x2.setText("下料一半:"+lengthd2+"cm");

                // The summary order is slope, middle L, total cut, then half cut.
                t1.setText("斜坡c:"+c2+"cm");
                t2.setText("中间L:"+b2+"cm");
                t3.setText("下料总长:"+lengthc4+"cm");
                t4.setText("下料一半:"+lengthd2+"cm");

                } else {
                    toast("必须输入数字");
                    return;
                }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Uses the reply cached under this screen's endpoint when there is one, otherwise POSTs; only
     * code 200 is cached.
     */
    private void loadContent(){
        //静态 不需要加载了 直接绑定数据
        String result = CacheaUtils.getString(getApplicationContext(), "https://www.service.example/ap/dff.php");
        if (!TextUtils.isEmpty(result)) {
            // 有缓存内容，则先加载显示内容
            TdResponse response = new Gson().fromJson(result, TdResponse.class);
            // Cached text is read straight into TdResponse with Gson.
            td = response.getData();

            // The listener passes td's lj value to WbActivity as extra lj.
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj",td.getLj());
                    startActivity(intent);
                }
            });

            //使用 Gif
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                    intent.putExtra("gif",td.getGif());
                    startActivity(intent);
                }
            });


            // picb is decoded to a Bitmap and set as rl16's background through a BitmapDrawable.
            String picb = td.getPicb();
            Glide.with(this).asBitmap().load(picb).
            into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // 通过resource参数获取图片的Bitmap对象
            // 然后将Bitmap转换成Drawable，再设置RelativeLayout布局的背景
            Drawable photo = new BitmapDrawable(resource);
            rl16.setBackground(photo);
            }
            });


            // picc is handled the same way for rl17.
            String picc = td.getPicc();
            Glide.with(this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // 通过resource参数获取图片的Bitmap对象
                    // 然后将Bitmap转换成Drawable，再设置RelativeLayout布局的背景
                    Drawable photo = new BitmapDrawable(resource);
                    rl17.setBackground(photo);
                    }
                });

        } else {
            // A fresh client per call posts the username and a fixed yk value to the URL that is
            // also the cache key.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("username", configUtil.getusername());
            params.put("yk", "想不到");
            client.post(getApplicationContext(), "https://www.service.example/ap/dff.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A reply arriving after the screen is destroyed is dropped before any binding
                    // or caching.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    // Default charset decoding.
                    String responseStr = new String(responseBody);
                    TdResponse response = Response.parse(responseStr, TdResponse.class);
                    if (response == null) {//读不出的回答按请求失败处理
                        // A null Throwable routes an unparsable reply to the no-network toast.
                        onFailure(statusCode, headers, responseBody, null);
                    } else if (response.getCode() == 200) {//成功

                        td = response.getData();//回传数据
                        //使用 Gif
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif",td.getGif());
                                startActivity(intent);
                            }
                        });

                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj",td.getLj());
                                startActivity(intent);
                            }
                        });


                        // OeActivity.this is needed because this refers to the response handler
                        // here.
                        String picb = td.getPicb();
                        Glide.with(OeActivity.this).asBitmap().load(picb).
                                into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // 通过resource参数获取图片的Bitmap对象
                                        // 然后将Bitmap转换成Drawable，再设置RelativeLayout布局的背景
                                        Drawable photo = new BitmapDrawable(resource);
                                        rl16.setBackground(photo);
                                    }
                                });


                        String picc = td.getPicc();
                        Glide.with(OeActivity.this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // 通过resource参数获取图片的Bitmap对象
                                // 然后将Bitmap转换成Drawable，再设置RelativeLayout布局的背景
                                Drawable photo = new BitmapDrawable(resource);
                                rl17.setBackground(photo);
                            }
                        });


                        // Storing the raw reply makes later calls take the cached branch.
                        CacheaUtils.putString(getApplicationContext(), "https://www.service.example/ap/dff.php", responseStr);

                    } else if (response.getCode() == 400) {
                        // Only code 400 gets a message; other codes do nothing.
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }



                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Covers transport failures and unreadable replies.
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
    /**
     * Centered long toast used for input warnings.
     */
    private void toast(String text) {
        Toast toast=Toast.makeText(OeActivity.this,text,Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this activity; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
