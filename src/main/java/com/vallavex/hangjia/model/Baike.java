/*
 * Baike site record: id, name, logo and four count totals.
 */
package com.vallavex.hangjia.model;

/**
 * 百科站点
 */
public class Baike {
	public int id;
	public String logo;
	public String name;
	public int answer_total;
	public int expert_total;
	public int article_total;
	public int member_total;
}
