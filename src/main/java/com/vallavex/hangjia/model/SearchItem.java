/*
 * Search word with a type and an id; the hot word list shows key.
 */
package com.vallavex.hangjia.model;

/**
 * 搜索词
 */
public class SearchItem {
	public String key;
	public String type;
	public int id;
}
