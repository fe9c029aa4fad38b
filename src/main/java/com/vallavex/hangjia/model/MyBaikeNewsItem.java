/*
 * News for one followed baike: its id, name, answer total and feed items.
 */
package com.vallavex.hangjia.model;

import java.util.List;

/**
 * 一个关注百科的动态
 */
public class MyBaikeNewsItem {
	public String baike_name;
	public int baike_id;
	public int answer_total;
	public List<BaikeItem> lstBaikeItem;
}
