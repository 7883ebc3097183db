/*
 * Rectangle-fold calculator screen that follows the same device check, saved-login check and
 * content loading as the slope screen. It takes two inputs, a side length and a second value. It
 * prints both back and derives e from the second value. Each valid press of button1 reveals btn2
 * and btn3 and calls loadContent. loadContent fills td from a cached JSON reply or a POST keyed by
 * its own URL, binds the two buttons, and loads three backgrounds into rl16, rl17 and rl18. Only
 * replies with code 200 are cached.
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

public class DcpActivity extends AppCompatActivity {
    /**
     * Shown on each valid calculation; listeners are attached only in loadContent after td has a
     * value.
     */
    private TextView btn2,btn3;
    /**
     * sideInput is printed back as a and b; valueInput is printed as c and d and is the only input
     * used to compute e.
     */
    private EditText sideInput,valueInput;
    private TextView sideText,labelBText,diagonalText;
    private Button button1;
    /**
     * The label set repeats the values shown in sideText, labelBText and diagonalText, with the
     * second value also shown as the fold point.
     */
    private TextView foldPointText,eLabelText,sideLabelText;
    /**
     * Receive the pica, picb and picc images respectively as backgrounds.
     */
    private RelativeLayout rl16,rl17,rl18;
    private ConfigUtil configUtil;

    /**
     * Assigned in both branches of loadContent and read by the button listeners only when they are
     * clicked.
     */
    private Td td;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the window secure, so its contents are excluded from screenshots and non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_dcp);
		// 模拟器检测
        boolean emulator = EmulatorDetectUtil.isEmulator(this);
        // Any one check failing shows the toast and calls finish(), which only requests closing.
        // onCreate keeps running after it.
        if (emulator || Android_ID_Utils.isFeatures() || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()){
            Toast.makeText(getApplicationContext(),"虚拟器无法使用！",Toast.LENGTH_LONG).show();
            finish();
        }

        // Enables the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
        ActionBar ab=getSupportActionBar();
        if(ab!=null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        // Inputs use layout ids a and e; outputs use c, b, x and t1 to t3.
        sideInput=findViewById(R.id.a);
        valueInput=findViewById(R.id.e);
        button1=findViewById(R.id.button1);
        btn2=findViewById(R.id.text);
        btn3=findViewById(R.id.btn3);
        sideText=findViewById(R.id.c);
        labelBText=findViewById(R.id.b);
        diagonalText=findViewById(R.id.x);
        foldPointText=findViewById(R.id.t1);
        eLabelText=findViewById(R.id.t2);
        sideLabelText=findViewById(R.id.t3);
        rl16=findViewById(R.id.rl16);
        rl17=findViewById(R.id.rl17);
        rl18=findViewById(R.id.rl18);




        // A non-empty saved id counts as logged in and enables button1. Otherwise the user is sent
        // to LoginActivity and this screen finishes.
        if(!configUtil.getid().equals("") && configUtil.getid() != null) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String sideStr = sideInput.getText().toString();
                    String valueStr = valueInput.getText().toString();
                    // Both strings must be non-empty and pass CalculatorActivity.isNumber before
                    // parsing. On failure only the centred toast appears.
                    if (sideStr != null && valueStr != null && !sideStr.equals("") && !valueStr.equals("") && CalculatorActivity.isNumber(sideStr, valueStr)) {
                        btn3.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);

                        // Runs on every valid press. With an empty cache each press sends a fresh
                        // POST, and the buttons get their actions only when it succeeds.
                        loadContent();

                        double side = Double.parseDouble(sideStr);
                        double value = Double.parseDouble(valueStr);
                        // e is the second value times 1.414: an input of 50 gives 70.7.
                        double diagonal = value * 1.414;
                        // At most two decimals with trailing zeros dropped, so 50 · 1.414 = 70.7
                        // prints as 70.7 and 100 · 1.414 as 141.4.
                        NumberFormat nf = new DecimalFormat("##.##");

                        String diagonalResult = nf.format(diagonal);
                        // side and value are concatenated as raw doubles, not through nf, so an
                        // input of 12 shows as 12.0. Only e goes through the two-decimal format.
                        sideText.setText("a = b = " + side+"cm");
                        labelBText.setText("c = d = " + value+"cm");
                        diagonalText.setText("e = " + diagonalResult+"cm");//保留两位小数
                        // The fold point repeats the second value unchanged.
                        foldPointText.setText("折弯点:" + value+"cm");
                        eLabelText.setText("e = :" + diagonalResult+"cm");
                        sideLabelText.setText("a = b = :" + side+"cm");

                    } else {
                        toast("必须输入数字");
                    }

                }
            });
        }
        else {
            // Without a saved id the user is sent to login and this screen closes.
            Toast.makeText(getApplicationContext(),"未登录账号！", Toast.LENGTH_LONG).show();
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(login);
            finish();
        }



    }

    /**
     * Checks the cached string under its URL first and posts only when it is null or empty. Both
     * paths set td, wire btn2 and btn3, and start three background loads.
     */
    private void loadContent() {
        String response =  CacheaUtils.getString(getApplicationContext(),"https://api.calc.example/ap/dcc.php");
        if (!TextUtils.isEmpty(response)){
            Gson gson = new Gson();
            // The cached JSON goes straight through Gson with no code check. This class writes it
            // only after a 200 reply.
            TdResponse cache = gson.fromJson(response,TdResponse.class);
            td = cache.getData();


            // The listeners fetch td's values at click time, so they follow any later
            // reassignment.
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent wb = new Intent(getApplicationContext(), WbActivity.class);
                    wb.putExtra("lj",td.getLj());
                    startActivity(wb);
                }
            });

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent gifView = new Intent(getApplicationContext(), GifActivity.class);
                    gifView.putExtra("gif",td.getGif());
                    startActivity(gifView);
                }
            });


            // Each of the three loads targets its own layout: pica to rl16, picb to rl17 and picc
            // to rl18. A target acts only once its bitmap is ready.
            String urla = td.getPica();
            //通过Glide加载网络图片并设置背景
            Glide.with(this)
                    .asBitmap()
                    .load(urla)
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                  Drawable background = new BitmapDrawable(bitmap);
                                  rl16.setBackground(background);
                              }
                          }
                    );
            String urlb = td.getPicb();
            //通过Glide加载网络图片并设置背景
            Glide.with(this)
                    .asBitmap()
                    .load(urlb)
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                  Drawable background = new BitmapDrawable(bitmap);
                                  rl17.setBackground(background);
                              }
                          }
                    );
            String urlc = td.getPicc();
            //通过Glide加载网络图片并设置背景
            Glide.with(this)
                    .asBitmap()
                    .load(urlc)
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                  Drawable background = new BitmapDrawable(bitmap);
                                  rl18.setBackground(background);
                              }
                          }
                    );
        }else{
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Sends the saved username and a fixed yk value as form parameters.
            params.put("username", configUtil.getusername());

            //设置两个请求参数
            String yk = "想不到";
            params.put("yk",yk);
            //发送
            client.post(getApplicationContext(),"https://api.calc.example/ap/dcc.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    String response =  new String(responseBody);
                    // A null result from Response.parse is passed on to onFailure.
                    TdResponse tdResponse = Response.parse(response,TdResponse.class);
                    if (tdResponse == null) {//读不出的回答按请求失败处理
                        onFailure(statusCode, headers, responseBody, null);
                    } else if(tdResponse.getCode()==200){
                        td = tdResponse.getData();


                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent gifView = new Intent(getApplicationContext(), GifActivity.class);
                                gifView.putExtra("gif",td.getGif());
                                startActivity(gifView);
                            }
                        });

                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent wb = new Intent(getApplicationContext(), WbActivity.class);
                                wb.putExtra("lj",td.getLj());
                                startActivity(wb);
                            }
                        });


                        String urla = td.getPica();
                        //通过Glide加载网络图片并设置背景
                        Glide.with(DcpActivity.this)
                                .asBitmap()
                                .load(urla)
                                .into(new SimpleTarget<Bitmap>() {
                                          @Override
                                          public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                              Drawable background = new BitmapDrawable(bitmap);
                                              rl16.setBackground(background);
                                          }
                                      }
                                );
                        String urlb = td.getPicb();
                        //通过Glide加载网络图片并设置背景
                        Glide.with(DcpActivity.this)
                                .asBitmap()
                                .load(urlb)
                                .into(new SimpleTarget<Bitmap>() {
                                          @Override
                                          public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                              Drawable background = new BitmapDrawable(bitmap);
                                              rl17.setBackground(background);
                                          }
                                      }
                                );
                        String urlc = td.getPicc();
                        //通过Glide加载网络图片并设置背景
                        Glide.with(DcpActivity.this)
                                .asBitmap()
                                .load(urlc)
                                .into(new SimpleTarget<Bitmap>() {
                                          @Override
                                          public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                              Drawable background = new BitmapDrawable(bitmap);
                                              rl18.setBackground(background);
                                          }
                                      }
                                );
                        CacheaUtils.putString(getApplicationContext(),"https://api.calc.example/ap/dcc.php",response);
                    }else if (tdResponse.getCode()==400){
                        Toast.makeText(getApplicationContext(),"错误",Toast.LENGTH_SHORT).show();
                    }




                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // One toast covers network failures and unreadable bodies alike, and the error
                    // argument may be null.
                    Toast.makeText(getApplicationContext(),"无网络",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 在屏幕中央显示提示
     */
    private void toast(String message){
        // Centred long toast used for the non-numeric input message.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen and returns true; other items fall through to the
        // superclass.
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
