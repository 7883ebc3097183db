/*
 * Shows a list of Ke items below a fixed header, plus a tip text fetched from a second endpoint.
 * setView inflates the header, loads its animated image with Glide, fills its texts and sends
 * header taps to WbActivity. The list then comes either from the raw JSON cached under the list
 * endpoint address or from loadData, which posts the request, rebuilds the KeAdapter and stores
 * the reply under that key. Pull-to-refresh clears list and cache before reloading. Item taps open
 * VsaActivity only when ViUtil's vi value is "10" or "31"; any other value opens the purchase
 * dialog.
 */
package com.vellalia.tiu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vellalia.tiu.model.CacheUtils;
import com.vellalia.tiu.model.Ke;
import com.vellalia.tiu.model.KeAdapter;
import com.vellalia.tiu.model.KeResponse;
import com.vellalia.tiu.model.Response;
import com.vellalia.tiu.model.Ts;
import com.vellalia.tiu.model.TsResponse;
import com.vellalia.tiu.model.ViUtil;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class TopcFragment extends Fragment {
/**
 * Last tip object received by setTs; only its text is displayed.
 */
private Ts datas;
    private View mView;
    private ViUtil viConfig;

    /**
     * Clickable area inside the header; taps open WbActivity with a fixed page address in the "lj"
     * extra.
     */
    private RelativeLayout headerLayout;

    //声明控件
    private TextView textView2,textView3,titleView;
    /**
     * Header view inflated without a parent, then attached to listView1 in setView.
     */
    private View vHead;
    //声明listView
    private ListView listView1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView gifView;


    private TextView tsView;
    //创建一个集合来存储数据
    private List<Ke> data;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.topc, container, false);
        setView();
        // setView runs first so the header and list exist; setTs only needs tsView from mView.
        setTs();
        return mView;
    }
    private void setTs() {
        tsView = mView.findViewById(R.id.ts);
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("yk","\u60f3\u4e0d\u5230");
        // The request is asynchronous and its callbacks run after onCreateView has returned, so
        // each one checks getActivity before touching views.
        client.post(getActivity(),"https://www.lessons.example/ap/at.php",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (getActivity() == null) {//页面已离开，不再显示
                    return;
                }
                //请求成功
                String json=new String(bytes);
                TsResponse response=Response.parse(json,TsResponse.class);
                // An unreadable reply goes to onFailure, which does nothing here, so tsView keeps
                // whatever text the layout gave it.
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

        vHead = View.inflate(getActivity(), R.layout.tas,null);
        mSwipeRefreshLayout=mView.findViewById(R.id.refresh_layout);
        listView1=mView.findViewById(R.id.listView1);
        viConfig=ViUtil.getConfigUtil(getActivity());

        //创建LIstview数据
        data=new ArrayList<>();
        // The header is added before any adapter is set, which older platform versions require,
        // and isSelectable false keeps taps on it from reaching the item click listener.
        listView1.addHeaderView(vHead,null,false);
        titleView=vHead.findViewById(R.id.nas);
        textView2 = vHead.findViewById(R.id.textView2);
        textView3=vHead.findViewById(R.id.textView3);
        headerLayout=vHead.findViewById(R.id.rel);
        //启动头部gif
        gifView=vHead.findViewById(R.id.ts2);
        // Glide.with(this) ties the image load to this fragment's lifecycle, so the load stops
        // when the fragment is destroyed.
        Glide.with(this).asGif().load("http://www.lessons.example/Public/Uploads/2022-04-16/625a5e5d4fbc8.gif").into(gifView);
        //点击头部跳转网页
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),WbActivity.class);
                intent.putExtra("lj","http://www.lessons.example/index.php/Home/Spl/index/id/3");
                startActivity(intent);
            }
        });
        // The header texts are fixed here rather than taken from any server reply.
        titleView.setText("Ti桥架弯头制作与计算");
        textView3.setText("通俗易懂，详细桥架弯头制作教程，包含公式，切法，画法，计算方法，统统都有！真正学到桥架技术！");
        textView2.setText("好评率 99%");
        //设置下拉刷新样式
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        //设置下拉刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Clearing the cache before loadData means a failed request leaves nothing cached, and
            // the next setView fetches again.
            @Override
            public void onRefresh() {
                //清除旧数据
                data = new ArrayList<>();
                //将缓存的数据删除
                CacheUtils.clear(getActivity(), "https://www.lessons.example/ap/i.php");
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
                        // the success toast and stops the spinner whether or not loadData has
                        // answered.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },1000);

            }
        });
        //点击item跳转播放界面
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions include the header at 0, but getItemAtPosition resolves through the
                // header, so position 1 yields the first Ke; the cast assumes KeAdapter returns Ke
                // items.
                Ke video=(Ke) adapterView.getItemAtPosition(i);
                // Both accepted values open the same player screen; title and ID go in as the raw
                // values from Ke, so the extra's type follows what getId returns.
                if (viConfig.getvi().equals("10")) {
                    Intent intent = new Intent(getActivity(), VsaActivity.class);
                    intent.putExtra("title", video.getTitle());
                    intent.putExtra("ID", video.getId());
                    startActivity(intent);
                }else if(viConfig.getvi().equals("31")){
                    Intent intent = new Intent(getActivity(), VsaActivity.class);
                    intent.putExtra("title", video.getTitle());
                    intent.putExtra("ID", video.getId());
                    startActivity(intent);
                }//无权限时弹出购买对话框
                else {
                   showDialog();
                }
            }
        });

        //数据缓存
        String json=CacheUtils.getString(getActivity(),"https://www.lessons.example/ap/i.php");
        //判断是否缓存
        if (!TextUtils.isEmpty(json)){
            // Cached text is parsed with Gson directly and no request is made, so the list shows
            // the last saved reply until a refresh.
            data=new Gson().fromJson(json, KeResponse.class).getData();
            KeAdapter myAdapter=new KeAdapter(data,getActivity());
            listView1.setAdapter(myAdapter);
        }else {
            loadData();
        }
    }


    /**
     * Unlike the refresh path, this does not empty data first; data is replaced only when a
     * code-200 reply arrives. Code 400 shows an error toast, and other codes leave the list and
     * the spinner as they are.
     */
    private void loadData() {
        //创建
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("yk","盗链狗出门被撞死");
        client.post(getActivity(),"https://www.lessons.example/ap/i.php",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (getActivity() == null) {//页面已离开，不再显示
                    return;
                }
                //请求成功
                String json=new String(bytes);
                KeResponse response=Response.parse(json,KeResponse.class);
                //判段
                if (response == null) {//读不出的回答按请求失败处理
                    // An unreadable reply is reported as a network failure, and onFailure stops
                    // the spinner.
                    onFailure(i, headers, bytes, null);
                } else if (response.getCode()==200){
                    data=response.getData();
                    KeAdapter adapter=new KeAdapter(data,getActivity());
                    // The raw reply is then cached under the endpoint address, the key setView and
                    // onRefresh use, replacing any earlier copy.
                    listView1.setAdapter(adapter);

                    //保存到缓存
                    CacheUtils.putString(getActivity(),"https://www.lessons.example/ap/i.php",json);

                    //停止刷新
                    mSwipeRefreshLayout.setRefreshing(false);


                }else if (response.getCode()==400){
                    Toast.makeText(getActivity(),"错误",Toast.LENGTH_SHORT).show();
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
