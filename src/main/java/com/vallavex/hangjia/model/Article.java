/*
 * Article record for site lists, with getters and setters. Id, title and summary can be read back;
 * the image url and favourite flag only have setters.
 */
package com.vallavex.hangjia.model;

/**
 * 站点文章
 */
public class Article {
	private int art_id;
	private String art_title;
	private String art_summary;
	private String art_image_url;
	private int art_is_fav_show;

	public int getArt_id() {
		return art_id;
	}

	public void setArt_id(int art_id) {
		this.art_id = art_id;
	}

	public String getArt_title() {
		return art_title;
	}

	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}

	public String getArt_summary() {
		return art_summary;
	}

	public void setArt_summary(String art_summary) {
		this.art_summary = art_summary;
	}

	public void setArt_image_url(String art_image_url) {
		this.art_image_url = art_image_url;
	}

	public void setArt_is_fav_show(int art_is_fav_show) {
		this.art_is_fav_show = art_is_fav_show;
	}
}
