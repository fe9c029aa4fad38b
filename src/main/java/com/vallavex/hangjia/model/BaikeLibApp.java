/*
 * App entry of the baike library, with icon, description and download url.
 */
package com.vallavex.hangjia.model;

/**
 * 百科库应用
 */
public class BaikeLibApp {
	public String id;
	public String name;
	public String icon;
	public String desc;
	public String download_url;
}
