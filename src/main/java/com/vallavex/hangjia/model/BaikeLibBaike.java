/*
 * Baike entry of the library: id, name, icon, description and a state code.
 */
package com.vallavex.hangjia.model;

/**
 * 百科库中的百科
 */
public class BaikeLibBaike {
	public int state;
	public int baike_id;
	public String baike_name;
	public String baike_icon;
	public String baike_desc;
}
