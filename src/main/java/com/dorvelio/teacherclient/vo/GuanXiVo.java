/*
 * Wraps a single String, guanxi_id, that can be set, read and serialized.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class GuanXiVo implements Serializable {

	private String guanxi_id;

	public void setGuanxi_id(String guanxi_id) {
		this.guanxi_id = guanxi_id;
	}

	public String getGuanxi_id() {
		return guanxi_id;
	}

}
