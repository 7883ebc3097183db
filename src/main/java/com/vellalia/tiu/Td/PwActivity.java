/*
 * Screen that, for a logged-in user, reads four numbers and computes a cut length X and three
 * sizes A, B and C. It also loads three pictures and two links from a server. onCreate checks the
 * stored id. If one is present it wires button1; if not, it sends the user to LoginActivity and
 * closes. Each valid press calls loadData, which fills tddata from a response cached under the
 * request URL, or else posts for one and caches it on code 200. The btn3 and text listeners and
 * the three layout backgrounds read tddata, and they are set only inside loadData.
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
import android.view.Window;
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
import com.vellalia.tiu.CalculatorActivity;
import com.vellalia.tiu.GifActivity;
import com.vellalia.tiu.LoginActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.WbActivity;
import com.vellalia.tiu.model.CacheUtils;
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

public class PwActivity extends AppCompatActivity {

    private EditText a1;
    private EditText a2;
    private EditText a3;
    private EditText a4;
    private TextView c;
    private TextView b;
    private TextView x;
    private TextView x2;
    private Button button1;
    private TextView text;
    private TextView btn3;
    /**
     * Set by loadData from the cached or fetched response. The btn3 and text listeners read it
     * when clicked, so they open whatever the latest response supplied.
     */
    private Td tddata;
    /**
     * rl1, rl2 and rl3 get their backgrounds from getPica, getPicb and getPicc, in that order.
     */
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;
    /**
     * App-wide config from ConfigUtil. Its id gates the screen in onCreate, and its username is
     * sent with the data request.
     */
    private ConfigUtil myData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**防止截图**/
        Window window = getWindow();
        // FLAG_SECURE also keeps the window content out of the recent-apps preview and screen
        // recordings.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pw);
        //左上角返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        myData = ConfigUtil.getConfigUtil(PwActivity.this.getApplicationContext());
        a1 = this.findViewById(R.id.a1);
        a2 = this.findViewById(R.id.a2);
        a3 = this.findViewById(R.id.a3);
        a4 = this.findViewById(R.id.a4);
        button1  = this.findViewById(R.id.button1);
        text = this.findViewById(R.id.text);
        btn3 = this.findViewById(R.id.btn3);
        c = this.findViewById(R.id.c);
        b = this.findViewById(R.id.b);
        x = this.findViewById(R.id.x);
        x2 = this.findViewById(R.id.x2);
        t1 = this.findViewById(R.id.t1);
        t2 = this.findViewById(R.id.t2);
        t3 = this.findViewById(R.id.t3);
        t4 = this.findViewById(R.id.t4);
        rl1 = this.findViewById(R.id.rl16);
        rl2 = this.findViewById(R.id.rl17);
        rl3 = this.findViewById(R.id.rl18);
        // An empty stored id counts as not logged in. In that case the else branch shows a toast,
        // starts LoginActivity and finishes, so button1 never gets a listener.
        if (!myData.getid().equals("") && myData.getid() !=null) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String a1va = a1.getText().toString();
                    String a2va = a2.getText().toString();
                    String a3va = a3.getText().toString();
                    String a4va = a4.getText().toString();
                    // All four fields must hold numbers. A blank field or one that is no number shows
                    // the toast and skips both the calculation and the data load.
                    if (a1va!=null && a2va !=null && a3va!=null && a4va !=null && !a1va.equals("") && !a2va.equals("")&& !a3va.equals("")&& !a4va.equals("") && CalculatorActivity.isNumber(a1va, a2va, a3va, a4va)) {
                        // Both views are shown before any data exists. Their click listeners are
                        // attached only inside loadData.
                        btn3.setVisibility(View.VISIBLE);
                        text.setVisibility(View.VISIBLE);

                        // Runs on every valid press. After the first code-200 body is cached,
                        // later presses read the cache and send no request.
                        loadData();

                        double a1tv = Double.parseDouble(a1va);
                        double a3tv = Double.parseDouble(a3va);
                        double a4tv = Double.parseDouble(a4va);

                        // The pattern keeps at most two decimals, rounding half-even, and drops
                        // trailing zeros. For example, 90.0 prints as "90" and 28.28 stays
                        // "28.28".
                        NumberFormat nf = new DecimalFormat("##.##");
                        //A
                        double c1 = 1.414*a4tv;
                        //B
                        double c2 = (a1tv-a4tv)/2;
                        //C
                        double co = Math.sqrt(Math.pow(Math.sqrt(Math.pow(c1,2)+Math.pow(c2,2)),2)-Math.pow(a4tv,2));
                        //下料X
                        double cx = a3tv+(a4tv*2);

                        // X, A and C are rounded through nf. B is concatenated as a raw double, so
                        // it prints as "40.0" or with its full fraction, for example 40.5 when a1
                        // = 101 and a4 = 20.
                        String ax = nf.format(cx);
                        String aa = nf.format(c1);
                        String ac = nf.format(co);
                        c.setText("下料X = "+ax+"cm");
                        b.setText("A = " + aa + "cm");
                        x.setText("B =  " + c2 + "cm");
                        x2.setText("C =  " + ac + "cm");
                        // t1 to t4 receive the same text as c, b, x and x2.
                        t1.setText("下料X = "+ax+"cm");
                        t2.setText("A = " + aa + "cm");
                        t3.setText("B =  " + c2 + "cm");
                        t4.setText("C =  " + ac + "cm");
                    }else{
                        toast("必须输入数字");
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            this.finish();
        }
    }
    /**
     * Fills tddata and wires btn3, text and the three backgrounds. It first tries the JSON cached
     * under the request URL, and otherwise posts a request whose successful answer it caches under
     * that same URL.
     */
    private void loadData(){
        String url ="https://www.app-host.example/ap/dpw.php";
        String cacheJson = CacheUtils.getString(getApplicationContext(), url);
        // A non-empty cache skips the network entirely. Its content is the raw body saved after an
        // earlier code 200, so it is parsed straight into TdResponse with Gson.
        if (!TextUtils.isEmpty(cacheJson)) {
            Gson gson = new Gson();
            TdResponse t = gson.fromJson(cacheJson, TdResponse.class);
            tddata = t.getData();
            // The listener reads tddata when clicked, not when attached.
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                    intent.putExtra("lj",tddata.getLj());
                    startActivity(intent);
                }
            });
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                    intent.putExtra("gif",tddata.getGif());
                    startActivity(intent);
                }
            });
            //加载图片
            { String jt = tddata.getPica();
                // Glide decodes the picture URL into a Bitmap, and the callback sets it as the
                // layout background. If the load fails, the callback is not called and the
                // background is left unchanged.
                Glide.with(this).asBitmap().load(jt).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        rl1.setBackground(drawable);
                    }
                });}
            {String jt = tddata.getPicb();
                Glide.with(this).asBitmap().load(jt).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        rl2.setBackground(drawable);
                    }
                });}
            {String jt = tddata.getPicc();
                Glide.with(this).asBitmap().load(jt).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        rl3.setBackground(drawable);
                    }
                });}
        } else {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The POST carries two form fields: the stored username and the fixed yk value.
            params.put("username",myData.getusername());
            params.put("yk", "YK_PLACEHOLDER");
            client.post(getApplicationContext(), url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Glide does not accept a load for a destroyed activity, so returning here
                    // also skips the listeners and the cache write.
                    if (isDestroyed()) {//页面已关闭，不再加载图片
                        return;
                    }
                    String result = new String(responseBody);
                    TdResponse t = Response.parse(result, TdResponse.class);
                    if (t == null) {//读不出的回答按请求失败处理
                        // Routing an unreadable body through onFailure shows the same "no network"
                        // toast that a failed request would.
                        onFailure(statusCode, headers, responseBody, null);
                    } else if (t.getCode() == 200) {
                        tddata = t.getData();
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), GifActivity.class);
                                intent.putExtra("gif",tddata.getGif());
                                startActivity(intent);
                            }
                        });
                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), WbActivity.class);
                                intent.putExtra("lj",tddata.getLj());
                                startActivity(intent);
                            }
                        });
                        //加载图片
                        { String jt = tddata.getPica();
                            // PwActivity.this is needed because, inside the handler, this would
                            // refer to the response handler and not the activity.
                            Glide.with(PwActivity.this).asBitmap().load(jt).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    rl1.setBackground(drawable);
                                }
                            });}
                        {String jt = tddata.getPicb();
                            Glide.with(PwActivity.this).asBitmap().load(jt).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    rl2.setBackground(drawable);
                                }
                            });}
                        {String jt = tddata.getPicc();
                            Glide.with(PwActivity.this).asBitmap().load(jt).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    rl3.setBackground(drawable);
                                }
                            });}
                        //数据缓存
                        CacheUtils.putString(getApplicationContext(), url, result);
                    }else if (t.getCode() == 400) {
                        Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is the up arrow enabled in onCreate. Finishing returns to whichever screen
            // started this one.
            case android.R.id.home:
                PwActivity.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a long toast centred on the screen. It is used for the input error.
     */
    private void toast(String text) {
        Toast toast = Toast.makeText(PwActivity.this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
