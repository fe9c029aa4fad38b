/*
 * Answer to a question, with author nick, time, accept state, and vote and comment totals.
 */
package com.vallavex.hangjia.model;

/**
 * 问答回答
 */
public class WendaAnswer {
	public int answer_id;
	public String answer;
	public String answer_nick;
	public String answer_time;
	public int accept_state;
	public int vote_total;
	public int comment_total;
}
