/*
 * Shows an 18-tile grid of calculator and link entries and routes each tap to another screen.
 * onCreateView inflates the layout and calls setView, which installs MyAdapter (icons and labels
 * from two parallel arrays) and a click listener keyed on tile position. Tiles 0 to 14 open their
 * screen only when ViUtil.getvi() returns one of five accepted strings; otherwise showDialog
 * offers a way on to CzaActivity. Tiles 15 to 17 open with no such check, and two of them pass a
 * web address to WbActivity under the "lj" key. The tap switch, the icon array and the label array
 * share one position order, so reordering one means reordering all three.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.vellalia.tiu.Ti.AbActivity;
import com.vellalia.tiu.Ti.AdActivity;
import com.vellalia.tiu.Ti.AgActivity;
import com.vellalia.tiu.Ti.AgsActivity;
import com.vellalia.tiu.Ti.BdActivity;
import com.vellalia.tiu.Ti.BgzActivity;
import com.vellalia.tiu.Ti.BgzzActivity;
import com.vellalia.tiu.Ti.DcActivity;
import com.vellalia.tiu.Ti.DccActivity;
import com.vellalia.tiu.Ti.JxActivity;
import com.vellalia.tiu.Ti.QbdActivity;
import com.vellalia.tiu.Ti.RyActivity;
import com.vellalia.tiu.Ti.RyjActivity;
import com.vellalia.tiu.Ti.XActivity;
import com.vellalia.tiu.model.ViUtil;

/**
 * Fragment whose only state is the inflated root, the grid found in it and the helper read on each
 * tap; everything is wired up in setView during onCreateView.
 */
public class TopdFragment extends Fragment {

    /**
     * Set in setView from the inflated layout; it receives both the adapter and the tap listener.
     */
    private GridView gridView2;
    /**
     * Root view from R.layout.topd, kept so setView can look up the grid inside it before the view
     * is returned to the fragment manager.
     */
    private View mView;
    /**
     * Fetched once per view creation in setView and read again on every tap in the gated cases, so
     * taps see whatever getvi() returns at that moment.
     */
    private ViUtil viUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        mView = inflater.inflate(R.layout.topd,container,false);

        // setView must run after mView is assigned, because it calls findViewById on it; reversing
        // these two lines would fail on a null view.
        setView();
        return mView;
    }
    /**
     * Builds the grid, fetches the helper, then registers the tap handler. The handler is
     * replaced each time this runs, so only one is ever active.
     */
    private void setView() {

        gridView2 = mView.findViewById(R.id.gridView2);
        // The adapter only needs getActivity() for inflation, so it can be set before the helper
        // is fetched.
        gridView2.setAdapter(new MyAdapter());

        // The helper is fetched from the host activity before any tap can happen. The click
        // listener below reads viUtil when a tile is tapped, not when it is registered.
        viUtil = ViUtil.getConfigUtil(getActivity());

        // The id argument equals position here, because MyAdapter.getItemId returns the position
        // unchanged, so either could drive the switch.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run from 0 to 17, matching the 18 entries in MyAdapter.names. A tap on
                // position p opens the screen for the label names[p] under icon imgResId[p].
                switch(position){

                    // Each gated case calls getvi() again for every comparison and stops at the
                    // first match. For example, a value of "31" fails the "11", "2" and "12"
                    // tests, matches the fourth and starts the activity; any string outside the
                    // five, including "1" or "", falls through to showDialog.
                    case 0 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), JxActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), JxActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), JxActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), JxActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), JxActivity.class);
                            startActivity(intent);
                        }else {
                            // showDialog only builds and shows the prompt; no activity starts from
                            // this tap unless the user picks the positive button.
                            showDialog();
                        }

                        break;
                    // The gate here is the same five-value check as in case 0; only the target
                    // activity differs, so adding an accepted value means editing every gated case
                    // from 0 to 14.
                    case 1 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), AbActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), AbActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), AbActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), AbActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), AbActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }

                        break;
                    case 2 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), AdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), AdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), AdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), AdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), AdActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;
                    // Opens BdActivity for the tile labelled names[3]; the check on getvi() is the
                    // same as in the cases above.
                    case 3 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), BdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), BdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), BdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), BdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), BdActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;
                    case 4 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), QbdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), QbdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), QbdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), QbdActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), QbdActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;

                    case 5 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), XActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), XActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), XActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), XActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), XActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;

                    // Cases 6 and 7 both open DcActivity, so the two tiles labelled names[6] and
                    // names[7] lead to the same screen.
                    case 6 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;

                    case 7 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), DcActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;
                    // Tile 8 opens DccActivity, which differs from the DcActivity used by the two
                    // tiles before it.
                    case 8:
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), DccActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), DccActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), DccActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), DccActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), DccActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;

                    // Opens AgsActivity for the label at names[9]; the fallback to the dialog
                    // works the same way as in every other gated case.
                    case 9 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), AgsActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), AgsActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), AgsActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), AgsActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), AgsActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;
                    case 10 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), AgActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), AgActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), AgActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), AgActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), AgActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;
                    case 11 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), BgzActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), BgzActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), BgzActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), BgzActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), BgzActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;
                    case 12 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), BgzzActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), BgzzActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), BgzzActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), BgzzActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), BgzzActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;

                    // Cases 13 and 14 open two different activities, even though the two labels
                    // share the same leading wording.
                    case 13:
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), RyActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), RyActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), RyActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), RyActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), RyActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;

                    case 14 :
                        if(viUtil.getvi().equals("11")){
                            Intent intent=new Intent(getActivity(), RyjActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("2")){
                            Intent intent=new Intent(getActivity(), RyjActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("12")){
                            Intent intent=new Intent(getActivity(), RyjActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("31")){
                            Intent intent=new Intent(getActivity(), RyjActivity.class);
                            startActivity(intent);
                        }else if(viUtil.getvi().equals("10")){
                            Intent intent=new Intent(getActivity(), RyjActivity.class);
                            startActivity(intent);
                        }else {
                            showDialog();
                        }
                        break;


                    // From here on, tiles are not gated: ShuActivity opens whatever getvi()
                    // returns, and viUtil is not read at all.
                    case 15 :
                        Intent intent=new Intent(getActivity(), ShuActivity.class);
                        startActivity(intent);
                        break;


                    // Each of these last two cases builds its own intent variable because all
                    // cases share one switch scope, so a second declaration named intent would not
                    // compile.
                    case 16:

                        Intent intent1=new Intent(getActivity(),WbActivity.class);
                        // WbActivity gets the page to load under the "lj" extra key; tiles 16 and
                        // 17 differ only in the path of this address.
                        intent1.putExtra("lj","http://www.pipecalc.example/index.php/Home/Rj/index");
                        startActivity(intent1);
                        break;

                    // Same path as case 16, with a different page address passed under the same
                    // "lj" key.
                    case 17:

                        Intent intent2=new Intent(getActivity(),WbActivity.class);
                        intent2.putExtra("lj","http://www.pipecalc.example/index.php/Home/Xue/index");
                        startActivity(intent2);
                        break;


                    // With getCount returning 18, no tap reaches here; a position added to the
                    // arrays without a matching case would land here and do nothing.
                    default:
                        break;

                }
            }
        });
    }


    /**
     * Feeds the grid from two arrays that must have equal length and matching order, since
     * getCount uses names.length while getView indexes both arrays by the same position.
     */
    class MyAdapter extends BaseAdapter{
        /**
         * Icon per tile, in the same order as names and the tap switch; 18 entries, so an array
         * shorter than names would make getView throw ArrayIndexOutOfBoundsException for the last
         * positions.
         */
        private int[] imgResId={
                R.drawable.gs,
                R.drawable.zj2,
                R.drawable.zj,
                R.drawable.qjbd,
                R.drawable.qjsp,
                R.drawable.ss1,
                R.drawable.sv3,
                R.drawable.dcc,
                R.drawable.dccc,
                R.drawable.od,
                R.drawable.ol,
                R.drawable.bgzt,
                R.drawable.bgzzt,
                R.drawable.yjs,
                R.drawable.xla,
                R.drawable.c,
                R.drawable.b,
                R.drawable.qun
        };

        /**
         * Tile labels, one per grid position; their count sets the size of the grid through
         * getCount.
         */
        private String[] names={
                "公式表计算","a b计算c d","a d计算 c b","b d计算a c","水平a d 计算c b","计算桥架下料尺寸x","多层桥架计算","多层桥架计算","水平多层桥架计算","上下翻弯精确计算","多个弯头组成90度精确计算","不规则角度计算","拐角弯头计算","任意角度计算","任意角度计算2","图书教程购买","其它软件下载","学员作品展示"
        };
        @Override
        public int getCount() {
            // Returns 18 with the arrays as they stand, which sets the range 0 to 17 used by the
            // tap switch.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is just the boxed position; nothing in this class reads it back through the
            // adapter.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as stable ids, so the id passed to onItemClick equals the position.
            return position;
        }

        /**
         * Reuses recycled tile views through the ViewHolder kept in the view's tag, so
         * findViewById runs only when a new tile is inflated, not on every scroll.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // A null convertView means the grid has no recycled view to offer, so a fresh tile is
            // inflated and its child views are looked up once and stored.
            if(convertView==null){
                convertView= LayoutInflater.from(getActivity()).inflate(R.layout.grid_item,null);
                holder=new ViewHolder();
                holder.image=convertView.findViewById(R.id.img1);
                holder.text1=convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            }else{
                // A recycled view always carries the holder set when it was first inflated,
                // because every inflated tile takes the setTag branch before being returned.
                holder=(ViewHolder) convertView.getTag();
            }
            ImageView image =holder.image;
            TextView text1=holder.text1;
            // The icon and label are set on both paths, because a recycled view still shows the
            // content of whatever position it last held.
            image.setImageResource(imgResId[position]);
            text1.setText(names[position]);
            return convertView;
        }

    }
    /**
     * Caches the two child views of one grid tile so recycled tiles skip the lookup by id.
     */
    class ViewHolder{
        ImageView image;
        TextView text1;
    }
    /**
     * Shown by every gated case when getvi() returns none of the accepted values; each tap that
     * fails the check builds and shows a new dialog.
     */
    private void showDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("购买会员才可以继续使用哦！！如有问题联系客服");
        // The positive button dismisses the dialog, shows a short toast, and then opens
        // CzaActivity.
        builder.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing first closes the dialog before the new activity takes the screen.
                dialog.dismiss();
                Toast.makeText(getActivity(), "跳转成功！", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(getActivity(), CzaActivity.class);
                startActivity(intent);
            }
        });
        // The negative button only closes the dialog, leaving the user on the grid with nothing
        // started.
        builder.setNegativeButton("放弃机会", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // create() builds the dialog from the title, message and two buttons set above, and show()
        // puts it on screen over the host activity.
        builder.create().show();
    }

}
