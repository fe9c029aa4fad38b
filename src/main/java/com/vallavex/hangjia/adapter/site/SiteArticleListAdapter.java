/*
 * Adapter for a site's article list. Each row uses the framework's two-line layout, with the title
 * in text1 and the summary in text2.
 */
package com.vallavex.hangjia.adapter.site;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallavex.hangjia.model.Article;
import com.vallavex.hangjia.model.ArticleId;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点文章列表，一行一篇文章（标题和摘要）
 */
public class SiteArticleListAdapter extends ArrayAdapter<Article> {

	// 列表中文章的id
	public List<ArticleId> mArtIdListData = new ArrayList<ArticleId>();

	public SiteArticleListAdapter(Context context, List<Article> list, int baikeId) {
		// Passing text1 as the field id lets the base class bind the row. getView then overwrites
		// both lines from the Article.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView recycles or inflates the two-line row, which is why both TextViews can be
		// found inside it.
		View row = super.getView(position, convertView, parent);
		Article art = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(art.getArt_title());
		((TextView) row.findViewById(android.R.id.text2)).setText(art.getArt_summary());
		return row;
	}
}
