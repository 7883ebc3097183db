/*
 * Shows a comment list with a header row holding a text field and a send button, and lets members
 * post one comment. At start the list comes from the cached response if there is one; otherwise
 * loadComments requests it. A pull-to-refresh always requests the list again. Sending is refused
 * when the member flag is "1" or empty. A code-200 or code-400 reply to a post shows a dialog
 * whose OK button closes the screen.
 */
package com.vellalia.tiu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.vellalia.tiu.Adapter.PjAdapter;
import com.vellalia.tiu.model.CacheUtils;
import com.vellalia.tiu.model.ConfigUtil;
import com.vellalia.tiu.model.Pj;
import com.vellalia.tiu.model.PjResponse;
import com.vellalia.tiu.model.Response;
import com.vellalia.tiu.model.TfResponse;
import com.vellalia.tiu.model.ViUtil;
import com.vorlonsoft.android.http.AsyncHttpClient;
import com.vorlonsoft.android.http.AsyncHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PjsActivity extends AppCompatActivity {
	/**
	 * "pja.php" serves as both the list address and its cache key, and "pj.php" receives new
	 * comments.
	 */
	private static final String URL_PATH = "https://www.app-host.example/ap/";

	private EditText commentInput;
	private Button button1;
	private ListView listView1;
	private View vHead;
	private ConfigUtil configUtil;
	private ViUtil viConfig;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Holds the list behind the current adapter; replaced by each cached or downloaded response.
	 */
	private List<Pj> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pjs);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// The input and the button live in this inflated header, so they are found through vHead
		// rather than the activity layout.
		vHead = View.inflate(getApplicationContext(), R.layout.tbs, null);
		viConfig = ViUtil.getConfigUtil(getApplicationContext());
		configUtil = ConfigUtil.getConfigUtil(getApplicationContext());
		listView1 = findViewById(R.id.listView1);
		mSwipeRefreshLayout = findViewById(R.id.refresh_layout);
		// The header is added as not selectable, so it scrolls with the list but does not react as
		// a list item.
		listView1.addHeaderView(vHead, null, false);
		commentInput = vHead.findViewById(R.id.pj);
		button1 = vHead.findViewById(R.id.button1);
		handleDownPullUpdate();
		// One dialog is created and reused; each reply sets its title, message and OK button again
		// before showing it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String pjs = commentInput.getText().toString();
				// A member flag of "1" or an empty string blocks posting, and no request is made.
				if (viConfig.getvi().equals("1") || viConfig.getvi().equals("")) {
					Toast.makeText(getApplicationContext(), "未开通会员，不能评论！", Toast.LENGTH_LONG).show();
				} else {
					if (pjs != null && !pjs.equals("")) {
						AsyncHttpClient httpClient = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						// The request carries a fixed yk value together with the username, member
						// flag and comment text.
						params.put("yk", "想不到");
						params.put("username", configUtil.getusername());
						params.put("vi", viConfig.getvi());
						params.put("pjs", pjs);
						httpClient.post(getApplicationContext(), URL_PATH + "pj.php", params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int i, Header[] headers, byte[] bytes) {
								String str = new String(bytes);
								TfResponse response = Response.parse(str, TfResponse.class);
								// A body that Response.parse cannot read is handled as a failed
								// request, and only the network error toast appears.
								if (response == null) {//读不出的回答按请求失败处理
									onFailure(i, headers, bytes, null);
								} else if (response.getCode() == 200) {
									alertDialog.setTitle("成功！");
									alertDialog.setMessage("评价成功，跳转到上一页！");
									// For both code 200 (posted) and code 400 (already commented),
									// pressing OK finishes the activity. Other codes show nothing.
									alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											PjsActivity.this.finish();
										}
									});
									alertDialog.show();
								} else if (response.getCode() == 400) {
									alertDialog.setTitle("失败！");
									alertDialog.setMessage("您已经评价过！");
									alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											PjsActivity.this.finish();
										}
									});
									alertDialog.show();
								}
							}

							@Override
							public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
								Toast.makeText(getApplicationContext(), "网络连接异常失败", Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						Toast.makeText(getApplicationContext(), "不能为空", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// A non-empty cache fills the list without a request; new data then arrives only through
		// pull-to-refresh.
		String beforeData = CacheUtils.getString(getApplicationContext(), URL_PATH + "pja.php");
		if (!TextUtils.isEmpty(beforeData)) {
			Gson gson = new Gson();
			PjResponse response = gson.fromJson(beforeData, PjResponse.class);
			data = response.getData();
			PjAdapter pjAdapter = new PjAdapter(data, getApplicationContext());
			listView1.setAdapter(pjAdapter);
		} else loadComments();
	}

	/**
	 * Replaces the adapter with the downloaded list and caches the raw body on code 200. The
	 * spinner stops on code 200, on code 400 and on failure, but any other code leaves it running.
	 */
	private void loadComments() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("yk", "无法无天");
		httpClient.post(getApplicationContext(), URL_PATH + "pja.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String str = new String(bytes);
				PjResponse response = Response.parse(str, PjResponse.class);
				if (response == null) {//读不出的回答按请求失败处理
					onFailure(i, headers, bytes, null);
				} else if (response.getCode() == 200) {
					data = response.getData();
					PjAdapter pjAdapter = new PjAdapter(data, getApplicationContext());
					listView1.setAdapter(pjAdapter);
					CacheUtils.putString(getApplicationContext(), URL_PATH + "pja.php", str);
					mSwipeRefreshLayout.setRefreshing(false);
				} else if (response.getCode() == 400) {
					Toast.makeText(getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void handleDownPullUpdate() {
		mSwipeRefreshLayout.setEnabled(true);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is cleared and reloaded, and the "refresh succeeded" toast is shown at
				// once, before the request has answered.
				data = new ArrayList<>();
				loadComments();
				Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
