/*
 * Holds the values of one JSON array in order. The tokenizer constructor reads a "[...]" text
 * value by value, add appends values in code, and toString writes them back as JSON text,
 * separated by commas.
 */
package com.welvefen.adlib_android;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array: built by {@link JsonTokenizer} for every "[...]"; {@link #toString()} gives its
 * JSON text.
 */
public class AdList {

	private final List<Object> list = new ArrayList<Object>();

	public AdList() {
	}

	/**
	 * Accepts ',' or ';' between values and a separator just before ']'. So "[1;2,]" yields two
	 * values, and "[]" returns at once with an empty list.
	 */
	public AdList(JsonTokenizer x) {
		if (x.skipWhitespace() != '[') {
			throw x.syntaxError("");
		}
		if (x.skipWhitespace() == ']') {
			return;
		}
		// Puts back the character just peeked, so readValue starts on the value's first character.
		x.unread();
		while (true) {
			list.add(x.readValue());
			char c = x.skipWhitespace();
			if (c == ']') {
				return;
			}
			if (c != ',' && c != ';') {
				throw x.syntaxError("");
			}
			if (x.skipWhitespace() == ']') {
				return;
			}
			x.unread();
		}
	}

	public AdList add(Object value) {
		list.add(value);
		return this;
	}

	public int length() {
		return list.size();
	}

	public Object get(int index) {
		return list.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder().append('[');
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(AdItem.valueToString(list.get(i)));
		}
		return sb.append(']').toString();
	}
}
