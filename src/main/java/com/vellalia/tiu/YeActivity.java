/*
 * Lets a logged-in user set an email address. Tapping button1 calls save, which trims the input,
 * refuses an empty value with a toast, and posts the stored username with the email to
 * ApiConfig.Bemail. Only a reply with code 200 writes the email into ConfigUtil and closes the
 * screen. Other codes show the server's message, and a failed or unreadable reply shows a
 * network-failure toast, so in those cases the screen stays open for another try.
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
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 设置邮箱：保存到服务器，成功后记在本地。
 */
public class YeActivity extends AppCompatActivity {
    /**
     * Found once in onCreate; save reads it again on every tap.
     */
    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ye);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        emailInput = findViewById(R.id.email);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimming first means input of only spaces counts as empty and is refused below. It is
        // final so the reply handler can store it later.
        final String email = emailInput.getText().toString().trim();
        if (email.equals("")) {
            Toast.makeText(getApplicationContext(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Final so the anonymous handler can write the email back after the reply arrives.
        final ConfigUtil configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
        RequestParams params = new RequestParams();
        // The account to update is named by the username stored locally at login.
        params.put("username", configUtil.getusername());
        params.put("email", email);
        new AsyncHttpClient().post(getApplicationContext(), ApiConfig.Bemail, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Response response = Response.parse(new String(bytes), Response.class);
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode() == 200) {
                    // The local copy is written only after the server confirms, so the two do not
                    // disagree after a refused request.
                    configUtil.setEmail(email);
                    Toast.makeText(getApplicationContext(), "邮箱设置成功", Toast.LENGTH_SHORT).show();
                    // The toast is shown before finish, so the user still sees the confirmation as
                    // the screen closes.
                    finish();
                } else {
                    // Any code other than 200 shows the server's own explanation.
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
