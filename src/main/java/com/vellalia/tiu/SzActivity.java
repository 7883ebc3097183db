/*
 * Shows a four-row settings list for the signed-in account and sends each row tap to its own
 * screen. onCreate reads the shared ConfigUtil and fills the list through the inner MyAdapter.
 * When no account id is stored, it blocks the screen with a dialog that leads to LoginActivity.
 * Row positions in the click listener must match the order of MyAdapter's arrays. MyAdapter copies
 * the username and email into strings when it is built, so onResume installs a fresh adapter to
 * show an email changed elsewhere.
 */
package com.vellalia.tiu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.vellalia.tiu.model.ConfigUtil;

public class SzActivity extends AppCompatActivity {

    private ListView lsView;
    /**
     * One dialog instance serves both the not-logged-in prompt and the email-change confirmation;
     * each use overwrites its title, message and positive-button listener.
     */
    private AlertDialog alertDialog;
    private ConfigUtil configUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sz);
        lsView = findViewById(R.id.listView1);

        //得到配置文件
        configUtil=ConfigUtil.getConfigUtil(getApplicationContext());
        lsView.setAdapter(new MyAdapter());

        alertDialog = new AlertDialog.Builder(SzActivity.this).create();
        // The null check must come first so equals is never called on null; an empty id counts the
        // same as no id.
        if (configUtil.getid()==null || configUtil.getid().equals("")){
            
            alertDialog.setTitle("温馨提示！");
            alertDialog.setMessage("还没有登录账户，请登陆账号");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                    startActivity(intent);
                    // Finishing this screen means Back from the login screen does not return here
                    // without an account.
                    finish();
                }
            });
            alertDialog.show();
        }

        lsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row position: 0 username, 1 email, 2 delete account, 3 check update,
                // matching the names array in MyAdapter.
                switch (i){
                    case 0:
                        Toast.makeText(getApplicationContext(),"用户名/账号暂不能修改",Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // With no email stored the user goes straight to YeActivity; otherwise the
                        // shared dialog asks for confirmation first.
                        if (configUtil.getEmail().equals("")) {
                            Intent intent = new Intent(getApplicationContext(), YeActivity.class);
                            startActivity(intent);
                        }else {
                            alertDialog.setTitle("注意！");
                            alertDialog.setMessage("账号已有邮箱，确定修改？");
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(getApplicationContext(), YeActivity.class);
                                    startActivity(intent);
                                }
                            });
                            alertDialog.show();
                        }
                        break;
                    case 2:
                        Intent intent=new Intent(getApplicationContext(),DeleActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        Intent intent2=new Intent(getApplicationContext(),GxActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // names is filled once when MyAdapter is built, so only a new adapter re-reads ConfigUtil;
        // on first start this runs right after the adapter set in onCreate.
        lsView.setAdapter(new MyAdapter());//回到本页时显示最新的邮箱
    }

    /**
     * 自定义适配器
     */
    class MyAdapter extends BaseAdapter {
        //数据
        private int[] imgResId = {R.drawable.m, R.drawable.shezhi,R.drawable.dele,R.drawable.gx};//图标
        /**
         * imgResId and names are parallel arrays read at the same position; getCount uses
         * names.length, so a row added to one without the other makes getView index past the end.
         */
        private String[] names = {"用户名：" + configUtil.getusername(), "设置邮箱：" + configUtil.getEmail(),"删除账号","检查更新"};//文字




        @Override
        public int getCount() {           //条目数量
            return names.length;
        }

        @Override
        public Object getItem(int i) {    //获得条目对象
            // Returns the position boxed as an Integer, not row data; the click listener works
            // from the position alone.
            return i;
        }

        @Override
        public long getItemId(int i) {    //获得条目i的编号
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {   //返回i位置展示的视图
            ViewHolder holder; //容器

            // A null v means no recycled row, so the layout is inflated and its two views are
            // looked up once and kept in the tag; recycled rows reuse that holder.
            if (v == null) {
                v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_layout, null);
                holder = new ViewHolder();
                holder.image = v.findViewById(R.id.img1);
                holder.text1 = v.findViewById(R.id.text1);
                v.setTag(holder);   //设置一个标签
            }else {
                holder = (ViewHolder) v.getTag();
            }
            ImageView image = holder.image;
            TextView text1 = holder.text1;

            image.setImageResource(imgResId[i]);
            text1.setText(names[i]);
            return v;
        }
    }
    /**
     * Holds the icon and text views of one inflated row so getView skips repeated findViewById
     * calls.
     */
    class ViewHolder {
        ImageView image;
        TextView text1;
    }
}
