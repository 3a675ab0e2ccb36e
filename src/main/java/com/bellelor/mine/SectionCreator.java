/*
 * Rebuilds a Section from a parcel by reading name and then url, the order writeToParcel writes
 * them.
 */
package com.bellelor.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class SectionCreator implements Parcelable.Creator {
	public final Section createFromParcel(Parcel in) {
		Section instance = new Section();
		instance.name = in.readString();
		instance.url = in.readString();
		return instance;
	}

	public final Section[] newArray(int size) {
		return new Section[size];
	}
}
