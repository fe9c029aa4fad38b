/*
 * Question with asker nick, time, reply total and tags, where each tag is a string-to-string map.
 */
package com.vallavex.hangjia.model;

import java.util.List;
import java.util.Map;

/**
 * 问答问题
 */
public class WendaQuestion {
	public int id;
	public String question;
	public String usernick;
	public String question_time;
	public int reply_total;
	public List<Map<String, String>> tags;
}
