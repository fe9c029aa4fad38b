/*
 * Experts of one followed baike, grouped under that baike's id and name.
 */
package com.vallavex.hangjia.model;

import java.util.List;

/**
 * 关注百科的行家列表
 */
public class MyFocusSiteBaikeUserInfo {
	public String baikename;
	public int baikeid;
	public List<BaikeUser> lstBaikeUser;
}
