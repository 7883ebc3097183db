/*
 * Fills a grid with Sd items fetched from a server endpoint and shows a tip text fetched from a
 * second endpoint. setView wires the grid and pull-to-refresh, then either parses the raw JSON
 * cached under the endpoint address or calls loadData. loadData posts the request, swaps in a new
 * adapter and writes the reply back to that same cache key, so later views open from cache until
 * the user refreshes. Grid taps open WbFdfActivity only when ViUtil's stored vi value is "10" or
 * "11"; otherwise a purchase dialog leads to CzaActivity.
 */
package com.vellalia.tiu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.vellalia.tiu.model.CacheUtils;
import com.vellalia.tiu.model.Response;
import com.vellalia.tiu.model.Sd;
import com.vellalia.tiu.model.SdResponse;
import com.vellalia.tiu.model.Ts;
import com.vellalia.tiu.model.TsResponse;
import com.vellalia.tiu.model.ViUtil;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class TopbFragment extends Fragment {
/**
 * Last tip object received by setTs; only its text is used.
 */
private Ts datas;
    private View mView;
    private ViUtil viConfig;
    /**
     * Current grid items; replaced wholesale from the cache or from each successful loadData
     * reply, and emptied before a refresh.
     */
    private List<Sd>data;
    //声明GridView
    private GridView gridView2;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.topa, container, false);
        // setView and setTs both look up views in mView, so it must be inflated first.
        setView();
        setTs();
        return mView;
    }
    private void setTs() {
        tsView = mView.findViewById(R.id.ts);
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("yk","\u60f3\u4e0d\u5230");
        // The request runs asynchronously and its callbacks arrive after onCreateView has
        // returned, which is why each one checks getActivity first.
        client.post(getActivity(),"https://www.lessons.example/ap/at.php",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (getActivity() == null) {//页面已离开，不再显示
                    return;
                }
                //请求成功
                String json=new String(bytes);
                TsResponse response=Response.parse(json,TsResponse.class);
                // Response.parse gives null for a reply it cannot read; routing that to onFailure,
                // which is empty here, leaves the tip text unchanged.
                if (response == null) {//读不出的回答按请求失败处理
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode()==200){
                    datas = response.getData();
                    tsView.setText(datas.getTs());

                }else if (response.getCode()==400){
                    Toast.makeText(getActivity(),"",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
    private void setView(){
        gridView2=mView.findViewById(R.id.gridView2);
        viConfig=ViUtil.getConfigUtil(getActivity());
        mSwipeRefreshLayout = mView.findViewById(R.id.refresh_layout);
        //创建GridView数据
        data=new ArrayList<>();
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast assumes the grid's adapter returns Sd objects from getItemAtPosition.
                Sd gridItem = (Sd) adapterView.getItemAtPosition(i);
                // Both accepted values lead to the same screen with the same extras; any other
                // value opens the purchase dialog.
                if (viConfig.getvi().equals("10")) {//跳转至web界面
                    Intent intent = new Intent(getActivity(), WbFdfActivity.class);
                    // Appending "" turns id and title into strings, so a null title arrives as the
                    // text "null".
                    intent.putExtra("id", gridItem.getId() + "");
                    intent.putExtra("title", gridItem.getTitle() + "");
                    startActivity(intent);
                }else if(viConfig.getvi().equals("11")){
                    Intent intent = new Intent(getActivity(), WbFdfActivity.class);
                    intent.putExtra("id", gridItem.getId() + "");
                    intent.putExtra("title", gridItem.getTitle() + "");
                    startActivity(intent);
                }//无权限时弹出购买对话框
                else {
                    showDialog();
                }
            }
        });
        //设置下拉刷新样式
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        //设置下拉刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Refresh clears both the list and the cached reply before calling loadData, so if the
            // request fails nothing is cached and the next setView fetches again.
            @Override
            public void onRefresh() {
                //清除旧数据
                data = new ArrayList<>();
                //将缓存的数据删除
                CacheUtils.clear(getActivity(), "https://www.lessons.example/ap/pd.php");
               //加载数据
                loadData();

                //延时停止刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {//页面已离开，不再显示
                            return;
                        }
                        //停止刷新
                        Toast.makeText(getActivity(),"刷新成功",Toast.LENGTH_SHORT).show();
                        // This timer runs apart from the request: 1000 ms after the pull it shows
                        // the toast and stops the spinner whether or not loadData has answered,
                        // while loadData also stops it when its reply arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },1000);

            }
        });
        //数据缓存
        String json=CacheUtils.getString(getActivity(),"https://www.lessons.example/ap/pd.php");
        //判断是否缓存
        if (!TextUtils.isEmpty(json)){
            // Cached text is parsed with Gson directly rather than through Response.parse, and no
            // request is made, so the grid shows the last saved reply until a refresh.
            data=new Gson().fromJson(json, SdResponse.class).getData();
            MyAdapter myAdapter=new MyAdapter(data,getActivity());
            gridView2.setAdapter(myAdapter);
        }else {
            loadData();
        }

    }//end_setView

    /**
     * Posts the grid request. A code-200 reply rebuilds the adapter and overwrites the cache, and
     * code 400 shows an error toast. Other codes change nothing and leave the spinner running, so
     * only the refresh timer stops it.
     */
    private void loadData() {
        //创建
        data=new ArrayList<>();
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("yk","examplename");
        client.post(getActivity(),"https://www.lessons.example/ap/pd.php",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (getActivity() == null) {//页面已离开，不再显示
                    return;
                }
                //请求成功
                String json=new String(bytes);
                Log.i("123", "onSuccess: "+json);
                SdResponse  response=Response.parse(json,SdResponse.class);
                if (response == null) {//读不出的回答按请求失败处理
                    // An unreadable reply is reported as a network failure through onFailure,
                    // which also stops the spinner.
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode()==200){
                    data=response.getData();
                    Log.i("123", "onSuccess: "+data);
                    MyAdapter myAdapter=new MyAdapter(data,getActivity());
                    // A new adapter is built around the fresh list instead of updating the old
                    // one; the same raw json is then stored under the endpoint address, the key
                    // setView reads.
                    gridView2.setAdapter(myAdapter);

                    //保存到缓存
                    CacheUtils.putString(getActivity(),"https://www.lessons.example/ap/pd.php",json);

                    //停止刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                }else if (response.getCode()==400){
                    Toast.makeText(getActivity(),"数据异常",Toast.LENGTH_SHORT).show();
                    //停止刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (getActivity() == null) {//页面已离开，不再显示
                    return;
                }
                Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_SHORT).show();

                //停止刷新
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //自定义对话框
    private void showDialog() {
        // Builds a new dialog on each call: the positive button dismisses it and opens
        // CzaActivity, the negative one only dismisses.
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        //设置图标
        builder.setIcon(R.mipmap.ic_launcher);
        //设置标题
        builder.setTitle("温馨提示");
        //内容
        builder.setMessage("购买会员才可以继续使用！");
        //确定按钮
        builder.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Toast.makeText(getActivity(),"跳转成功！",Toast.LENGTH_SHORT).show();
                //跳转
                Intent intent=new Intent(getActivity(),CzaActivity.class);
                startActivity(intent);
            }
        });
        //取消按钮
        builder.setNegativeButton("放弃机会", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        //展示
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
}
