/*
 * Shows Md items as rows with a title and a thumbnail. Tapping the thumbnail opens
 * PicassoSampleActivity with the item's picture URL. Tapping the row opens WbActivity with the
 * item's link. For items whose vip flag is "1", the row opens only when ViUtil's stored value is
 * one of three accepted codes; otherwise a members-only toast appears. Every launch goes through
 * the inflater's context with NEW_TASK.
 */
package com.vellalia.tiu.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.vellalia.tiu.PicassoSampleActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.WbActivity;
import com.vellalia.tiu.model.Md;
import com.vellalia.tiu.model.ViUtil;

import java.util.List;

public class MdAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Md> data;
    private ViUtil viUtil;

    public void setDatas(List<Md> data) {
        this.data = data;
    }

    public MdAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // ViUtil is fetched once per adapter, but getvi is called inside the click handler, so the
        // stored value is read at the moment of the tap.
        viUtil= ViUtil.getConfigUtil(inflater.getContext());
    }

    public MdAdapter(List<Md> data, Context context) {
        this.data = data;
        inflater = LayoutInflater.from(context);
        viUtil= ViUtil.getConfigUtil(inflater.getContext());
    }
    @Override
    public int getCount() {
        // Null and empty lists both give zero rows, so getItem and getView are not reached while
        // data is null.
        if (data!=null && data.size()>0){
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored.
        View view = inflater.inflate(R.layout.md_list, null);
        final Md item = (Md) getItem(position);
        ImageView img = view.findViewById(R.id.img1);
        TextView text = view.findViewById(R.id.text1);
        RelativeLayout rl = view.findViewById(R.id.rl);
        // The launcher icon is shown at once. The Picasso load below then replaces it, using the
        // same icon as its placeholder and error image.
        img.setImageResource(R.mipmap.ic_launcher);
        text.setText(item.getTitle());
        // The lambda captures the final item, so each row's listeners keep their own Md even
        // though rows are rebuilt.
        img.setOnClickListener(v -> {
            Intent intent = new Intent(inflater.getContext(), PicassoSampleActivity.class);
            intent.putExtra("pic", item.getPic());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inflater.getContext().startActivity(intent);
        });
        rl.setOnClickListener(v -> {
            // getVip must not be null. Only "1" triggers the membership check; any other value
            // opens the page directly.
            if (item.getVip().equals("1")) {
                // Only "21", "26" and "10" open the page. All three branches build the same
                // intent, and every other value falls through to the long members-only toast.
                if (viUtil.getvi().equals("21")) {
                    Intent intent = new Intent(inflater.getContext(), WbActivity.class);
                    intent.putExtra("lj", item.getWy());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inflater.getContext().startActivity(intent);
                } else if (viUtil.getvi().equals("26")) {
                    Intent intent = new Intent(inflater.getContext(), WbActivity.class);
                    intent.putExtra("lj", item.getWy());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inflater.getContext().startActivity(intent);
                } else if (viUtil.getvi().equals("10")) {
                    Intent intent = new Intent(inflater.getContext(), WbActivity.class);
                    intent.putExtra("lj", item.getWy());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inflater.getContext().startActivity(intent);
                } else {
                    Toast.makeText(inflater.getContext(), "这个答案只对会员开放", Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(inflater.getContext(), WbActivity.class);
                intent.putExtra("lj", item.getWy());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inflater.getContext().startActivity(intent);
            }
        });
        String picUrl = item.getPic();
        // The view is tagged with the picture URL before the Picasso request starts.
        img.setTag(picUrl);
        Picasso.get().load(picUrl).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(img);
        return view;
    }
}
