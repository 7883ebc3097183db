/*
 * Update check: onCreate reads this app's versionName once, then check posts it to the update
 * endpoint and shows the server's message under the version line. check runs as soon as the screen
 * opens and again on each button press.
 */
package com.vellalia.tiu;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.Response;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 检查更新：把本机版本号发给服务器，显示是否已是最新版本。
 */
public class GxActivity extends AppCompatActivity {
    private TextView infoView;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        try {
            // If the package lookup fails, the version is sent as an empty string and the screen
            // still works.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        infoView = findViewById(R.id.info);
        Button button1 = findViewById(R.id.button1);
        button1.setText("检查更新");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
        check();
    }

    private void check() {
        // Resetting the text first removes the previous answer, so only the version line shows
        // while a request is pending.
        infoView.setText("当前版本：" + version);
        RequestParams params = new RequestParams();
        params.put("version", version);
        new AsyncHttpClient().post(getApplicationContext(), ApiConfig.Gx, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Response response = Response.parse(new String(bytes), Response.class);
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                    return;
                }
                // The message is appended whatever its code, so every answer the server gives is
                // displayed the same way.
                infoView.setText("当前版本：" + version + "\n" + response.getMessage());
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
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
