/*
 * Wrapper for an API reply: a status code, a message and an untyped payload.
 */
package com.vallavex.hangjia.model;

/**
 * 接口返回数据的封装对象
 */
public class JsonDataObject {
	public String msg;
	public int status;
	public Object obj;
}
