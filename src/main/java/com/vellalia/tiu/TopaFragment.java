/*
 * Builds a fragment screen from one inflated layout: an auto-scrolling image banner above two
 * grids of picture-and-label tiles, where each tile starts another activity. onCreateView inflates
 * the layout into mView and then calls setBanner, setView1 and setView2, each of which finds its
 * widget inside mView and attaches an adapter and a click listener. The first grid opens its four
 * activities directly. The second grid has 45 tiles; a tap opens that tile's activity only when
 * configUtil.getvi() returns "10", and otherwise shows a dialog whose positive button opens
 * CzaActivity. Both adapters pair image ids with labels by position and reuse recycled cells
 * through the shared ViewHolder.
 */
package com.vellalia.tiu;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.vellalia.tiu.Td.DbdActivity;
import com.vellalia.tiu.Td.DbdaActivity;
import com.vellalia.tiu.Td.DcpActivity;
import com.vellalia.tiu.Td.DdbActivity;
import com.vellalia.tiu.Td.OaaActivity;
import com.vellalia.tiu.Td.OcaActivity;
import com.vellalia.tiu.Td.OdActivity;
import com.vellalia.tiu.Td.OdaActivity;
import com.vellalia.tiu.Td.OeActivity;
import com.vellalia.tiu.Td.OfActivity;
import com.vellalia.tiu.Td.OgActivity;
import com.vellalia.tiu.Td.OhActivity;
import com.vellalia.tiu.Td.OiActivity;
import com.vellalia.tiu.Td.OjActivity;
import com.vellalia.tiu.Td.OkActivity;
import com.vellalia.tiu.Td.OlActivity;
import com.vellalia.tiu.Td.OnActivity;
import com.vellalia.tiu.Td.PaActivity;
import com.vellalia.tiu.Td.PbActivity;
import com.vellalia.tiu.Td.PcActivity;
import com.vellalia.tiu.Td.PdActivity;
import com.vellalia.tiu.Td.PeActivity;
import com.vellalia.tiu.Td.PfActivity;
import com.vellalia.tiu.Td.PgActivity;
import com.vellalia.tiu.Td.PhActivity;
import com.vellalia.tiu.Td.PiActivity;
import com.vellalia.tiu.Td.PiaActivity;
import com.vellalia.tiu.Td.PibActivity;
import com.vellalia.tiu.Td.PjActivity;
import com.vellalia.tiu.Td.PkActivity;
import com.vellalia.tiu.Td.PkaActivity;
import com.vellalia.tiu.Td.PlActivity;
import com.vellalia.tiu.Td.PmActivity;
import com.vellalia.tiu.Td.PnActivity;
import com.vellalia.tiu.Td.PoActivity;
import com.vellalia.tiu.Td.PpActivity;
import com.vellalia.tiu.Td.PqActivity;
import com.vellalia.tiu.Td.PrActivity;
import com.vellalia.tiu.Td.PsActivity;
import com.vellalia.tiu.Td.PuActivity;
import com.vellalia.tiu.Td.PvActivity;
import com.vellalia.tiu.Td.PwActivity;
import com.vellalia.tiu.model.GlideImageLoader;
import com.vellalia.tiu.model.ViUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the inflate(layout, null) calls in the adapters, which build grid
 * cells without a parent root.
 */
@SuppressLint("InflateParams")
public class TopaFragment extends Fragment {
    /**
     * The carousel found in mView by setBanner. It is kept as a field, but it is only configured
     * and started inside setBanner.
     */
    private Banner banner;
    /**
     * Assigned in setView2 before the second grid's listener is registered, and read on every tap
     * of that grid to decide whether a tile opens or the dialog appears.
     */
    private ViUtil configUtil;
    /**
     * Root view of the inflated layout. setBanner, setView1 and setView2 all call findViewById on
     * it, so it must be assigned before any of them runs.
     */
    private View mView;
    /**
     * Set in setView1 and setView2. gridView1 holds the four fixed shortcuts and gridView2 holds
     * the 45 gated tiles.
     */
    private GridView gridView1, gridView2;
    /**
     * Image URLs passed to the banner. The initializer here is replaced by a new list in
     * setBanner, so only the two entries added there are shown.
     */
    private List<String> mlist=new ArrayList<>();

    /**
     * Inflates the layout once and wires the three sections in a fixed order: banner, first grid,
     * second grid. The order only matters in that each step needs mView already set; the steps do
     * not depend on each other. Returns mView, so every later lookup refers to the view the
     * fragment actually displays.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would attach it a second time.
        mView = inflater.inflate(R.layout.topaa, container, false);

        // Each call below reads mView, so it must run after the inflate above.
        setBanner();
        setView1();
        setView2();
        return mView;
    }


    /**
     * 设置网格界面
     */
    private void setView1() {

        // Fills the shortcut grid from My2Adapter. Position 0 in the adapter is the first label,
        // so the switch below must keep the same order as My2Adapter.names: positions 0 to 3 map
        // to ShuActivity, WbActivity, PybActivity and MdActivity.
        gridView1 = mView.findViewById(R.id.gridView1);
        // My2Adapter has four entries, so the grid shows four tiles and only positions 0 through 3
        // can reach the listener.
        gridView1.setAdapter(new My2Adapter());
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case assigns and starts its own intent. Positions outside 0 to 3 leave it
                // null and start nothing.
                Intent intent = null;
                switch (position) {
                    // Tile 0 (the first label in My2Adapter) opens ShuActivity with no extras.
                    case 0:
                        intent = new Intent(getActivity(), ShuActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Tile 1 opens WbActivity and passes a page address under the "lj" key;
                        // the receiving activity must read that same key to get the address.
                        intent = new Intent(getActivity(), WbActivity.class);
                        intent.putExtra("lj","http://www.tray-tools.example/index.php/Home/Xue/index");
                        startActivity(intent);
                        break;
                    case 2:
                        // Tiles 2 and 3 each open their activity without extras.
                        intent = new Intent(getActivity(), PybActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), MdActivity.class);
                        startActivity(intent);
                        break;
                    // Unreachable with the current four-item adapter; it only guards against a
                    // grid that grows without a matching case.
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 设置轮播
     */
    private void setBanner(){
        // A new list is built on every call, so if the view is recreated and setBanner runs again,
        // the two URLs are not added twice to an old list.
        mlist=new ArrayList<>();
        mlist.add("http://www.tray-tools.example/ban/Aua.jpeg");
        mlist.add("http://www.tray-tools.example/ban/Aub.jpeg");
        // Every banner setting below must be applied before start(), which the existing comment
        // near the end of this method also requires.
        banner= mView.findViewById(R.id.banner);
        //设置图片加载器，图片加载器在下方
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        banner.setImages(mlist);
        //设置轮播间隔时间
        banner.setDelayTime(2500);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Stack);
        // The banner reports the index of the tapped image in mlist. Index 0 is the first URL
        // added above.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only the first banner image opens an activity (YsActivity). A tap on the second
                // image, index 1, falls through to default and does nothing.
                switch (position){
                    case 0:
                        Intent intent;
                        intent=new Intent(getActivity(),YsActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * 设置网格界面二
     */
    private void setView2() {
        // Sets up the 45-tile grid. Tile order comes from MyAdapter.names and imgResId, and the
        // switch below must list its cases in that same order.
        gridView2 = mView.findViewById(R.id.gridView2);
        // Uses a new MyAdapter each time; the adapter's arrays are fixed, so the grid always has
        // names.length tiles, 45 here.
        gridView2.setAdapter(new MyAdapter());
        // Obtained from the activity context before the listener is set, so it is ready by the
        // time the first tap arrives. getActivity() must not be null at this point, which holds
        // while onCreateView is running.
        configUtil = ViUtil.getConfigUtil(getActivity());
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One case per tile, 0 through 44, matching the 45 entries in MyAdapter. Each case
                // applies the same rule: open that tile's activity when getvi() returns "10",
                // otherwise call showDialog.
                switch (position) {
                    case 0:
                        // getvi() is called again on every tap rather than once at setup. Its
                        // result must be non-null, because equals is called on it. The comparison
                        // is exact string equality with "10", so "010" or "10 " would lead to the
                        // dialog.
                        if (configUtil.getvi().equals("10")) {
                            // The fully qualified name picks the OaActivity class in the Td
                            // package, which is not among the imports above.
                            Intent intent = new Intent(getActivity(), com.vellalia.tiu.Td.OaActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 1:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OaaActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }

                        break;
                    case 2:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), DbdActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 3:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), DbdaActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 4:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), DdbActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 5:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), DcpActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 6:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OkActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 7:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OcaActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 8:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OdActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 9:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OdaActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 10:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OeActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 11:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OfActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 12:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OgActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 13:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OhActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 14:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OiActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 15:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OjActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 16:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OkActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 17:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OlActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 18:
                        if (configUtil.getvi().equals("10")) {
                            // OmActivity is named without a package and is not imported, so it
                            // resolves to a class in this fragment's own package.
                            Intent intent = new Intent(getActivity(), OmActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 19:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), OnActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 20:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PaActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 21:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PbActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 22:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PcActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 23:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PdActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 24:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PeActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 25:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PfActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 26:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PgActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 27:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PhActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 28:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PjActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 29:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PiActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 30:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PiaActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 31:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PibActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 32:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PkActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 33:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PkaActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 34:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PlActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 35:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PmActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 36:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PnActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 37:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PoActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 38:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PpActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 39:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PqActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 40:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PrActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 41:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PsActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 42:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PuActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 43:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PvActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    case 44:
                        if (configUtil.getvi().equals("10")) {
                            Intent intent = new Intent(getActivity(), PwActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog();
                        }
                        break;
                    // Not reached while MyAdapter has 45 entries; a tapped position with no case
                    // opens nothing and shows no dialog.
                    default:
                        break;
                }
            }

        });

    }

    /**
     * 弹窗
     */
    private void showDialog() {
        // Built fresh on each call, so repeated taps on locked tiles each create and show a new
        // dialog.
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setIcon(R.mipmap.ic_launcher);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("购买会员才可以继续使用！");
        // The positive button closes the dialog, shows a short toast and then starts CzaActivity.
        // Closing first means the dialog is already gone if the user later comes back to this
        // screen.
        normalDialog.setPositiveButton("去购买",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The toast uses getActivity() as its context, so it assumes the fragment
                        // is still attached when the button is pressed.
                        Toast.makeText(getActivity(), "跳转成功！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), CzaActivity.class);
                        startActivity(intent);
                    }
                });
        // The negative button only closes the dialog; no state changes and no activity starts.
        normalDialog.setNegativeButton("放弃机会",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.create().show();
    }

    /**
     * 自定义适配器
     */
    @SuppressLint({"SetTextI18n", "ViewHolder"})
    class MyAdapter extends BaseAdapter {
        // Icon for each tile of the second grid, matched to names by index. Both arrays currently
        // have 45 entries, and getView reads both at the same position, so they must stay the same
        // length and in the same order as the click switch in setView2.
        private int[] imgResId = {R.drawable.da, R.drawable.daa, R.drawable.oa, R.drawable.dbda, R.drawable.db,
                R.drawable.ob, R.drawable.oc, R.drawable.oca, R.drawable.od, R.drawable.oda,
                R.drawable.oe, R.drawable.of, R.drawable.og, R.drawable.oh, R.drawable.oi, R.drawable.oj,
                R.drawable.ok, R.drawable.ol, R.drawable.om,
                R.drawable.pll, R.drawable.pa, R.drawable.pb, R.drawable.pc, R.drawable.pd, R.drawable.pe, R.drawable.pf, R.drawable.pg,
                R.drawable.ph, R.drawable.pj,
                R.drawable.pi, R.drawable.piia, R.drawable.piib,
                R.drawable.pk, R.drawable.pka, R.drawable.pl, R.drawable.pm, R.drawable.pn, R.drawable.po,
                R.drawable.pp, R.drawable.pq, R.drawable.pr, R.drawable.ps, R.drawable.pu, R.drawable.pv, R.drawable.pw};

        // Labels for the second grid. Their count sets getCount, so a label added without a
        // matching icon in imgResId would cause an out-of-bounds read in getView at that position.
        private String[] names = {"爬高角度计算3D","爬高水平计算3D","水平角度计算3D","水平距离计算3D","90度弯头计算3D","90度弯头计算3D",
                "45度组成90度下翻弯3D","外45度组成90度下翻3D","内45度组成90度上翻弯3D","外45度组成90度上翻弯3D",
                "S型弯头制作与计算3D","过桥弯头制作与计算3D","抱梁弯头制作与计算3D","水平弯头过桥弯头制作3D",
                "45度水平组90精确计算外角3D","45度水平组90精确计算内角3D","45度组成90度下翻弯头3D","3个30组90度精确计算3D",
                "90度垂直弯头计算3D","大漏斗弯头计算3D","90度变经弯头3D","水平三通弯头3D","垂直三通弯头3D",
                "漏斗弯头3D","大小头一边缩进3D","大小头两边缩进3D ","边高变经弯头3D ","异经弯头3D","堵头3D ","垂直上弯通3D(第二种做法)",
                "垂直右上弯通3D ","垂直左上弯通3D ","垂直左下弯通3D ","垂直右下弯通3D ","下垂直三通弯通3D",
                "右上下垂直漏斗弯头3D","左上下垂直漏斗弯头3D ","三面等径大漏斗3D","90度上坡角弯3D",
                "90度水平角弯3D","90度下坡角弯3D","90度上垂直弯头3D","桥架上下弯头盖板","桥架水平弯头盖板",
                "四面大漏斗"};

        @Override
        public int getCount() {
            // The tile count comes from the labels only. For example, 45 labels give positions 0
            // to 44, which is exactly the range the setView2 switch handles.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as the item; neither the grid nor the click listeners
            // use it, since they switch on the position directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Item ids equal positions, so the id passed to onItemClick always matches position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A null convertView means the grid has no recycled cell to offer, so a new one is
            // inflated and its two child views are looked up once and stored in a ViewHolder.
            if (convertView == null) {// 初始化convertView
                // inflate with a null parent creates the cell without parent layout params; the
                // grid sets up its own params for each cell.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.da_item, null);
                vh = new ViewHolder();
                vh.image = convertView.findViewById(R.id.img1);
                vh.text1 = convertView.findViewById(R.id.text1);
                // Storing the holder as the tag lets the else branch get the same two child views
                // back from a recycled cell without searching again.
                convertView.setTag(vh);// 将视图持有者保存到转换视图当中
            } else {// convertView已经存在，便可以直接重复使用
                // 避免重复调用findViewById()--效率低下
                vh = (ViewHolder) convertView.getTag();
            }
            ImageView image = vh.image;
            TextView text1 = vh.text1;
            // Loads the icon for this position on every call, including for recycled cells, so a
            // reused cell never keeps the picture of the tile it showed before.
            Glide.with(getActivity()).load(imgResId[position]).into(image);
            // The label is also reset on every call, for the same reason as the image above.
            text1.setText(names[position]);
            return convertView;
        }

    }

    @SuppressLint("SetTextI18n")
    class My2Adapter extends BaseAdapter {
        /**
         * Icons for the four shortcut tiles, matched by index to the four labels below and to
         * cases 0 to 3 in setView1.
         */
        private int[] imgResId = {R.drawable.aii, R.drawable.aia, R.drawable.aib, R.drawable.aic};
        /**
         * Four labels, so getCount returns 4 and positions run from 0 to 3.
         */
        private String[] names = {"桥架技术书", "学员作品", "通知通告", "施工助手"};

        @Override
        public int getCount() {
            // Length of names, 4 here; imgResId must have at least as many entries, or getView
            // will read past its end.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {// 初始化convertView
                // Uses a_item rather than MyAdapter's da_item. Both layouts must contain views
                // with the ids img1 and text1, because the shared ViewHolder looks up those same
                // ids.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.a_item, null);

                vh = new ViewHolder();
                vh.image = convertView.findViewById(R.id.img1);
                vh.text1 = convertView.findViewById(R.id.text1);
                convertView.setTag(vh);// 将视图持有者保存到转换视图当中
            } else {// convertView已经存在，便可以直接重复使用
                // 避免重复调用findViewById()--效率低下
                vh = (ViewHolder) convertView.getTag();
            }

            ImageView image = vh.image;
            TextView text1 = vh.text1;
            // Reloads the picture for each bind, just like MyAdapter, so recycled shortcut cells
            // always show the icon for their current position.
            Glide.with(getActivity()).load(imgResId[position]).into(image);
            text1.setText(names[position]);
            return convertView;
        }

    }

    /**
     * 控件管理器
     */
    class ViewHolder {
        /**
         * Set once when a cell is inflated and reused on every later bind of that cell. Both
         * adapters fill these same two fields.
         */
        ImageView image;
        TextView text1;
    }

}
