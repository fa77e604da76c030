package com.dorvelio.teacherclient.vo;

/**
 * One comment on the teacher; score "0" is 差评, "5" 好评, anything else 中评.
 */
public class CommentVo {

	/**
	 * Held as text, so "0" and "5" are matched as strings, not numbers.
	 */
	private String score;
	private String comment_text;
	private String comment_time;
	private int comment_id;

	public String getScore() {
		return score;
	}

	public String getComment_text() {
		return comment_text;
	}

	public String getComment_time() {
		return comment_time;
	}

	public int getComment_id() {
		return comment_id;
	}
}
