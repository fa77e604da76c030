package com.dorvelio.teacherclient.vo;

/**
 * One study center of a city; only its name is used.
 */
public class TeachingCenterVo {

	/**
	 * No setter or constructor sets it here, so a plain new instance returns null.
	 */
	private String centerName;

	public String getCenterName() {
		return centerName;
	}
}
