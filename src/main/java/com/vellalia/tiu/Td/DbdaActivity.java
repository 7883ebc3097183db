/*
 * Rectangle-slope calculator screen. It runs a device check, then a saved-login check, then reads
 * height, angle, width and total length. From these it shows slope length, horizontal run, start
 * of slope and cut length, in two sets of labels. Each valid press of button1 reveals btn2 and
 * btn3 and calls loadContent. loadContent fills td from a cached JSON string keyed by the request
 * URL, or from a POST to that URL. It then binds btn2 and btn3 to GifActivity and WbActivity and
 * loads backgrounds into rl16 and rl17. Only a reply with code 200 is cached, so later presses
 * read the cache instead of posting again.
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

public class DbdaActivity extends AppCompatActivity {
    /**
     * Made visible on every valid calculation, but this class attaches click listeners to them
     * only inside loadContent once td is set.
     */
    private TextView btn2,btn3;
    private EditText heightInput,angleInput,widthInput,totalLengthInput;
    /**
     * First result set: slope c, horizontal b, cut length and half cut length, each written as a
     * labelled value with a cm suffix.
     */
    private TextView slopeText,horizontalText,cutLengthText,halfCutLengthText;
    private RelativeLayout rl16,rl17;
    private Button button1;
    /**
     * Second result set. slopeLabelText and halfCutLengthLabelText receive the same formatted
     * strings as slopeText and halfCutLengthText, so both sets always agree.
     */
    private TextView startSlopeText,slopeLabelText,totalCutLengthText,halfCutLengthLabelText;
    private ConfigUtil configUtil;

    /**
     * Set from the response data in loadContent and read by the btn2 and btn3 listeners at click
     * time, so a newer reply changes what both buttons open.
     */
    private Td td;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_dbda);
				// 模拟器检测
        boolean emulator = EmulatorDetectUtil.isEmulator(this);
        // Any one of the four checks is enough to show the toast and call finish(). finish() only
        // asks the system to close the activity, so the rest of onCreate still runs.
        if (emulator || Android_ID_Utils.isFeatures() || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes()){
            Toast.makeText(getApplicationContext(),"虚拟器无法使用！",Toast.LENGTH_LONG).show();
            finish();
        }

        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        ActionBar ab=getSupportActionBar();
        if(ab!=null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // ConfigUtil supplies the saved id used for the login check and the username sent in
        // loadContent's POST.
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        // Inputs come from layout ids a, d, e and zc; outputs go to c, b, x, x2 and t1 to t4.
        heightInput=findViewById(R.id.a);
        angleInput=findViewById(R.id.d);
        widthInput=findViewById(R.id.e);
        totalLengthInput=findViewById(R.id.zc);
        button1=findViewById(R.id.button1);
        btn2=findViewById(R.id.text);
        btn3=findViewById(R.id.btn3);
        slopeText=findViewById(R.id.c);
        horizontalText=findViewById(R.id.b);
        cutLengthText=findViewById(R.id.x);
        halfCutLengthText=findViewById(R.id.x2);
        startSlopeText=findViewById(R.id.t1);
        slopeLabelText=findViewById(R.id.t2);
        totalCutLengthText=findViewById(R.id.t3);
        halfCutLengthLabelText=findViewById(R.id.t4);
        rl16=findViewById(R.id.rl16);
        rl17=findViewById(R.id.rl17);




        // A non-empty saved id counts as logged in, and only then does button1 get a listener.
        // Otherwise a toast appears, LoginActivity starts and this screen closes.
        if(!configUtil.getid().equals("") && configUtil.getid() != null) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String heightStr = heightInput.getText().toString();
                    String angleStr = angleInput.getText().toString();
                    String widthStr = widthInput.getText().toString();
                    String totalLengthStr = totalLengthInput.getText().toString();
                    // All four strings must be non-empty and pass CalculatorActivity.isNumber
                    // before parseDouble runs. Otherwise only the toast asking for numbers appears
                    // and no view changes.
                    if (heightStr != null && angleStr != null && widthStr != null && totalLengthStr != null && !heightStr.equals("") && !angleStr.equals("") && !widthStr.equals("") && !totalLengthStr.equals("") && CalculatorActivity.isNumber(heightStr, angleStr, widthStr, totalLengthStr)) {
                        btn3.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);

                        // Called before the maths on every valid press. Without a cached reply,
                        // each press sends a new POST whose result arrives later, so the buttons
                        // may have no action for a short time.
                        loadContent();

                        double height = Double.parseDouble(heightStr);
                        double angle = Double.parseDouble(angleStr);
                        double width = Double.parseDouble(widthStr);
                        double totalLength = Double.parseDouble(totalLengthStr);

                        // "##.##" keeps at most two decimals and drops trailing zeros, rounding
                        // half-even by DecimalFormat's default. So 173.2050 shows as 173.21 and
                        // 200.0 as 200.
                        NumberFormat nf = new DecimalFormat("##.##");
//                        Math.tan() Math.cos() 得带弧度 不是角度
                        double slope = height / Math.cos((90 - angle) * 0.017453292519943295);
                        // Pythagoras on slope and height: the example gives sqrt(200² − 100²) ≈
                        // 173.21.
                        double horizontal = Math.sqrt(Math.pow(slope, 2) - Math.pow(height, 2));
                        double startSlope = totalLength - horizontal;
                        // A total length of 150 gives 150 − 173.21 = −23.21, which raises this
                        // warning. The calculation still continues and the negative start value is
                        // displayed.
                        if (startSlope < 0) {
                            toast("有数值为负！角度与总长输入有误");
                        }
                        // Cut length is 2 · width · tan(angle / 2). Width 10 and angle 30 give 20
                        // · tan 15° ≈ 5.36, and the half shown below is 2.68.
                        double cutLength = (width * 2) * Math.tan((angle / 2) * 0.017453292519943295);
                        String slopeResult = nf.format(slope);
                        slopeText.setText("斜坡c:" + slopeResult + "cm");
                        String horizontalResult = nf.format(horizontal);
                        horizontalText.setText("水平b：" + horizontalResult + "cm");
                        String cutLengthResult = nf.format(cutLength);
                        String halfCutLengthResult = nf.format(cutLength / 2);
                        cutLengthText.setText("下料:" + cutLengthResult + "cm");
                        halfCutLengthText.setText("下料一半:" + halfCutLengthResult + "cm");
                        String startSlopeResult = nf.format(startSlope);
                        startSlopeText.setText("起坡:" + startSlopeResult + "cm");
                        slopeLabelText.setText("斜坡c:" + slopeResult + "cm");
                        totalCutLengthText.setText("下料总长:" + cutLengthResult + "cm");
                        halfCutLengthLabelText.setText("下料一半:" + halfCutLengthResult + "cm");
                    } else {
                        toast("必须输入数字");
                    }

                }
            });
        }
        else {
            // The not-logged-in branch sends the user to LoginActivity and closes this screen, so
            // button1 never gets a listener here.
            Toast.makeText(getApplicationContext(),"未登录账号！", Toast.LENGTH_LONG).show();
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(login);
            finish();
        }



    }

    /**
     * Reads the cache keyed by the request URL first. It posts to that URL only when
     * TextUtils.isEmpty finds the cached string null or empty. Either path ends by setting td,
     * wiring btn2 and btn3, and loading the rl16 and rl17 backgrounds.
     */
    private void loadContent() {
        String response =  CacheaUtils.getString(getApplicationContext(),"https://api.calc.example/ap/dbb.php");
        if (!TextUtils.isEmpty(response)){
            Gson gson = new Gson();
            // The cached text is parsed straight into TdResponse and its code is not checked.
            // Within this class, it is stored only after a 200 reply.
            TdResponse cache = gson.fromJson(response,TdResponse.class);
            td = cache.getData();


            // The listeners read td when clicked rather than capturing a value, so they always use
            // the latest assignment.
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


            // Glide.with(this) ties these loads to this activity's lifecycle. Each SimpleTarget
            // swaps the RelativeLayout background only when its bitmap is ready.
            String urlb = td.getPicb();
            //通过Glide加载网络图片并设置背景
            Glide.with(this)
                    .asBitmap()
                    .load(urlb)
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                  Drawable background = new BitmapDrawable(bitmap);
                                  rl16.setBackground(background);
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
                                  rl17.setBackground(background);
                              }
                          }
                    );
        }else{
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The POST carries the saved username and a fixed yk value.
            params.put("username", configUtil.getusername());

            //设置两个请求参数
            String yk = "想不到";
            params.put("yk",yk);
            //发送
            client.post(getApplicationContext(),"https://api.calc.example/ap/dbb.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    String response =  new String(responseBody);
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


                        String urlb = td.getPicb();
                        //通过Glide加载网络图片并设置背景
                        Glide.with(DbdaActivity.this)
                                .asBitmap()
                                .load(urlb)
                                .into(new SimpleTarget<Bitmap>() {
                                          @Override
                                          public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                              Drawable background = new BitmapDrawable(bitmap);
                                              rl16.setBackground(background);
                                          }
                                      }
                                );
                        String urlc = td.getPicc();
                        //通过Glide加载网络图片并设置背景
                        Glide.with(DbdaActivity.this)
                                .asBitmap()
                                .load(urlc)
                                .into(new SimpleTarget<Bitmap>() {
                                          @Override
                                          public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                              Drawable background = new BitmapDrawable(bitmap);
                                              rl17.setBackground(background);
                                          }
                                      }
                                );
                        CacheaUtils.putString(getApplicationContext(),"https://api.calc.example/ap/dbb.php",response);
                    }else if (tdResponse.getCode()==400){
                        Toast.makeText(getApplicationContext(),"错误",Toast.LENGTH_SHORT).show();
                    }




                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Shows the same short toast for every failure, including the call from
                    // onSuccess above where error is null.
                    Toast.makeText(getApplicationContext(),"无网络",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 在屏幕中央显示提示
     */
    private void toast(String message){
        // A long toast centred with zero offsets, used for the negative-value warning and the
        // non-numeric input message.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen and returns true to mark the event handled. Any other item is
        // left to the superclass.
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
