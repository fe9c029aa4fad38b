/*
 * Latest news across followed baikes: a follow count and one entry per baike.
 */
package com.vallavex.hangjia.model;

import java.util.List;

/**
 * 用户关注百科的最新动态
 */
public class MyFocusBaikeNews {
	public int all_focus_count;
	public List<MyBaikeNewsItem> lstMyBaikeNewsItem;
}
