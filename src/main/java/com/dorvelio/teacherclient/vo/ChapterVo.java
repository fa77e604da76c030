package com.dorvelio.teacherclient.vo;

import java.util.List;

/**
 * One chapter group of the chapter dialog; child holds its outlines, filled on the client when
 * the group is expanded.
 */
public class ChapterVo {

	private String chapterID;
	private String chapterName;
	/**
	 * Null until the client sets it. SelectChapterAdapter needs it set before it counts or adds
	 * outlines.
	 */
	private List<OutlineVo> child;

	public String getChapterID() {
		return chapterID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public List<OutlineVo> getChild() {
		return child;
	}

	public void setChild(List<OutlineVo> child) {
		this.child = child;
	}
}
