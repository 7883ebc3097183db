/*
 * Account deletion screen: the button asks for confirmation in a dialog that names the stored
 * username, and only the positive button calls delete. delete posts the username to the deletion
 * endpoint; on code 200 it empties the stored id, username, email, login flag and membership level
 * before closing, so screens that test the id afterwards treat the user as logged out. Any other
 * code leaves local data untouched and shows the server's message.
 */
package com.vellalia.tiu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.ConfigUtil;
import com.vellalia.tiu.model.Response;
import com.vellalia.tiu.model.ViUtil;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 删除账号：确认后在服务器删除，再清掉本地的登录信息。
 */
public class DeleActivity extends AppCompatActivity {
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
        ((TextView) findViewById(R.id.info)).setText("删除后账号和会员都不能恢复。");
        Button button1 = findViewById(R.id.button1);
        button1.setText("删除账号");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is read when the dialog opens, so the confirmation names the same
                // account that delete sends.
                new AlertDialog.Builder(DeleActivity.this)
                        .setTitle("注意！")
                        .setMessage("确定删除账号" + configUtil.getusername() + "？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    private void delete() {
        RequestParams params = new RequestParams();
        params.put("username", configUtil.getusername());
        new AsyncHttpClient().post(getApplicationContext(), ApiConfig.Zx, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Response response = Response.parse(new String(bytes), Response.class);
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode() == 200) {
                    // Local state is cleared only after the server confirms, so a refused or
                    // failed deletion leaves the user logged in.
                    configUtil.setid("");
                    configUtil.setusername("");
                    configUtil.setEmail("");
                    configUtil.setLogined(false);
                    // The membership level is kept in ViUtil, apart from ConfigUtil, so it is
                    // cleared on its own.
                    ViUtil.getConfigUtil(getApplicationContext()).setvi("");
                    Toast.makeText(getApplicationContext(), "账号已删除", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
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
