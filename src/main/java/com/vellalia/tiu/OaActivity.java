/*
 * Calculator screen that turns a rise, a horizontal run, a tray width and a total length into
 * slope length, angle, cut sizes and an installation length. onCreate needs a stored login id;
 * with an empty one it opens LoginActivity and finishes before button1 gets a listener. Each valid
 * calculation also calls loadDetails, which reads a Td from a CacheaUtils entry keyed by the
 * endpoint URL, or posts for it and caches the raw reply. The Td kept in td is read later by the
 * btn2 and btn3 click actions, and it supplies the two images drawn behind rl16 and rl17.
 */
package com.vellalia.tiu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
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

public class OaActivity extends AppCompatActivity {
    private EditText inputA;
    private EditText inputD;
    private EditText inputE;
    private TextView angleText;
    private TextView slopeText;
    private TextView x;
    private TextView x2;
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;
    private RelativeLayout rl16;
    private RelativeLayout rl17;

    private Button button1;
    private TextView btn2;
    private TextView btn3;
    private EditText inputTotal;

    private  ConfigUtil configUtil;

    /**
     * Null until loadDetails gets data; the listeners that read it are only set at that point.
     */
    private Td td;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa);

        //显示左上角返回箭头
        ActionBar actionbar = getSupportActionBar();
        if (actionbar!=null){
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        configUtil=ConfigUtil.getConfigUtil(getApplicationContext());

        inputA = findViewById(R.id.a);//获取高
        inputD = findViewById(R.id.d);//拿到水平距离
        inputE = findViewById(R.id.e);//底宽
        inputTotal = findViewById(R.id.zc);//总长
        button1= findViewById(R.id.button1);
        btn2=findViewById(R.id.text);
        btn3=findViewById(R.id.btn3);


        slopeText = findViewById(R.id.c);//斜坡长
        angleText = findViewById(R.id.b);//角度
        x=findViewById(R.id.x);//下料
        x2=findViewById(R.id.x2);//下料一半
        t1 =findViewById(R.id.t1);
        t2=findViewById(R.id.t2);
        t3=findViewById(R.id.t3);
        t4=findViewById(R.id.t4);
        rl16 =findViewById(R.id.rl16);
        rl17 =findViewById(R.id.rl17);
        // An empty id counts as logged out: the login screen opens and this activity finishes
        // without a calculate listener.
        if (configUtil.getid().equals("")||configUtil.getid()==null){
            Toast.makeText(getApplicationContext(),"未登录账号！",Toast.LENGTH_LONG).show();
            Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String a = inputA.getText().toString();
                    String d = inputD.getText().toString();
                    String e = inputE.getText().toString();
                    String zc = inputTotal.getText().toString();

                    // All four fields must be non-empty and pass CalculatorActivity.isNumber
                    // before any result view is shown or any value parsed.
                    if (a == null || d == null || e == null || zc == null || a.equals("") || d.equals("") || e.equals("") || zc.equals("") || !CalculatorActivity.isNumber(a, d, e, zc)) {//输入不合法
                        toast("必须输入数字");
                    } else {//合法
                        btn3.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        // Called on each valid calculation; once details are cached, later calls
                        // only rewire the buttons and reload the images from the cache.
                        loadDetails();
                        double rise = Double.parseDouble(a);
                        double run = Double.parseDouble(d);
                        double trayWidth = Double.parseDouble(e);
                        double total = Double.parseDouble(zc);
                        // Keeps at most two decimals and drops trailing zeros, so 50.0 prints as
                        // 50 and 36.8699 as 36.87.
                        NumberFormat nf = new DecimalFormat("##.##");//设置数字样式
                        // Example: a rise of 30 and a run of 40 give sqrt(900 + 1600) = 50.
                        double slope = Math.sqrt(Math.pow(rise, 2) + Math.pow(run, 2));//计算斜边
                        // For 30 and 40, atan(0.75) is about 36.87 degrees; a run of 0 with a
                        // positive rise divides to Infinity, so atan gives 90 degrees.
                        double angle = Math.atan(rise / run) * 180 / Math.PI; //计算角度
                        // Twice the tray width times the tangent of half the angle, turned back to
                        // radians; at 36.87 degrees that tangent is 1/3, so a width of 10 gives
                        // 6.67 and half gives 3.33.
                        double bottom = trayWidth * 2 * Math.tan((angle / 2) * (Math.PI / 180));//计算下料
                        String s1 = nf.format(slope);
                        slopeText.setText("斜坡c:" + s1 + "cm");//斜坡
                        String s2 = nf.format(angle);
                        angleText.setText("角度为：" + s2 + "度");//角度
                        String s3 = nf.format(bottom);//下料加工尺寸
                        String s4 = nf.format(bottom / 2);//下料一半
                        x.setText("下料:" + s3 + "cm");
                        x2.setText("下料一半:" + s4 + "cm");
                        // Total minus the horizontal run; a total of 100 and a run of 40 give 60.
                        double py = total - run;//建安尺寸
                        String s5 = nf.format(py);
                        // The t1 to t4 labels repeat the start length, slope and cut sizes as a
                        // summary block.
                        t1.setText("起坡:" + s5 + "cm");
                        t2.setText("斜坡c:" + s1 + "cm");
                        t3.setText("下料总长:" + s3 + "cm");
                        t4.setText("下料一半:" + s4 + "cm");//显示
                    }
                }
            });
        }
    }
    /**
     * Sets td, the btn2 and btn3 click actions and the rl16 and rl17 backgrounds, from the cached
     * reply if present and otherwise from a POST.
     */
    private void loadDetails(){
        //先进行缓存判定
        String json = CacheaUtils.getString(getApplicationContext(), "https://api.example/ap/dao.php");
        if (!TextUtils.isEmpty(json)) {
            // The cached string is a raw reply stored after code 200, so its data is used
            // directly.
            TdResponse ms = new Gson().fromJson(json, TdResponse.class);
            td = ms.getData();
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj", td.getLj());
                    startActivity(intent);
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),GifActivity.class);
                    intent.putExtra("gif",td.getGif());
                    startActivity(intent);
                }
            });
            final String picb =td.getPicb();
            // Glide decodes the picture to a Bitmap and the target sets it as the layout
            // background, since a RelativeLayout has no image source.
            Glide.with(this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    rl16.setBackground(bitmapDrawable);
                }
            });
            final String picc = td.getPicc();
            Glide.with(this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable=new BitmapDrawable(resource);
                    rl17.setBackground(bitmapDrawable);
                }
            });
        }else{
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The request sends the stored username and a fixed yk value.
            params.put("username",configUtil.getusername());
            params.put("yk","想不到");
            client.post(getApplicationContext(), "https://api.example/ap/dao.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        // Returning here also skips caching, so a reply that comes after the
                        // screen closed is fetched again on a later visit.
                        return;
                    }
                    String str = new String(responseBody);
                    TdResponse t = Response.parse(str,TdResponse.class);
                    if (t == null) {//读不出的回答按请求失败处理
                        // Goes to this handler's onFailure, so an unreadable reply shows the same
                        // toast as a network error.
                        onFailure(statusCode, headers, responseBody, null);
                    } else if (t.getCode()==200){
                        // td is set before the listeners that read it; the wiring matches the
                        // cached branch.
                        td=t.getData();
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(),GifActivity.class);
                                intent.putExtra("gif",td.getGif());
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
                        final String picb =td.getPicb();
                        Glide.with(OaActivity.this).asBitmap().load(picb).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                                rl16.setBackground(bitmapDrawable);
                            }
                        });
                        final String picc=td.getPicc();
                        Glide.with(OaActivity.this).asBitmap().load(picc).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable bitmapDrawable=new BitmapDrawable(resource);
                                rl17.setBackground(bitmapDrawable);
                            }
                        });
                        // The raw reply is cached only on code 200, after the views were updated;
                        // other codes leave nothing cached, so the next calculation asks again.
                        CacheaUtils.putString(getApplicationContext(),"https://api.example/ap/dao.php",str);
                    }else if(t.getCode()==400){
                        // Code 400 shows an error toast; other codes pass with no message.
                        Toast.makeText(getApplicationContext(),"错误",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A network error leaves td and both click actions unset; nothing was cached,
                    // so the next valid calculation retries.
                    Toast.makeText(getApplicationContext(),"无网络",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Shows a long toast centered on screen, used for the input check.
     */
    private void toast(String message){
        Toast toast = Toast.makeText(this,message,Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes this screen; other menu items get the default handling.
        switch (item.getItemId()){
            case android.R.id.home:{
                finish();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
