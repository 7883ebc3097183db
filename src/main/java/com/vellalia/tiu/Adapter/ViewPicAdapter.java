/*
 * A ViewPager adapter that gives each image URL its own zoomable PhotoView page. instantiateItem
 * inflates a page, starts the image load, adds the page to the container and returns the root view
 * as the page key. destroyItem removes that same view, and isViewFromObject matches pages by
 * identity.
 */
package com.vellalia.tiu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.vellalia.tiu.R;

import java.util.List;

public class ViewPicAdapter extends PagerAdapter {

    List<String> imgs;
    Context mContext;

    public ViewPicAdapter(Context mContext, List<String> imgs) {
        this.mContext = mContext;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        // imgs must not be null here, unlike in getItem.
        return imgs.size();
    }

    public Object getItem(int position) {
        return imgs == null ? null : imgs.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = imgs.get(position);
        // The page is inflated without a parent and then added to the container itself, so the
        // returned key is the page's root view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.a, null);
        PhotoView photoView = view.findViewById(R.id.img1);
        photoView.setTag(url);
        Picasso.get().load(url).into(photoView);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
