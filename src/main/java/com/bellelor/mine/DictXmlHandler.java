package com.bellelor.mine;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds two parallel lists, chapter names and per-chapter Section lists, where the same index
 * means the same chapter.
 */
public class DictXmlHandler extends DefaultHandler {
	private List chapterList = null; // chapters
	private List sectionList = null; // sections
	private Section section; // section of current tag
	private List sectionsOfChapter; // sections of the current chapter
	private String chapterName; // name of current chapter
	private String currentTag = null;

	@Override
	public void characters(char[] ch, int start, int length) {
		// Only text inside name or url tags is kept, its chunks joined. Every end tag clears
		// currentTag, so whitespace between elements is dropped.
		if (currentTag != null) {
			String theValue = new String(ch, start, length);
			if (currentTag.equals("name")) {
				section.setName(section.getName() == null ? theValue : section.getName() + theValue);
			} else if (currentTag.equals("url")) {
				section.setUrl(section.getUrl() == null ? theValue : section.getUrl() + theValue);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("chapter")) {
			chapterList.add(chapterName);
			chapterName = null;
			// The name and its sections are appended together, which keeps both lists aligned by
			// index.
			sectionList.add(sectionsOfChapter);
			sectionsOfChapter = null;
		} else if (localName.equals("section")) {
			sectionsOfChapter.add(section);
			section = null;
		}
		currentTag = null;
	}

	public List getChapterList() {
		return chapterList;
	}

	public List getSectionList() {
		return sectionList;
	}

	@Override
	public void startDocument() {
		// Fresh lists for each document, so a reused handler starts empty.
		chapterList = new ArrayList();
		sectionList = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		if (localName.equals("chapter")) {
			chapterName = attributes.getValue("name");
			sectionsOfChapter = new ArrayList();
		} else if (localName.equals("section")) {
			section = new Section();
		}
		currentTag = localName;
	}
}
