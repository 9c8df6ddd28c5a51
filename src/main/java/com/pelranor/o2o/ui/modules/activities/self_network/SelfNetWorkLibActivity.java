/*
 * Lets the user choose the server the app talks to. A typed or previously used host becomes a base
 * URL, which is confirmed in a dialog, written to ApiImpl.BASE_URL, and followed by opening the
 * boot page. Hosts live in ipList, which backs the list view through ipAdapter. The whole list is
 * saved with Hawk under IP_LIST_KEY after each add or delete and read back in onCreate. Tapping an
 * entry reconnects to it; long-pressing offers to delete it.
 */
package com.pelranor.o2o.ui.modules.activities.self_network;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.modules.activities.boot_page.BootPageActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class SelfNetWorkLibActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Hawk key for the saved host list; loadSavedIps reads the same literal value.
	 */
	public static final String IP_LIST_KEY = "IP_KEY";
	
	private Button connectButton;
	private EditText ipInput;
	private ListView ipListView;
	
	private List<String> ipList;
	private ArrayAdapter ipAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_net_work_lib);
		MyApplication.addActivity(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_primary_color));
		initViews();
		// Must run after initViews, because it fills ipList and notifies ipAdapter, both of which
		// initViews creates.
		loadSavedIps();
	}

	private void loadSavedIps() {
		List<String> achceIps = Hawk.get("IP_KEY");
		Log.e("achceIps", "" + achceIps);

		// Null (nothing saved yet) or an empty stored list leaves the list as initViews made it.
		if (achceIps != null && achceIps.size() != 0) {
			ipList.addAll(achceIps);
			ipAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		ipList = new ArrayList<>();
		ipInput = (EditText) findViewById(R.id.et_ip);
		connectButton = (Button) findViewById(R.id.btn);
		ipListView = (ListView) findViewById(R.id.listview);
		ipAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, ipList);
		ipListView.setAdapter(ipAdapter);
		connectButton.setOnClickListener(this);
		ipListView.setOnItemClickListener(this);
		ipListView.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only a zero-length entry triggers the notice; text made of spaces is not empty and is
		// used exactly as typed.
		final String ip = ipInput.getText().toString();
		if (TextUtils.isEmpty(ip)) {
			AlertDialogs.showMessageDialog(this, "温馨提示", "别不输入东西啊！", "知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			connectToIp(ip);
		}
	}

	public void openBootPage() {
		startActivity(new Intent(this, BootPageActivity.class));
	}

	public void connectToIp(final String ip) {
		final String channelUrl = "http://" + ip + "/app-client-web/";
		AlertDialogs.showConfirmDialog(this, "请再检查一下！是不是这个地址!", channelUrl, "是", "否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				ApiImpl.BASE_URL = channelUrl;
				ApiImpl.clearApi();
				// A host already in the list is not added again, so reconnecting to a saved host
				// leaves the list and storage unchanged. The adapter is not notified here; the
				// activity finishes right after.
				if (!ipList.contains(ip)) {
					ipList.add(ip);
					Hawk.put(IP_LIST_KEY, ipList);
				}

				openBootPage();
				finish();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		connectToIp(ipList.get(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		final String ip = ipList.get(position);
		final String channelUrl = "http://" + ip + "/app-client-web/";

		AlertDialogs.showConfirmDialog(SelfNetWorkLibActivity.this, "删掉吗？", "是否删掉？" + channelUrl,
				"删掉", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// remove(Object) drops the first equal entry; the list is then saved and the
				// adapter redrawn so storage and screen agree.
				ipList.remove(ip);
				Hawk.put(IP_LIST_KEY, ipList);
				ipAdapter.notifyDataSetChanged();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
}
