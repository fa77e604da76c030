package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

/**
 * One teaching plan; difficulty is the star rating.
 */
public class CoursePlanVo implements Serializable {

	/**
	 * A float, so a rating can hold a fraction such as 3.5 stars.
	 */
	private float difficulty;
	private String description;
	private String target;

	public float getDifficulty() {
		return difficulty;
	}

	public String getDescription() {
		return description;
	}

	public String getTarget() {
		return target;
	}
}
