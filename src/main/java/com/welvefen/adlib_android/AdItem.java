package com.welvefen.adlib_android;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object: built by {@link JsonTokenizer} for every "{...}", used as the ad reply and as
 * the ad data handed to {@link AdActivity}; {@link #toString()} gives its JSON text.
 */
public class AdItem {

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public AdItem() {
	}

	public AdItem(String json) {
		this(new JsonTokenizer(json));
	}

	public AdItem(JsonTokenizer x) {
		if (x.skipWhitespace() != '{') {
			throw x.syntaxError("");
		}
		while (true) {
			char c = x.skipWhitespace();
			if (c == 0) {
				throw x.syntaxError("");
			}
			if (c == '}') {
				return;
			}
			x.unread();
			String key = x.readValue().toString();
			c = x.skipWhitespace();
			if (c == '=') {
				if (x.nextChar() != '>') {
					x.unread();
				}
			} else if (c != ':') {
				throw x.syntaxError("");
			}
			putOnce(key, x.readValue());
			c = x.skipWhitespace();
			if (c == '}') {
				return;
			}
			if (c != ',' && c != ';') {
				throw x.syntaxError("");
			}
			if (x.skipWhitespace() == '}') {
				return;
			}
			x.unread();
		}
	}

	public Object get(String key) {
		Object value = map.get(key);
		if (value == null) {
			throw new AdException(quote(key));
		}
		return value;
	}

	public String getString(String key) {
		return get(key).toString();
	}

	public boolean has(String key) {
		return map.containsKey(key);
	}

	public int length() {
		return map.size();
	}

	/** Puts a value (String, Boolean, Number, AdItem or AdList); a null value removes the key. */
	public AdItem put(String key, Object value) {
		if (key == null) {
			throw new AdException("");
		}
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
		return this;
	}

	/** Puts a value only under a new key: a second value under the same key is an error. */
	public AdItem putOnce(String key, Object value) {
		if (key != null && value != null) {
			if (map.containsKey(key)) {
				throw new AdException(quote(key));
			}
			map.put(key, value);
		}
		return this;
	}

	public Object remove(String key) {
		return map.remove(key);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder().append('{');
		for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> e = it.next();
			sb.append(quote(e.getKey())).append(':').append(valueToString(e.getValue()));
			if (it.hasNext()) {
				sb.append(',');
			}
		}
		return sb.append('}').toString();
	}

	/** The JSON string literal of s, quotes included. */
	public static String quote(String s) {
		if (s == null) {
			return "\"\"";
		}
		StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
		char prev = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\').append(c);
				break;
			case '/':
				if (prev == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ' || (c >= '\u0080' && c < '\u00a0') || (c >= '\u2000' && c < '\u2100')) {
					String hex = Integer.toHexString(c);
					sb.append("\\u").append("0000", 0, 4 - hex.length()).append(hex);
				} else {
					sb.append(c);
				}
			}
			prev = c;
		}
		return sb.append('"').toString();
	}

	/** The JSON text of a value: numbers, booleans, objects and arrays as they are, the rest quoted. */
	public static String valueToString(Object value) {
		if (value == null || value.equals(null)) {
			return String.valueOf((Object) null);
		}
		if (value instanceof StringSupplier) {
			return ((StringSupplier) value).getText();
		}
		if (value instanceof Number) {
			String s = value.toString();
			if (s.indexOf('.') > 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
				while (s.endsWith("0")) {
					s = s.substring(0, s.length() - 1);
				}
				if (s.endsWith(".")) {
					s = s.substring(0, s.length() - 1);
				}
			}
			return s;
		}
		if (value instanceof Boolean || value instanceof AdItem || value instanceof AdList) {
			return value.toString();
		}
		return quote(value.toString());
	}

	/** The value of an unquoted token: a boolean, null, an Integer, Long or Double, else the text. */
	public static Object stringToValue(String s) {
		if (s.equalsIgnoreCase(Boolean.TRUE.toString())) {
			return Boolean.TRUE;
		}
		if (s.equalsIgnoreCase(Boolean.FALSE.toString())) {
			return Boolean.FALSE;
		}
		if (s.equalsIgnoreCase(String.valueOf((Object) null))) {
			return new NullObject((byte) 0);
		}
		char c = s.charAt(0);
		if ((c >= '0' && c <= '9') || c == '-' || c == '.') {
			try {
				if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
					Double d = Double.valueOf(s);
					if (!d.isInfinite() && !d.isNaN()) {
						return d;
					}
				} else {
					Long l = Long.valueOf(s);
					if (l.longValue() == l.intValue()) {
						return Integer.valueOf(l.intValue());
					}
					return l;
				}
			} catch (NumberFormatException ignore) {
			}
		}
		return s;
	}
}
