/*
 * Shows search results in two tabs, which host SearchArticleActivity and SearchBaikeActivity and
 * are switched by a pair of radio buttons. handleIntent reads both the launching intent and later
 * ones from onNewIntent. ACTION_SEARCH comes from the search dialog, with the keyword in "query"
 * and the type in the app data. ACTION_VIEW comes from the index screen, with keyword and type
 * extras. The type picks the tab "<type>_tab", and dealSearchResultTab then gives that tab's child
 * activity the keyword and a refresh flag before calling its reloadUI.
 */
package com.vallavex.hangjia.activity.search;

import android.app.SearchManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.util.CommonTool;
import com.mobclick.android.MobclickAgent;

public class SearchResultTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	private int mRequsetCode = 40000;
	private String mSearchKeywords;
	private String mSearchType;
	private Intent mSearchArticleList;
	private Intent mSearchBaikeList;
	private TextView mTxtSearchKeywords;

	/**
	 * One flag per tab. Each is set true when a new search arrives and cleared once that tab's
	 * child has been told to reload, so returning to a tab for the same keyword passes false.
	 */
	private boolean isRefreshBaikeResult = true;
	private boolean isRefreshArticleResult = true;

	private TabHost mHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_result_tabs);

		mTxtSearchKeywords = (TextView) findViewById(R.id.txt_search_input);
		mTxtSearchKeywords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchResultTabActivity.this.onSearchRequested();
			}
		});

		/*
		 * 设置搜索文章和百科的空间对象
		 */
		mSearchArticleList = new Intent();
		mSearchArticleList.setClass(this, SearchArticleActivity.class);

		mSearchBaikeList = new Intent();
		mSearchBaikeList.setClass(this, SearchBaikeActivity.class);

		initRadios();

		// Tabs are added before handleIntent, because switchTab makes a tab current and then looks
		// up its child activity by the same tag.
		setupIntent();

		Intent intent = getIntent();
		handleIntent(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes later getIntent calls see the newest search.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public boolean onSearchRequested() {
		Bundle bundle = new Bundle();

		bundle.putString("search_type", mSearchType);
		this.startSearch(null, false, bundle, false);

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 设置当前选中的tab
	 * 
	 * @param localTabHost
	 * @param tab_tag
	 */
	private void setCurTab(TabHost localTabHost, String tab_tag) {
		localTabHost.setCurrentTabByTag(tab_tag);

		RadioGroup rg = (RadioGroup) findViewById(R.id.rg_search_tabs);
		// rg.check also fires onCheckedChanged for each radio button whose state changes, and
		// every such call ends in dealSearchResultTab as well.
		if ("article_tab".equals(tab_tag)) {
			rg.check(R.id.rb_search_article);
		} else if ("baike_tab".equals(tab_tag)) {
			rg.check(R.id.rb_search_baike);
		}
	}

	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// handles a standard search query or shortcut click
			MobclickAgent
					.onEvent(getApplicationContext(), "USER_SEARCH_CLICK");
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					SearchResultTabActivity.this,
					"SearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			// This exact query text works as a command: it clears the stored suggestions instead
			// of running a search.
			if (TextUtils.equals("清除搜索记录", intent.getStringExtra("query")
					.trim())) {
				suggestions.clearHistory();
			} else {
				// 标示重新获取数据
				isRefreshBaikeResult = true;
				isRefreshArticleResult = true;

				mSearchKeywords = intent.getStringExtra("query").trim();

				// 更新搜索关键字窗口文本
				mTxtSearchKeywords.setText(mSearchKeywords);
				/**
				 * 使用content provider保存搜索记录
				 */
				suggestions.saveRecentQuery(mSearchKeywords, null);

				Bundle appData = intent
						.getBundleExtra(SearchManager.APP_DATA);
				// Without app data the type is unknown, so the screen shows a toast and finishes.
				if (appData != null) {
					mSearchType = appData.getString("search_type");

					// For example, type "baike" selects tag "baike_tab".
					switchTab(mSearchType + "_tab");
				} else {
					CommonTool.showToastTip(getApplicationContext(),
							"搜索类型参数传递错误!");

					this.finish();
				}
			}
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			mSearchKeywords = intent.getStringExtra("search_keywords").trim();

			// An empty keyword ends the screen before any tab is touched.
			if (TextUtils.isEmpty(mSearchKeywords)) {
				CommonTool.showToastTip(getApplicationContext(), "搜索关键字传递错误!");

				this.finish();
			} else {
				mTxtSearchKeywords.setText(mSearchKeywords);

				mSearchType = intent.getStringExtra("search_type").trim();
				if (TextUtils.isEmpty(mSearchType)) {
					CommonTool.showToastTip(getApplicationContext(),
							"搜索类型参数传递错误!");

					this.finish();
				} else {
					switchTab(mSearchType + "_tab");
				}
			}
		}
	}

	private void initRadios() {
		((RadioButton) findViewById(R.id.rb_search_article))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.rb_search_baike))
				.setOnCheckedChangeListener(this);
	}

	private void setupIntent() {
		this.mHost = getTabHost();

		buildTabActiviy("article_tab", this.mHost);
		buildTabActiviy("baike_tab", this.mHost);
	}

	private void buildTabActiviy(String tab_tag, TabHost localTabHost) {
		if ("article_tab".equals(tab_tag)) {
			localTabHost.addTab(buildTabSpec(tab_tag, R.string.string_empty,
					R.drawable.tab_3_cols_n, mSearchArticleList));
		} else if ("baike_tab".equals(tab_tag)) {
			localTabHost.addTab(buildTabSpec(tab_tag, R.string.string_empty,
					R.drawable.tab_3_cols_n, mSearchBaikeList));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_search_article:
				this.mHost.setCurrentTabByTag("article_tab");
				mSearchType = "article";
				break;
			case R.id.rb_search_baike:
				this.mHost.setCurrentTabByTag("baike_tab");
				mSearchType = "baike";
				break;
			}
		}

		// Runs even when isChecked is false, using whatever mSearchType holds at that moment.
		dealSearchResultTab();
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			Intent content) {
		// The indicator has an empty label and only the given drawable.
		return this.mHost.newTabSpec(tag)
				.setIndicator("", getResources().getDrawable(resIcon))
				.setContent(content);
	}

	public void switchTab(String tab_tag) {
		// Fetched again so that this public method always works on the activity's own tab host.
		this.mHost = getTabHost();
		setCurTab(this.mHost, tab_tag);

		dealSearchResultTab();
	}

	/**
	 * Only "baike" and "article" reach a child activity; any other type does nothing here.
	 */
	private void dealSearchResultTab() {
		if (TextUtils.equals("baike", mSearchType)) {
			SearchBaikeActivity sba = (SearchBaikeActivity) getLocalActivityManager()
					.getActivity(mSearchType + "_tab");

			// Both fields are set before reloadUI, so the child's reload sees the current keyword
			// and flag.
			sba.isNeedRefresh = isRefreshBaikeResult;
			sba.mSearchKeywords = mSearchKeywords;
			sba.reloadUI();
			// Cleared after one delivery, so switching back and forth does not refetch until the
			// next search sets it again.
			isRefreshBaikeResult = false;
		} else if (TextUtils.equals("article", mSearchType)) {
			SearchArticleActivity saa = (SearchArticleActivity) getLocalActivityManager()
					.getActivity(mSearchType + "_tab");
			saa.isNeedRefresh = isRefreshArticleResult;
			saa.mSearchKeywords = mSearchKeywords;
			saa.reloadUI();
			isRefreshArticleResult = false;
		}
	}
}
