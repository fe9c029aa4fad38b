/*
 * Featured promotion of the library, with type, image, apk url and an api string.
 */
package com.vallavex.hangjia.model;

/**
 * 百科库焦点推广
 */
public class BaikeLibTuiguang {
	public String id;
	public String name;
	public String desc;
	public int type;
	public String img_url;
	public String apk_url;
	public String api;
}
