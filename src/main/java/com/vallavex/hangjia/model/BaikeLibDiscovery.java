/*
 * Discovery entry of the library: name, summary, image and an api string.
 */
package com.vallavex.hangjia.model;

/**
 * 百科库发现
 */
public class BaikeLibDiscovery {
	public String name;
	public String summary;
	public String img;
	public String api;
}
