/*
 * One of the user's own answers, with its question id, time, comment count and baike name.
 */
package com.vallavex.hangjia.model;

/**
 * 我的回答
 */
public class PersonalWendaAnswer {
	public int question_id;
	public int answer_id;
	public String answer_content;
	public String answer_time;
	public int comment_count;
	public String baike_name;
}
