package com.dorvelio.teacherclient.vo;

/**
 * Common reply of the saving endpoints: rst "true"/"false", msg on failure, uid after register
 * or login, teacher_id after login.
 */
public class LoginRespVo {

	/**
	 * rst is text, not a boolean. "True" or " true" count as failure.
	 */
	private String rst;
	private String msg;
	private String uid;
	/**
	 * Present only after login, and may be empty. LoginActivity stores it only when non-empty.
	 */
	private String teacher_id;

	public String getRst() {
		return rst;
	}

	public String getMsg() {
		return msg;
	}

	public String getUid() {
		return uid;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	/**
	 * Only the exact text "true" counts as success.
	 */
	public boolean isSuccess() {
		return "true".equals(rst);
	}
}
