/*
 * Membership purchase screen: the button checks for a stored user id, posts the stored username to
 * the order endpoint, and puts the server's message in the info text. Without an id it opens
 * LoginActivity instead and stays open, so the user can press the button again after logging in.
 */
package com.vellalia.tiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.ConfigUtil;
import com.vellalia.tiu.model.Response;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 购买会员：为当前用户下单，显示支付服务的答复。会员等级只在重新登录时从服务器取得。
 */
public class CzaActivity extends AppCompatActivity {
    private TextView infoView;
    private ConfigUtil configUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        infoView = findViewById(R.id.info);
        infoView.setText("开通会员后可以使用全部计算工具、课程和视频。");
        Button button1 = findViewById(R.id.button1);
        button1.setText("立即购买");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time, so a login made from here takes effect without
                // reopening the screen.
                if (configUtil.getid().equals("")) {
                    Toast.makeText(getApplicationContext(), "未登录账号！", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    order();
                }
            }
        });
    }

    private void order() {
        RequestParams params = new RequestParams();
        params.put("username", configUtil.getusername());
        // Only the username is sent; whatever code the answer carries, its message replaces the
        // info text.
        new AsyncHttpClient().post(getApplicationContext(), ApiConfig.Play, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Response response = Response.parse(new String(bytes), Response.class);
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                    return;
                }
                infoView.setText(response.getMessage());
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Both transport failures and unreadable answers end here with the same toast,
                // leaving the info text as it was.
                Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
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
