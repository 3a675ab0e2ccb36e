/*
 * Lists the chapters and sections of the chosen hand as an expandable list and opens a section on
 * tap. onCreate picks the raw XML for the hand read from Declare and parses it with DictXmlHandler
 * into chapter names and matching lists of Section. It then maps these into the row maps
 * SimpleExpandableListAdapter needs. The handler adds a chapter name and its section list at the
 * same end tag, so group i lines up with chapterList i and sectionList i. onChildClick relies on
 * this when it stores the tapped positions.
 */
package com.bellelor.mine;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class Directory extends ExpandableListActivity {

	int directoryRes;
	List chapterList, sectionList;
	private InputStream rawStream;
	Declare app;
	Declare.hands handNo;

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		Intent intent = new Intent();
		intent.setClass(this, ContentDisp.class);
		// The lists and positions travel through Declare rather than the intent; ContentDisp and
		// MyWebView read them from there.
		app.setChapterList(chapterList);
		app.setSectionList(sectionList);
		app.setGroupPosition(groupPosition);
		app.setChildPosition(childPosition);
		startActivity(intent);

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (Declare) getApplicationContext();
		handNo = app.getHandNo();

		// Each of the four hands maps to its own raw directory file.
		switch (handNo) {
		case one:
			directoryRes = R.raw.directory1;
			break;
		case two:
			directoryRes = R.raw.directory2;
			break;
		case three:
			directoryRes = R.raw.directory3;
			break;
		case four:
			directoryRes = R.raw.directory4;
			break;
		}

		try {
			// res is xmls file read from res/raw
			rawStream = this.getResources().openRawResource(directoryRes);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches on localName, which a SAX parser fills only when namespace
			// aware.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			DictXmlHandler xmlHandler = new DictXmlHandler();
			parser.parse(rawStream, xmlHandler);
			rawStream.close();
			// read from xmls
			List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
			List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
			chapterList = xmlHandler.getChapterList();
			sectionList = xmlHandler.getSectionList();
			// chapters
			for (Iterator iterator = chapterList.iterator(); iterator.hasNext();) {
				Map<String, String> curGroupMap = new HashMap<String, String>();
				groupData.add(curGroupMap);
				String chapterName = (String) iterator.next();
				// The key Chapter must match the group from array given to the adapter below.
				curGroupMap.put("Chapter", chapterName);
			}
			// sections of every chapter
			for (Iterator iterator = sectionList.iterator(); iterator.hasNext();) {
				List<Map<String, String>> children = new ArrayList<Map<String, String>>();
				for (Iterator<Section> iterator2 = ((List<Section>) iterator
						.next()).iterator(); iterator2.hasNext();) {
					Map<String, String> curChildMap = new HashMap<String, String>();
					children.add(curChildMap);
					Section section = iterator2.next();
					// The key Section must match the child from array, which binds it to
					// R.id.childText.
					curChildMap.put("Section", section.getName());
				}
				childData.add(children);
			}
			// Set up our adapter
			SimpleExpandableListAdapter mAdapter = new SimpleExpandableListAdapter(
					this, groupData, android.R.layout.simple_expandable_list_item_1,
					new String[] { "Chapter" }, new int[] { android.R.id.text1 },
					childData, R.layout.exlistchild, new String[] { "Section" },
					new int[] { R.id.childText });
			setListAdapter(mAdapter);
		} catch (Exception ex) {
			// On a read or parse failure the error is only printed and no adapter is set, so the
			// list shows nothing.
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, "关于");
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "返回");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 1:
			new AlertDialog.Builder(this).setTitle("关于").setMessage(
					R.string.copyright).setPositiveButton("确定", null).create()
					.show();
			break;
		case Menu.FIRST + 2:
			this.finish();
			break;
		}
		return false;
	}
}
