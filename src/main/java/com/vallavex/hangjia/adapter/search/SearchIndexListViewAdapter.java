/*
 * Adapter for the hot search word list. Each row is the framework's one-line text layout showing
 * the SearchItem's key.
 */
package com.vallavex.hangjia.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallavex.hangjia.model.SearchItem;

import java.util.List;

/**
 * 最热搜索词列表，一行一个搜索词
 */
public class SearchIndexListViewAdapter extends ArrayAdapter<SearchItem> {

	public SearchIndexListViewAdapter(Context context, List<SearchItem> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the row that ArrayAdapter builds, then replaces its toString text with the key.
		TextView txt = (TextView) super.getView(position, convertView, parent);
		txt.setText(getItem(position).key);
		return txt;
	}
}
