/*
 * Comment on an answer, with its author nick and time.
 */
package com.vallavex.hangjia.model;

/**
 * 回答的评论
 */
public class WendaComment {
	public int id;
	public String comment;
	public String usernick;
	public String comment_time;
}
