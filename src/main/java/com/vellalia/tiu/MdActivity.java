/*
 * Shows a paged list of Md rows in a ListView inside a SmartRefreshLayout, backed by a JSON
 * snapshot in ACache and a paged POST endpoint. On start, setNs builds the views, cache, list and
 * adapter, then setList shows any cached rows and requests page 1. Pull-to-refresh clears the
 * cache and reloads page 1, and load-more asks for the next page. Each non-empty successful reply
 * updates data, rewrites the cache with the whole accumulated list and notifies the adapter. The
 * page counter and data list are shared between the listeners and the response handler.
 */
package com.vellalia.tiu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vellalia.tiu.Adapter.MdAdapter;
import com.vellalia.tiu.api.ACache;
import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.Int;
import com.vellalia.tiu.model.Md;
import com.vellalia.tiu.model.MdResponse;
import com.vellalia.tiu.model.Response;
import com.vellalia.tiu.model.ViUtil;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MdActivity extends AppCompatActivity {
    private ListView listView1;
    private ACache mCache;
    /**
     * Next page to request; 1 for a refresh, raised by load-more and lowered again by one when a
     * load-more fails or gets code 400.
     */
    private int page = 1;
    private SmartRefreshLayout srl_control;
    /**
     * Rows the adapter shows; a refresh replaces this reference with the new page, load-more
     * appends to it, and the whole list is what gets cached.
     */
    private List<Md> data;
    private ViUtil configUtil;
    private MdAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md);

        //显示左上角返回箭头
        ActionBar actionbar = getSupportActionBar();
        if (actionbar!=null){
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        // setNs must run first because setList uses mCache, data, adapter and srl_control, which
        // stay null until setNs assigns them.
        setNs();
        setList();
    }


    /**
     * Shows cached rows at once, registers the refresh and load-more listeners, then requests the
     * current page as a refresh.
     */
    private void setList(){
        if (Int.isNetworkAvailable(MdActivity.this)) {
            // The endpoint URL is also the ACache key, the same key loadData writes and the
            // refresh listener removes.
            String json = mCache.getAsString("https://api.example/ap/mds.php");
            //判断本地是否有缓存
            if (!TextUtils.isEmpty(json)) {
                //将拿到的数据装载到集合里
                MdResponse response = new Gson().fromJson(json, MdResponse.class);
                // Only a code-200 entry is shown; the one cache write in loadData stores code 200.
                if (response.getCode() == 200) {
                    List<Md> item = response.getData();
                    if (item != null && item.size() > 0) {
                        data.addAll(item);
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                    }
                }

            } else {
                // With a network but no cache, page 1 is requested as a refresh, so the reply
                // replaces data.
                page=1;
                loadData(true);
            }
        }else{
            // Offline, cached rows are still shown before the no-network toast, so the list is not
            // left blank.
            String json = mCache.getAsString("https://api.example/ap/mds.php");
            //判断本地是否有缓存
            if (!TextUtils.isEmpty(json)) {
                //将拿到的数据装载到集合里
                MdResponse response = new Gson().fromJson(json, MdResponse.class);
                List<Md> item = response.getData();
                if (item != null && item.size() > 0) {
                    data.addAll(item);
                    adapter.setDatas(data);
                    adapter.notifyDataSetChanged();
                }
            }
            Toast.makeText(getApplicationContext(),"当前没有可用网络！",Toast.LENGTH_LONG).show();
        }

        srl_control.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Removing the entry first means the cache stays empty until a refresh or
                // load-more returns rows.
                mCache.remove("https://api.example/ap/mds.php");
                page=1;
                loadData(true);
            }
        });
        srl_control.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; the failure paths lower it again, so with page 2 a
                // failed load asks for 3, falls back to 2, and the next pull asks for 3 again.
                page++;
                loadData(false);
            }
        });
        // Runs as a refresh, so its rows replace any loaded from the cache above.
        loadData(true);

    }

    private void setNs(){
        mCache = ACache.get(getApplicationContext());
        listView1 = findViewById(R.id.listView1);
        srl_control = findViewById(R.id.srl_control);
        configUtil= ViUtil.getConfigUtil(getApplicationContext());
        data = new ArrayList<Md>();
        adapter = new MdAdapter(getApplicationContext());
        listView1.setAdapter(adapter);
    }
    /**
     * Posts the current page and ApiConfig.pagesize; isrefresh chooses whether the reply replaces
     * or extends data and which indicator is finished.
     */
    private void loadData(final boolean isrefresh){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("yk", "example_user");
        params.put("page", page);
        params.put("pagesize", ApiConfig.pagesize);
        client.post(getApplicationContext(), "https://api.example/ap/mds.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The indicator is stopped before parsing, so every outcome below leaves it
                // closed.
                if(isrefresh){
                    srl_control.finishRefresh(true);
                }else{
                    srl_control.finishLoadMore(true);
                }
                String response = new String(responseBody);
                MdResponse mr = Response.parse(response,MdResponse.class);
                //判断应答码
                if (mr == null) {//读不出的回答按请求失败处理
                    // Reuses the failure handler, giving the connection toast and, for load-more,
                    // the page rollback.
                    onFailure(statusCode, headers, responseBody, null);
                } else if(mr.getCode()==200){
                    List<Md> item = mr.getData();
                    //判断返回情况
                    if(item!=null && item.size()>0) {
                        //刷新则替换集合
                        if (isrefresh) {
                            // A refresh drops every earlier row, including those read from the
                            // cache.
                            data = item;
                        } else {
                            data.addAll(item);
                        }

                        // The full accumulated list, not only this page, is wrapped as a code-200
                        // MdResponse, the form setList reads back on the next start.
                        MdResponse tr = new MdResponse();
                        tr.setCode(200);
                        tr.setMessage("成功了");
                        tr.setData(data);
                        String strs = new Gson().toJson(tr);
                        // 缓存到本地
                        mCache.put("https://api.example/ap/mds.php",strs, 31104000);
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty page leaves data, the cache and page unchanged, so the next
                        // load-more asks for the page after it.
                        if(isrefresh){
                            Toast.makeText(getApplicationContext(),"暂时没有更多数据",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(),"没有更多数据",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if(mr.getCode()==300){
                    // Code 300 leaves data and page as they are and only shows the no-more-data
                    // toast.
                    Toast.makeText(getApplicationContext(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    if(isrefresh){
                        srl_control.finishRefresh(true);
                    }else{
                        srl_control.finishLoadMore(true);
                    }
                }else if(mr.getCode()==400){
                    Toast.makeText(getApplicationContext(),"数据异常",Toast.LENGTH_SHORT).show();
                    if(isrefresh){
                        srl_control.finishRefresh(true);
                    }else{
                        srl_control.finishLoadMore(true);
                        page--;//这一页没有取到，下次再取
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only load-more rolls page back; a refresh sets page to 1 before it asks again.
                Toast.makeText(getApplicationContext(),"网络连接失败",Toast.LENGTH_SHORT).show();
                if(isrefresh){
                    srl_control.finishRefresh(true);
                }else{
                    srl_control.finishLoadMore(true);
                    page--;//这一页没有取到，下次再取
                }
            }
        });
    }
    /**
     * Builds a membership dialog whose positive button shows a toast and opens CzaActivity, while
     * the negative button only closes it.
     */
    private void ShowD(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MdActivity.this);
        builder.setTitle("温馨提示").setIcon(R.mipmap.ic_launcher).setMessage("成为永久会员才可以下载图集！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(),"跳转成功！",Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(getApplicationContext(),CzaActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("放弃机会", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate finishes this screen; other items get the default
        // handling.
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
