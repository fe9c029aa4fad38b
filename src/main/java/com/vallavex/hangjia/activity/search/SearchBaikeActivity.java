/*
 * Baike tab of the search results. It fetches and parses page 1 of matching baike sites and lists
 * their names. Tapping a row opens SiteIndexTabActivity for that site.
 */
package com.vallavex.hangjia.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.vallavex.hangjia.activity.site.SiteIndexTabActivity;
import com.vallavex.hangjia.model.Baike;
import com.vallavex.hangjia.util.DealDataTool;

import java.util.List;

/**
 * 搜索结果：百科，点击进入百科站点
 */
public class SearchBaikeActivity extends SearchResultListActivity<Baike> {

	@Override
	String getSearchJsonData(String keywords) {
		return DealDataTool.getSearchBaikeListJsonData(this, 1, PAGE_PER_COUNT, keywords);
	}

	@Override
	List<Baike> getSearchResultFromJsonData(String json) {
		return DealDataTool.getSearchBaikeListFromJsonData(json);
	}

	@Override
	String getItemText(Baike item) {
		return item.name;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes mResultList directly. The id and name extras are the ones
		// SiteIndexTabActivity reads in onCreate.
		Baike baike = mResultList.get(position);
		Intent intent = new Intent();
		intent.putExtra("baike_id", baike.id);
		intent.putExtra("baike_name", baike.name);
		intent.setClass(this, SiteIndexTabActivity.class);
		startActivity(intent);
	}
}
