/*
 * Feeds a list of Ke items to an AdapterView, one ks_item row per item. Each row shows the item's
 * title and a fixed placeholder picture. The item's picture link is stored on the ImageView as its
 * tag and is not loaded here.
 */
package com.vellalia.tiu.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalia.tiu.R;

import java.util.List;

public class KeAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<Ke> data;
    /**
     * Keeps a reference to the caller's list, so later changes to that list show up in the counts
     * and rows.
     */
    public KeAdapter(List<Ke> data, Context context){
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored; inflating with a
        // null parent also drops the root's layout_ attributes from the XML.
        View v = inflater.inflate(R.layout.ks_item,null);
        Ke item = (Ke)getItem(i);
        ImageView img = v.findViewById(R.id.img1);
        TextView txt = v.findViewById(R.id.text1);
        // Every row starts with the bf drawable, whatever the item's picture link.
        img.setImageResource(R.drawable.bf);//默认图片
        txt.setText(item.getTitle());//设置标题
        img.setTag(item.getPic());//设置图片链接
        return v;
    }
}
