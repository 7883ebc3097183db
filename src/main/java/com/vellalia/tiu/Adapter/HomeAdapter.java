/*
 * Binds a list of Pyb posts to list rows. Each row shows a fixed round avatar, a title, an author,
 * a formatted time and an optional nine-cell picture grid. getView fills a freshly inflated row
 * and, when a post has pictures, passes them to the inner grid adapter. Tapping a grid cell starts
 * ViewPicActivity with the tapped index and a copy of the post's whole picture list. The data list
 * is held by reference, whether it comes from the constructor or from setDatas.
 */
package com.vellalia.tiu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.squareup.picasso.Picasso;
import com.vellalia.tiu.R;
import com.vellalia.tiu.ViewPicActivity;
import com.vellalia.tiu.model.CircleCornerForm;
import com.vellalia.tiu.model.Pyb;
import com.w4lle.library.NineGridAdapter;
import com.w4lle.library.NineGridlayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Pyb> data;
    private Context context;

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * has to trigger the refresh after swapping data.
     */
    public void  setDatas(List<Pyb> data){
        this.data=data;
    }

    /**
     * Leaves data null, so getCount reports 0 rows until setDatas is called.
     */
    public HomeAdapter(Context context) {
        this.context=context;
        inflater= LayoutInflater.from (context);
    }

    public HomeAdapter(List<Pyb> data, Context context) {
        this.data=data;
        this.context=context;
        inflater= LayoutInflater.from (context);
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows, so the list never asks getItem or getView
        // for a position while data is null.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so the ViewHolder
        // here only groups the lookups for this call.
        View view1 = inflater.inflate(R.layout.mypy_list, null);
        Pyb news = data.get(i);
        ViewHolder viewHolder;
        viewHolder = new ViewHolder();
        viewHolder.title = view1.findViewById(R.id.title);
        viewHolder.grid = view1.findViewById(R.id.iv_ngrid_layout);
        viewHolder.img1 = view1.findViewById(R.id.img1);
        viewHolder.username = view1.findViewById(R.id.username);
        viewHolder.time = view1.findViewById(R.id.time);
        // Every row gets the same bundled avatar, cropped by CircleCornerForm, with a light grey
        // placeholder shown while it loads.
        Picasso.get().load(R.drawable.icoimg).transform(new CircleCornerForm()).placeholder(new ColorDrawable(Color.parseColor("#f5f5f5"))).into(viewHolder.img1);
        // getPic must not be null here. An empty list hides the grid completely, so no empty cell
        // area is left in the row.
        if (news.getPic().isEmpty()) {
            viewHolder.grid.setVisibility(View.GONE);
        } else {
            viewHolder.grid.setVisibility(View.VISIBLE);
            List<String> pic = news.getPic();
            setUpImageGrid(viewHolder, pic);
        }
        String newsTime = news.getTime();
        // Worked example: "1700000000" becomes 1700000000000 ms. Any non-digit text makes
        // parseLong throw.
        long newsTime_long = Long.parseLong(newsTime + "000"); // 乘以1000转换为毫秒
        // The pattern has no year and uses the device's default time zone, so the same timestamp
        // can show a different hour on another device.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(newsTime_long);
        String time = format.format(date);
        viewHolder.time.setText(time);
        viewHolder.title.setText(news.getTitle());
        viewHolder.username.setText(news.getUsername());
        return view1;
    }

    class ViewHolder {
        public TextView title, time, username;
        public ImageView img1;
        public NineGridlayout grid;
    }

    /**
     * A new grid adapter and click listener are attached on each bind. The listener captures pic,
     * so the index i it receives points into that same list.
     */
    private void setUpImageGrid(ViewHolder holder, List<String > pic) {
        holder.grid.setAdapter(new Adapter(context, pic));
        holder.grid.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
            @Override
            public void onItemClick(View view, int i) {
                // The picture list is copied into an ArrayList because putExtra needs a
                // Serializable list type, and the plain List parameter does not guarantee one.
                ArrayList<String > imgs = new ArrayList<String>();
                imgs.addAll(pic);
                Intent intent = new Intent(context, ViewPicActivity.class);
                intent.putExtra("position", i);
                intent.putExtra("pic", imgs);
                // NEW_TASK lets startActivity work even when the adapter was given a Context that
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Supplies the grid cells from the picture URLs. It works on the list field inherited from
     * NineGridAdapter.
     */
    class Adapter extends NineGridAdapter {

        public Adapter(Context context, List<?> list) {
            super(context, list);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public String getUrl(int position) {
            // The cast means the list must hold only Strings, which is what setUpImageGrid passes.
            return (String) getItem(position);

        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView) {
            ImageView imageView;
            // A recycled cell is reused only if it is an ImageView; anything else is replaced with
            // a new ImageView.
            if (convertView != null && convertView instanceof ImageView) {
                imageView = (ImageView) convertView;
            } else {
                imageView = new ImageView(context);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            String url = getUrl(position);
            Picasso.get().load(url).placeholder(new ColorDrawable(Color.parseColor("#f5f5f5"))).into(imageView);
            // Only non-empty URLs are tagged, so a reused view with an empty URL keeps the tag
            // from its earlier picture.
            if (!TextUtils.isEmpty(url)) {
                imageView.setTag(url);
            }
            return imageView;
        }
    }
}
