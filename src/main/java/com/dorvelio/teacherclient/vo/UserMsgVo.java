/*
 * Read-only holder for one message: five private fields exposed through getters only, with no
 * setters, and Serializable so an instance can be carried whole, for example inside an Android
 * Intent or Bundle.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

/**
 * One message of the message lists; sourse_type 3 is a system message.
 */
public class UserMsgVo implements Serializable {

	private int sourse_type;
	private String sourse_user_id;
	private String name;
	private String message_content;
	private String send_time;

	public int getSourse_type() {
		return sourse_type;
	}

	public String getSourse_user_id() {
		return sourse_user_id;
	}

	public String getName() {
		return name;
	}

	public String getMessage_content() {
		return message_content;
	}

	public String getSend_time() {
		return send_time;
	}
}
