/*
 * Student work list: the adapter starts empty and is attached at once, then a single request with
 * no parameters to the works endpoint fills it. On code 200 the rows replace the adapter's data
 * and the list refreshes; other codes show a data error toast, while unreadable or failed answers
 * show a network toast. The list loads once per creation of the screen, with no retry.
 */
package com.vellalia.tiu;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellalia.tiu.Adapter.HomeAdapter;
import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.PybResponse;
import com.vellalia.tiu.model.Response;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 学员作品：作品列表，点图片看大图。
 */
public class PybActivity extends AppCompatActivity {
    private HomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyb);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ListView listView = findViewById(R.id.listView1);
        // Attached before the data arrives, so the list shows empty while the request runs.
        adapter = new HomeAdapter(this);
        listView.setAdapter(adapter);
        new AsyncHttpClient().post(getApplicationContext(), ApiConfig.PYB, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                PybResponse response = Response.parse(new String(bytes), PybResponse.class);
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode() == 200) {
                    adapter.setDatas(response.getData());
                    // Setting data alone does not redraw; this call makes the list view ask the
                    // adapter for its rows again.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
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
