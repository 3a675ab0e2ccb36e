/*
 * Parcelable holder of one section's display name and asset url. DictXmlHandler fills it, and
 * Directory, ContentDisp and MyWebView read it.
 */
package com.bellelor.mine;

import android.os.Parcel;
import android.os.Parcelable;

public class Section implements Parcelable {

	String name;
	String url;

	public static final Parcelable.Creator CREATOR = new SectionCreator();

	public Section() {
		super();
	}

	public int describeContents() {
		return 0;
	}

	public String getName() {
		return this.name;
	}

	public String getUrl() {
		return this.url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void writeToParcel(Parcel out, int flags) {
		// Name is written before url, and SectionCreator reads them in that order.
		out.writeString(this.name);
		out.writeString(this.url);
	}
}
