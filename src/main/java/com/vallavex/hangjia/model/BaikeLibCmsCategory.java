/*
 * Library category with name, image, summary, state and the url of its app list.
 */
package com.vallavex.hangjia.model;

/**
 * 百科库分类
 */
public class BaikeLibCmsCategory {
	public int state;
	public String name;
	public String img_url;
	public String app_list_url;
	public String summary;
}
