/*
 * WebView that turns quick horizontal swipes into moves to the previous or next section. initData
 * copies the hand and positions from Declare. Each swipe updates that local copy, writes it back
 * to Declare and loads the new asset page, so ContentPageClient reads the new positions when the
 * page loads.
 */
package com.bellelor.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.List;

public class MyWebView extends WebView {

	String handNoText;
	Declare app;
	List chapterList, sectionList;
	int groupPosition, childPosition;
	private boolean moved = false;
	private float downStartX;
	private float downStartY;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before any touch, since the swipe code reads sectionList and the positions set
	 * here.
	 */
	public void initData(Declare app) {
		this.app = app;
		handNoText = this.app.getHandNo().toString();
		this.sectionList = this.app.getSectionList();
		this.chapterList = this.app.getChapterList();
		this.groupPosition = this.app.getGroupPosition();
		this.childPosition = this.app.getChildPosition();
	}

	float downX;
	long downTime;

	public boolean onTouchEvent(android.view.MotionEvent event) {
		// Called first so the WebView's own scrolling and zoom still happen before the swipe
		// check.
		boolean result = super.onTouchEvent(event);
		if (isClickable()) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downStartX = event.getX();
			downStartY = event.getY();
			downX = event.getX();
			downTime = event.getEventTime();
			moved = false;
			break;
		case MotionEvent.ACTION_UP:
			float currentX = event.getX();
			long curTime = event.getEventTime();
			// Only horizontal travel counts; vertical movement does not affect swipe detection.
			float distance = Math.abs(downX - currentX);
			long theTime = curTime - downTime;
			Log.e("Touch Event:", "Distance: " + distance + "px Time: "
					+ theTime + "ms " + " currentX:" + currentX + " downXValue="
					+ downX);
			// A swipe must take under 220 ms and travel over 100 px. For example, 150 px in 180 ms
			// moves back, while 150 px in 300 ms does nothing.
			if (downX < currentX && theTime < 220 && distance > 100) {
				// 起点坐标小于当前坐标则为从左往右滑动，反之从右向左滑动
				String targetUrl = "";
				if (childPosition - 1 >= 0) {
					childPosition--;
					targetUrl = ((Section) ((List) this.sectionList
							.get(groupPosition)).get(childPosition)).getUrl();
				} else {
					// At the first section of a chapter, moves to the last section of the previous
					// chapter. From group 1 child 0, with three sections in group 0, it goes to
					// group 0 child 2.
					if (groupPosition - 1 >= 0) {
						groupPosition--;
						childPosition = ((List) this.sectionList
								.get(groupPosition)).size() - 1;
						targetUrl = ((Section) ((List) this.sectionList
								.get(groupPosition)).get(childPosition))
								.getUrl();
					} else {
						// At the very first section nothing loads, though the unchanged positions
						// are still written back.
						targetUrl = "begin";
					}
				}
				app.setGroupPosition(groupPosition);
				app.setChildPosition(childPosition);
				if (targetUrl != "begin") {
					loadUrl("file:///android_asset/" + handNoText + "/"
							+ targetUrl);
				}
			}
			if (downX > currentX && theTime < 220 && distance > 100) {

				String targetUrl = "";
				if (childPosition + 1 < ((List) this.sectionList
						.get(groupPosition)).size()) {
					childPosition++;
					targetUrl = ((Section) ((List) this.sectionList
							.get(groupPosition)).get(childPosition)).getUrl();
				} else {
					// Past the last section of a chapter, moves to the first section of the next
					// chapter, if there is one.
					if (groupPosition + 1 < this.sectionList.size()) {
						groupPosition++;
						childPosition = 0;
						targetUrl = ((Section) ((List) this.sectionList
								.get(groupPosition)).get(childPosition))
								.getUrl();
					} else {
						targetUrl = "end";
					}
				}
				app.setGroupPosition(groupPosition);
				app.setChildPosition(childPosition);
				if (targetUrl != "end") {
					loadUrl("file:///android_asset/" + handNoText + "/"
							+ targetUrl);
				}
			}
			break;
			// remember whether the finger moved more than 10px since going down
		case MotionEvent.ACTION_MOVE:
			moved = moved
					|| (Math.abs(event.getX() - downStartX) > 10.0 || Math
							.abs(event.getY() - downStartY) > 10.0);
			break;
		}
		}
		// Reports the event handled whenever the view is clickable, so the view keeps receiving
		// the later events of the gesture.
		return result || isClickable();
	}
}
