/*
 * Holds a single String result, rst, which reads null until setRst is called.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class MessageVo implements Serializable {

	private String rst;

	public void setRst(String rst) {
		this.rst = rst;
	}

	public String getRst() {
		return rst;
	}

}
