/*
 * Carries one message with its sender; every field has a setter so the client can build instances.
 * MsgDetailAdapter compares uid with its own uid to place the row, and reads the nickname and
 * avatar from user.
 */
package com.dorvelio.teacherclient.vo;

/**
 * One message of a conversation, built on the client after a send; send marks the teacher's own
 * messages.
 */
public class MsgDetailVo {

	private String content;
	/**
	 * Time passed to Utils.formatTime for display as yyyy-MM-dd HH:mm.
	 */
	private long create_time;
	/**
	 * Sender uid; MsgDetailAdapter compares it with the signed-in uid to pick the side.
	 */
	private String uid;
	private boolean send;
	/**
	 * Sender profile. MsgDetailAdapter reads it without a null check, so it must be set.
	 */
	private User user;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public static class User {

		private String nickname;
		private String avatar;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
