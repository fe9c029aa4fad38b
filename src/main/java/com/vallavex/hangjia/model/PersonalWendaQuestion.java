/*
 * One of the user's own questions, with time, reply count and baike name.
 */
package com.vallavex.hangjia.model;

/**
 * 我的问题
 */
public class PersonalWendaQuestion {
	public int id;
	public String question;
	public String question_time;
	public int reply_count;
	public String baike_name;
}
