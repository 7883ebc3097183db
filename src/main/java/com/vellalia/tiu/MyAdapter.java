/*
 * List adapter that shows each Sd as a row with its title and a picture Picasso loads from the
 * item's pic URL. It reads the list given to its constructor directly.
 */
package com.vellalia.tiu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vellalia.tiu.model.Sd;

import java.util.List;

public class MyAdapter extends BaseAdapter {
    private List<Sd> data;
    private LayoutInflater inflater;
    /**
     * Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    public MyAdapter(List<Sd> data,Context mContext) {
        this.data = data;
        inflater = LayoutInflater.from(mContext); //用于把布局文件转换为View
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are positions, so they shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        //返回一个ID给指定的Item
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*
        * 第一步：获得该位置的对应的数据
        * 第二步：根据布局文件将其转化为一个View，获得View显示用的各个子控件，并且赋值
        * 第三步：将其返回，getView返回值就是要显示的内容
        * */
        View view1;
        // A new row is inflated on each call and convertView is not used; with a null parent, the
        // row root's layout params are not applied.
        view1 = inflater.inflate(R.layout.my_list,null);
        //获得是哪一个数据
        Sd gridItem = (Sd) getItem(position);
        ImageView img1 = view1.findViewById(R.id.img1);
        TextView text1 = view1.findViewById(R.id.text1);
        // The launcher icon is set first and is also Picasso's placeholder and error image, so a
        // missing or failed picture still shows an icon.
        img1.setImageResource(R.mipmap.ic_launcher);
        text1.setText(gridItem.getTitle());
        String picUrl = gridItem.getPic();
        img1.setTag(picUrl);

        Picasso.get().load(picUrl).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(img1);
        return view1;
    }
}
