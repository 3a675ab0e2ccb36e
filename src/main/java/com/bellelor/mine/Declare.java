/*
 * Application object shared by every activity and view. It holds the chosen hand, the chapter
 * names, the per-chapter section lists and the current group and child positions. Readers get
 * whatever was last set, so a screen must set these before starting the next one.
 */
package com.bellelor.mine;

import android.app.Application;

import java.util.List;

public class Declare extends Application {

	public enum hands {
		one, two, three, four
	}

	private hands handNo;
	private List chapterList;
	private List sectionList;
	private int groupPosition;
	private int childPosition;

	// setters
	
	public void setChapterList(List chapterList) {
		this.chapterList = chapterList;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public void setHandNo(hands handNo) {
		this.handNo = handNo;
	}

	public void setSectionList(List sectionList) {
		this.sectionList = sectionList;
	}

	// getters
	public List getChapterList() {
		return this.chapterList;
	}

	public String getChapterName() {

		if (handNo == hands.one) {
			// Hand one has no directory, so a fixed string stands in for a chapter name.
			return this.getString(R.string.hand0);
		} else {
			return (String) (chapterList.get(groupPosition));
		}
	}

	public int getChildPosition() {
		return childPosition;
	}

	public int getEndChapter() {
		// Yields -1 for an empty chapter list, and getEndSection then calls get(-1), which throws.
		return chapterList.size() - 1;
	}

	public int getEndSection() {
		// Last section index of the last chapter, e.g. 4 when that chapter has five sections.
		return ((List) sectionList.get(getEndChapter())).size() - 1;
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public hands getHandNo() {
		return handNo;
	}

	public List getSectionList() {
		return sectionList;
	}

	public String getSectionName() {
		
		if (handNo != hands.one) {
			return (((Section) ((List) sectionList.get(groupPosition))
					.get(childPosition)).getName());
		} else {
			// Hand one gets an empty section line in the title.
			return "";
		}
	}
}
