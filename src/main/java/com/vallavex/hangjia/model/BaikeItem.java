/*
 * One entry in a baike's activity feed, typed by item_type and tied to a site by baike_id.
 */
package com.vallavex.hangjia.model;

/**
 * 百科动态中的一项（文章、回答数或更多）
 */
public class BaikeItem {
	public int baike_id;
	public int item_id;
	public String item_title;
	public String item_type;
	public String item_img;
	public String item_summary;
	public int answer_count;
}
