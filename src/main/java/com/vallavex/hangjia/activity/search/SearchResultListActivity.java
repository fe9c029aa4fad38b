/*
 * Shared base for the search result tabs: a list backed by mResultList that a background task
 * fills when the owner flags a refresh. reloadUI starts LoadSearchResultTask, which calls the
 * subclass's getSearchJsonData off the main thread and hands the raw text to showSearchResult on
 * the main thread. Because the adapter wraps mResultList itself, the display changes by editing
 * that list in place and then notifying.
 */
package com.vallavex.hangjia.activity.search;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallavex.hangjia.task.WeakAsyncTask;
import com.vallavex.hangjia.util.CommonTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果tab（文章、百科）的基类：需要刷新时取第一页结果并显示
 */
public abstract class SearchResultListActivity<T> extends ListActivity {

	// 每页条数
	static final int PAGE_PER_COUNT = 20;

	// 由SearchResultTabActivity设置：true时重新获取搜索结果
	boolean isNeedRefresh = false;

	// 搜索关键字
	String mSearchKeywords;

	// 搜索结果
	List<T> mResultList = new ArrayList<T>();

	private ArrayAdapter<T> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter shares mResultList rather than copying it. getView replaces the row's
		// toString text with getItemText.
		mAdapter = new ArrayAdapter<T>(this, android.R.layout.simple_list_item_1, mResultList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView txt = (TextView) super.getView(position, convertView, parent);
				txt.setText(getItemText(getItem(position)));
				return txt;
			}
		};
		setListAdapter(mAdapter);
	}

	/**
	 * Does nothing unless isNeedRefresh is true. The flag is not cleared here, so each call made
	 * while it stays true starts another load.
	 */
	void reloadUI() {
		if (isNeedRefresh) {
			new LoadSearchResultTask(this).execute(mSearchKeywords);
		}
	}

	/**
	 * 取第一页搜索结果的json数据（在子线程中调用）
	 */
	abstract String getSearchJsonData(String keywords);

	abstract List<T> getSearchResultFromJsonData(String json);

	abstract String getItemText(T item);

	/**
	 * A network error marker gives a tip and skips parsing. The list is cleared either way, so a
	 * failed load leaves it empty. A null or empty parse result shows the no-results toast.
	 */
	void showSearchResult(String json) {
		String info_tip = CommonTool.dealNetworkError(json);
		List<T> result = info_tip == null ? getSearchResultFromJsonData(json) : null;

		mResultList.clear();
		if (result != null) {
			mResultList.addAll(result);
		}
		mAdapter.notifyDataSetChanged();

		if (info_tip != null) {
			CommonTool.showToastTip(this, info_tip);
		} else if (mResultList.isEmpty()) {
			CommonTool.showToastTip(this, "没有找到相关的搜索结果!");
		}
	}

	/**
	 * 异步加载搜索结果
	 */
	private static class LoadSearchResultTask extends
			WeakAsyncTask<String, Void, String, SearchResultListActivity<?>> {

		public LoadSearchResultTask(SearchResultListActivity<?> target) {
			super(target);
		}

		/**
		 * Runs on a background thread; params[0] is the keyword string passed to execute.
		 */
		@Override
		protected String doInBackground(SearchResultListActivity<?> target, String... params) {
			return target.getSearchJsonData(params[0]);
		}

		@Override
		protected void onPostExecute(SearchResultListActivity<?> target, String json) {
			target.showSearchResult(json);
		}
	}
}
