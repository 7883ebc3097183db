/*
 * Feeds a list view with evaluation rows: getCount sizes the list from the list handed to the
 * constructor, and getView fills one pj_item row per position with that Pj's username and text,
 * reusing a recycled row when the list view offers one.
 */
package com.vellalia.tiu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellalia.tiu.R;
import com.vellalia.tiu.model.Pj;

import java.util.List;

/**
 * 评价列表：每行是评价人和评价内容。
 */
public class PjAdapter extends BaseAdapter {
    private List<Pj> data;
    private LayoutInflater inflater;

    public PjAdapter(List<Pj> data, Context context) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem and getView
        // are not reached with it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old texts until both fields are set below, which happens on every
        // call.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.pj_item, parent, false);
        Pj pj = data.get(position);
        ((TextView) view.findViewById(R.id.username)).setText(pj.getUsername());
        ((TextView) view.findViewById(R.id.text1)).setText(pj.getPjs());
        return view;
    }
}
