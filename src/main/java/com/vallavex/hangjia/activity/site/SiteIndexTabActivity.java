/*
 * Home screen of one baike site. It reads the site id and name from the launching intent, shows
 * the name, links the experts button to SiteExpertListActivity, and hosts a single hot-articles
 * tab. The button and the tab forward the same baike_id and baike_name extras. dealBaikeInfoLayout
 * can show or hide the info block only after onCreate has set mLayoutBaikeInfo.
 */
package com.vallavex.hangjia.activity.site;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallavex.hangjia.R;
import com.vallavex.hangjia.util.UITool;

/**
 * 百科站点首页：站点信息块和热门文章tab
 */
public class SiteIndexTabActivity extends TabActivity {

	// 站点信息块
	private View mLayoutBaikeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_index_tabs);

		// If the baike_id extra is absent, the value is 0. These locals are final so the click
		// listener below can capture them.
		final int baike_id = getIntent().getIntExtra("baike_id", 0);
		final String baike_name = getIntent().getStringExtra("baike_name");

		mLayoutBaikeInfo = findViewById(R.id.layout_site_info);
		((TextView) findViewById(R.id.txt_site_name)).setText(baike_name);
		findViewById(R.id.btn_site_experts).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("baike_id", baike_id);
				intent.putExtra("baike_name", baike_name);
				intent.setClass(SiteIndexTabActivity.this, SiteExpertListActivity.class);
				startActivity(intent);
			}
		});

		Intent hotArtIntent = new Intent();
		hotArtIntent.putExtra("baike_id", baike_id);
		hotArtIntent.putExtra("baike_name", baike_name);
		hotArtIntent.setClass(this, SiteHotArticleListActivity.class);

		TabHost host = getTabHost();
		// The tab content is an Intent, so TabHost starts SiteHotArticleListActivity inside this
		// activity with the same site extras.
		host.addTab(host.newTabSpec("hot_article_tab").setIndicator("热门文章").setContent(hotArtIntent));
	}

	/**
	 * 显示或隐藏站点信息块
	 */
	public void dealBaikeInfoLayout(boolean isShow) {
		mLayoutBaikeInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds a refresh item, then lets UITool.addMenu add the common items for the site screen
		// type.
		menu.add("刷新").setIcon(R.drawable.menu_item_refresh);
		UITool.addMenu("common_baike_site", menu, this);
		return true;
	}
}
