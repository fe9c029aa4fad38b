/*
 * Holds paging and refresh state for each list screen. Subclasses read and update the protected
 * fields themselves.
 */
package com.vallavex.hangjia.activity.base;

import android.app.ListActivity;

/**
 * 分页列表界面的基类，分页状态每个界面各自一份
 */
public class HDBaseListActivity extends ListActivity {

	// 网络设置回调的Request Code
	protected int mRequestCode;

	// true-刷新（替换列表），false-加载更多（追加）
	protected boolean isRefresh;

	// 最近一次从接口取得的原始数据
	protected String jsonListData;

	// 下一次要请求的页
	protected int pageIndexGlobal;

	// 每页条数
	protected int pagePerCount;

	/**
	 * Inflates the given layout and keeps requestCode for the network-settings callback.
	 */
	protected void setListView(int layoutResId, int requestCode) {
		setContentView(layoutResId);
		mRequestCode = requestCode;
	}
}
