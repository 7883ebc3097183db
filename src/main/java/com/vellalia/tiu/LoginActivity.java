/*
 * Login and registration share one form and one request method: post sends the trimmed username
 * and the password to whichever endpoint the pressed button names. A non-200 answer shows the
 * server's message, and a successful registration only asks the user to log in, storing nothing. A
 * successful login stores the id, username, email and login flag in ConfigUtil and the membership
 * level in ViUtil, then closes.
 */
package com.vellalia.tiu;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.ConfigUtil;
import com.vellalia.tiu.model.Response;
import com.vellalia.tiu.model.TUser;
import com.vellalia.tiu.model.UserResponse;
import com.vellalia.tiu.model.ViUtil;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 登录和注册：登录成功后把用户写入 ConfigUtil，会员等级写入 ViUtil。
 */
public class LoginActivity extends AppCompatActivity {
    private EditText userInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        userInput = findViewById(R.id.user);
        passwordInput = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(ApiConfig.Login);
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(ApiConfig.REG);
            }
        });
    }

    private void post(final String url) {
        // Only the username is trimmed; the password is sent exactly as typed, spaces included, so
        // a password of only spaces passes the empty check.
        String username = userInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // An empty field stops before any request; a username of "  " trims to "" and is rejected.
        if (username.equals("") || password.equals("")) {
            Toast.makeText(getApplicationContext(), "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        new AsyncHttpClient().post(getApplicationContext(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                UserResponse response = Response.parse(new String(bytes), UserResponse.class);
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode() != 200) {
                    Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (url.equals(ApiConfig.REG)) {
                    Toast.makeText(getApplicationContext(), "注册成功，请登录", Toast.LENGTH_SHORT).show();
                } else {
                    TUser user = response.getData();
                    ConfigUtil configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
                    // This id is the value other screens compare with "" to decide whether a user
                    // is logged in.
                    configUtil.setid(user.getId());
                    configUtil.setusername(user.getUsername());
                    configUtil.setEmail(user.getEmail());
                    configUtil.setLogined(true);
                    ViUtil.getConfigUtil(getApplicationContext()).setvi(user.getVi());
                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    // Closing returns to the previous screen; a calculator that sent the user here
                    // has already finished itself and must be opened again.
                    finish();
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
