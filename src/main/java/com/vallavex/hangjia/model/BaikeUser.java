/*
 * Baike user record: id, nick, image, role, owning baike, and a count of focused baikes.
 */
package com.vallavex.hangjia.model;

/**
 * 百科用户（行家）
 */
public class BaikeUser {
	public long userid;
	public String usernick;
	public String userimg;
	public String userrole;
	public int baikeid;
	public String baikename;
	public int focusBaikesCount;
}
