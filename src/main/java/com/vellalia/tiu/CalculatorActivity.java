/*
 * Base for calculator screens: a subclass gives its layout, the ids of its input fields and
 * calculate, and onCreate wires the calculate button only when a user id is stored. A click runs
 * read, which checks every field before parsing any, starts loadDetails if the screen has a
 * details URL, then passes the numbers to calculate in inputs() order. loadDetails takes the
 * response JSON from the cache under that URL or fetches and caches it, and showDetails keeps it
 * in td for the two buttons and draws pictures into the panels. Screens with a details URL are
 * also checked for an emulator at start.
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
import android.view.WindowManager;
import android.widget.EditText;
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
 * 计算页的共同部分：防截屏、返回键、登录检查；按“计算”读取输入框（有空的提示“必须输入数字”）后交给 calculate。
 * 首页的计算页给出 details 接口：它们还拒绝模拟器，并在计算后先从缓存、没有缓存再从接口取得图解、动图和教程。
 */
public abstract class CalculatorActivity extends AppCompatActivity {
    /**
     * Panels are filled in this order with pictures starting at firstPicture(); ids missing from a
     * layout are skipped in showDetails.
     */
    private static final int[] PANELS = {R.id.rl16, R.id.rl17, R.id.rl18, R.id.rl19};
    /**
     * Rounds to at most two decimals and drops trailing zeros: 3.14159 gives "3.14", 2.0 gives
     * "2", and 1234.5 gives "1234.5" because the integer part is not limited.
     */
    protected final NumberFormat df = new DecimalFormat("##.##");
    private ConfigUtil configUtil;
    /**
     * Set by showDetails; the button listeners read it at click time, so they open whatever was
     * stored most recently.
     */
    private Td td;

    /** 本页的布局。 */
    protected abstract int layout();

    /** 输入框，按 calculate 收到的次序。 */
    protected abstract int[] inputs();

    /** 由输入的数算出结果并显示。 */
    protected abstract void calculate(double[] values);

    /** 图解、动图和教程的接口（ApiConfig），没有时为 null。 */
    protected String details() {
        return null;
    }

    /** 第一块图解 rl16 用哪张图：0 = pica，1 = picb，以此类推。 */
    protected int firstPicture() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content is shown so the window's contents are excluded from screenshots
        // and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(layout());
        // Only screens with a details URL are checked; plain calculators skip the emulator tests.
        if (details() != null && (EmulatorDetectUtil.isEmulator(this) || Android_ID_Utils.isFeatures()
                || Android_ID_Utils.checkIsNotRealPhone() || Android_ID_Utils.checkPipes())) {
            Toast.makeText(getApplicationContext(), "虚拟器无法使用！", Toast.LENGTH_LONG).show();
            finish();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        // An empty stored id means not logged in; the calculate button then gets no listener, so
        // read cannot run without a user.
        if (configUtil.getid().equals("")) {
            Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        } else {
            findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    read();
                }
            });
        }
    }

    private void read() {
        int[] ids = inputs();
        String[] texts = new String[ids.length];
        // The first empty or unparsable field stops the whole read with one toast, so parseDouble
        // below cannot throw and calculate never gets a partial array.
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((EditText) findViewById(ids[i])).getText().toString();
            if (TextUtils.isEmpty(texts[i]) || !isNumber(texts[i])) {
                toast("必须输入数字");
                return;
            }
        }
        double[] values = new double[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = Double.parseDouble(texts[i]);
        }
        // Details start before calculate and are requested on every calculation; once a fetch has
        // succeeded, later clicks are served from the cache.
        if (details() != null) {
            findViewById(R.id.btn3).setVisibility(View.VISIBLE);
            findViewById(R.id.text).setVisibility(View.VISIBLE);
            loadDetails();
        }
        calculate(values);
    }

    /** 每个输入都能读成数吗（只有小数点、负号或空格的不能）。 */
    public static boolean isNumber(String... texts) {
        // Follows Double.parseDouble, so "3.5", " 7 ", "1e3" and "NaN" all count as numbers; with
        // no arguments the loop does nothing and the answer is true.
        try {
            for (String text : texts) {
                Double.parseDouble(text);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 把一行结果写进 id 对应的文字框。 */
    protected void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /** 结果写两处：c/b/x.. 的一行和 t1.. 的一行。 */
    protected void show(int id, int line, String text) {
        show(id, text);
        show(line, text);
    }

    protected void toast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void loadDetails() {
        // The cache key is the details URL itself, so each URL has its own entry; a cached copy
        // skips the network and is parsed with Gson directly.
        String cached = CacheaUtils.getString(getApplicationContext(), details());
        if (!TextUtils.isEmpty(cached)) {
            showDetails(new Gson().fromJson(cached, TdResponse.class).getData());
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", configUtil.getusername());
        params.put("yk", "想不到");
        new AsyncHttpClient().post(getApplicationContext(), details(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isDestroyed()) {//页面已关闭，不再加载图解
                    return;
                }
                String json = new String(bytes);
                TdResponse response = Response.parse(json, TdResponse.class);
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode() == 200) {
                    showDetails(response.getData());
                    CacheaUtils.putString(getApplicationContext(), details(), json);
                } else if (response.getCode() == 400) {
                    Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 动图演示和教程按钮打开 td 的 gif 和 lj，图解放进各块 rl16.. 的背景。 */
    private void showDetails(Td data) {
        td = data;
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GifActivity.class).putExtra("gif", td.getGif()));
            }
        });
        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), WbActivity.class).putExtra("lj", td.getLj()));
            }
        });
        String[] pictures = {td.getPica(), td.getPicb(), td.getPicc(), td.getPicd()};
        // Bounded by both arrays: with the default firstPicture of 1, i runs from 0 to 2, putting
        // picb, picc and picd into rl16, rl17 and rl18 and leaving rl19 untouched; with 0, all
        // four panels get pica to picd.
        for (int i = 0; i < PANELS.length && firstPicture() + i < pictures.length; i++) {
            final View panel = findViewById(PANELS[i]);
            if (panel != null) {
                // Glide loads asynchronously; each callback sets the background of the panel
                // captured for its own index.
                Glide.with(this).asBitmap().load(pictures[firstPicture() + i]).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        panel.setBackground(new BitmapDrawable(getResources(), resource));
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
