/*
 * Article tab of the search results. It fetches page 1 of matching articles through DealDataTool,
 * parses them, and shows each article's title in the list that SearchResultListActivity loads and
 * fills.
 */
package com.vallavex.hangjia.activity.search;

import com.vallavex.hangjia.model.BaikeArticle;
import com.vallavex.hangjia.util.DealDataTool;

import java.util.List;

/**
 * 搜索结果：文章
 */
public class SearchArticleActivity extends SearchResultListActivity<BaikeArticle> {

	@Override
	String getSearchJsonData(String keywords) {
		return DealDataTool.getSearchBaikeArticleListJsonData(this, 1, PAGE_PER_COUNT, keywords);
	}

	@Override
	List<BaikeArticle> getSearchResultFromJsonData(String json) {
		return DealDataTool.getSearchBaikeArticleListFromJsonData(json);
	}

	@Override
	String getItemText(BaikeArticle item) {
		return item.title;
	}
}
