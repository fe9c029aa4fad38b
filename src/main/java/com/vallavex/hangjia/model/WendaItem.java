/*
 * One entry of the user's question-and-answer list, pairing a question with an answer and its
 * author.
 */
package com.vallavex.hangjia.model;

/**
 * 我的问答中的一项
 */
public class WendaItem {
	public int id;
	public int type;
	public String question;
	public String answer;
	public String answer_usernick;
	public String answer_userid;
	public String question_time;
}
