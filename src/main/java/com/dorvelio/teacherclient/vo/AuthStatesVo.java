package com.dorvelio.teacherclient.vo;

/**
 * Certification state of one type: type_id 1 身份 ... 5 示例学堂; state 0 未认证, 1 认证中, 2 认证拒绝,
 * 3 认证通过.
 */
public class AuthStatesVo {

	private int type_id;
	/**
	 * Takes a value from 0 to 3 as in the class comment. Only 3 means passed.
	 */
	private int state;

	public int getType_id() {
		return type_id;
	}

	public int getState() {
		return state;
	}
}
