/*
 * Adapter for a site's expert list. Each row is a one-line text showing the user's usernick.
 */
package com.vallavex.hangjia.adapter.site;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallavex.hangjia.model.BaikeUser;

import java.util.ArrayList;

/**
 * 站点行家列表，一行一个行家
 */
public class SiteUserListAdapter extends ArrayAdapter<BaikeUser> {

	public SiteUserListAdapter(Context context, ArrayList<BaikeUser> list, int baikeId, String baikeName) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView fills the row with the item's toString text, which the next line replaces
		// with usernick.
		TextView txt = (TextView) super.getView(position, convertView, parent);
		txt.setText(getItem(position).usernick);
		return txt;
	}
}
