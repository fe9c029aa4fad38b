/*
 * Article found by search, with its baike, author and creation details; the results tab shows its
 * title.
 */
package com.vallavex.hangjia.model;

/**
 * 搜索到的百科文章
 */
public class BaikeArticle {
	public int id;
	public String title;
	public String summary;
	public String baike_name;
	public String create_date;
	public String create_user;
	public long create_user_id;
	public int baike_id;
}
