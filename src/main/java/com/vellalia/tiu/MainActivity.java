/*
 * Home screen with four tab buttons: each click calls show with that tab's index, which adds the
 * page's fragment under the tag page0 to page3 the first time and afterwards only shows or hides
 * fragments that already exist. create maps an index to its fragment class, and the options menu
 * opens settings or the evaluation list.
 */
package com.vellalia.tiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 启动页：底部四个按钮切换首页、课程、视频、工具；菜单里是设置和评价。
 */
public class MainActivity extends AppCompatActivity {
    private Button[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order of this array fixes each tab's index, which is also the fragment tag suffix
        // and the case in create.
        tabs = new Button[]{findViewById(R.id.tab1), findViewById(R.id.tab2), findViewById(R.id.tab3), findViewById(R.id.tab4)};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(page);
                }
            });
        }
        // On recreation the fragment manager brings back the tagged fragments and which of them
        // were hidden, so skipping show(0) keeps the page that was open.
        if (savedInstanceState == null) {
            show(0);
        }
    }

    /** Adds a page the first time it is shown and hides the others, so each page keeps its view and its loads. */
    private void show(int page) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag("page" + i);
            // Each pass handles one tab: the chosen page is added if missing or else shown, every
            // other existing page is hidden, and the tab text is colored by whether it is the
            // chosen one.
            if (i == page && fragment == null) {
                transaction.add(R.id.content, create(i), "page" + i);
            } else if (i == page) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabs[i].setTextColor(ContextCompat.getColor(this, i == page ? R.color.colorAccent : R.color.colorPrimary));
        }
        // One commit applies all the adds, shows and hides as a single change.
        transaction.commit();
    }

    private Fragment create(int page) {
        switch (page) {
            case 1:
                return new TopbFragment();
            case 2:
                return new TopcFragment();
            case 3:
                return new TopdFragment();
            // Index 0 and any index outside 1 to 3 both give the first page.
            default:
                return new TopaFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sz:
                startActivity(new Intent(this, SzActivity.class));
                return true;
            case R.id.pjs:
                startActivity(new Intent(this, PjsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
