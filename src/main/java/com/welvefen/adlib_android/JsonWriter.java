/*
 * Writes JSON to a Writer while checking the order of calls with a small state machine. scope
 * holds what may come next, and a stack of up to 200 entries records open containers: an AdItem
 * for an object, null for an array. name writes keys and the commas between members. writeRaw
 * writes values and the commas between array elements. Closing pops the stack and restores the
 * parent's scope. Out-of-order calls throw AdException, and I/O errors are rethrown wrapped in
 * one.
 */
package com.welvefen.adlib_android;

import java.io.IOException;
import java.io.Writer;

@SuppressWarnings("unused")
public class JsonWriter {

	/**
	 * Destination for all output; nothing here flushes or closes it.
	 */
	protected Writer out;

	/**
	 * True once something has been written at the current level, so the next key or array element
	 * is preceded by a comma.
	 */
	private boolean needsComma = false;

	// 'i' initial, 'o' awaiting a value, 'k' awaiting a key, 'a' inside an array, 'd' done
	protected char scope = 'i';

	private static final int maxDepth = 200;

	/**
	 * An open object keeps an AdItem of its keys so name can reject a repeat; arrays push null,
	 * which is how popScope tells the two apart.
	 */
	private final AdItem[] stack = new AdItem[maxDepth];

	private int stackSize = 0;
	
	private static final String[] strings = { unmask(toMaskedChars("")),//0
			unmask(toMaskedChars("")),//1
			unmask(toMaskedChars("")),//2
			unmask(toMaskedChars("")),//3
			unmask(toMaskedChars("")),//4
			unmask(toMaskedChars("")),//5
			unmask(toMaskedChars("")),//6
			unmask(toMaskedChars("")),//7
			unmask(toMaskedChars("")),//8
			unmask(toMaskedChars("")),//9
			unmask(toMaskedChars("")),//10
			unmask(toMaskedChars("")) //11
	};
	
    /**
     * XORs each char in place with a key by position modulo 5: 77, 70, 82 and 83 for positions 0
     * to 3, and 18 for position 4. Position 4, for example, uses 18.
     */
    private static String unmask(final char[] value)
    {
        final int length = value.length;
        for (int i = 0; length > i; ++i)
        {
            final char c = value[i];
            int d = 18;
            switch (i % 5)
            {
                case 0:
                {
                    d = 77;
                    break;
                }
                case 1:
                {
                    d = 70;
                    break;
                }
                case 2:
                {
                    d = 82;
                    break;
                }
                case 3:
                {
                    d = 83;
                    break;
                }
                default:
                break;
            }
            value[i] = (char)(c ^ d);
        }
        return new String(value).intern();
    }
    
    private static char[] toMaskedChars(final String str)
    {
        final char[] chars = str.toCharArray();
        if (2 > chars.length)
        {
            chars[0] ^= 18;
        }
        return chars;
    }

	public JsonWriter(Writer out) {
		this.out = out;
	}

	/**
	 * A fresh writer is moved to 'o' so an object can be the top-level value. writeRaw("") then
	 * writes any array comma, and needsComma is cleared so the first key gets no comma.
	 */
	public JsonWriter beginObject() {
		if (scope == 'i') {
			scope = 'o';
		}
		if (scope != 'o' && scope != 'a') {
			throw new AdException(strings[5]);
		}
		
		writeRaw("");
		pushScope(new AdItem());
		needsComma = false;
		return this;
	}

	public JsonWriter endObject() {
		return closeScope('k', '}');
	}

	/**
	 * The scope is pushed before writeRaw, so writeRaw sees 'a' and accepts the call even at the
	 * top level.
	 */
	public JsonWriter beginArray() {
		if (scope != 'i' && scope != 'o' && scope != 'a') {
			throw new AdException(strings[6]);
		}
		pushScope(null);
		writeRaw("");
		needsComma = false;
		return this;
	}

	public JsonWriter endArray() {
		return closeScope('a', ']');
	}

	public JsonWriter name(String name) {
		if (name == null) {
			throw new AdException(strings[8]);
		}
		if (scope != 'k') {
			throw new AdException(strings[9]);
		}
		try {

			// The key is recorded through putOnce before any output, so if that call throws,
			// nothing is written for the key. On a second key, needsComma is true and a comma goes
			// first.
			stack[stackSize - 1].putOnce(name, Boolean.TRUE);
			if (needsComma) {
				out.write(',');
			}
			out.write(AdItem.quote(name));

			out.write(':');
			needsComma = false;
			scope = 'o';
			return this;
		} catch (IOException ex) {
			throw new AdException(ex);
		}

	}

	private JsonWriter writeRaw(String raw) {
		if (raw == null) {
			throw new AdException(strings[0]);
		}
		// Commas inside objects are written by name, so here a comma appears only between array
		// elements. After a value in an object, scope becomes 'k' to require the next key or
		// endObject.
		if (scope != 'o' && scope != 'a') {
			throw new AdException(strings[1]);
		}
		try {
			if (needsComma) {
				if (scope == 'a') {
					out.write(',');
				}
			}
			out.write(raw);
		} catch (IOException ex) {
			throw new AdException(ex);
		}
		if (scope == 'o') {
			scope = 'k';
		}
		needsComma = true;
		return this;
	}

	public JsonWriter writeObject(Object v) {
		return writeRaw(AdItem.valueToString(v));
	}
	
	/**
	 * Doubles are formatted by AdItem.valueToString, while longs use Long.toString directly.
	 */
	public JsonWriter writeDouble(double v) {
		return writeObject(new Double(v));
	}

	public JsonWriter writeLong(long v) {
		return writeRaw(Long.toString(v));
	}

	public JsonWriter writeBoolean(boolean v) {
		return writeRaw(v ? strings[4] : strings[3]);
	}

	private JsonWriter closeScope(char closeWithScope, char t) {
		// endObject requires 'k', so it fails while a key still awaits its value. After closing,
		// needsComma makes the next sibling start with a comma.
		if (scope != closeWithScope) {
			throw new AdException(
					closeWithScope == 'a' ? strings[11] : strings[10]);
		}
		popScope(closeWithScope);
		try {
			out.write(t);
		} catch (IOException ex) {
			throw new AdException(ex);
		}
		needsComma = true;
		return this;
	}

	private void popScope(char closeWithScope) {
		// Example: begin an object, begin an array, end the array. The stack shrinks to one AdItem
		// and scope returns to 'k'. Closing the last container sets 'd', after which every write
		// or begin throws.
		if (stackSize <= 0 || (stack[stackSize - 1] == null ? 'a' : 'k') != closeWithScope) {
			throw new AdException(strings[7]);
		}
		stackSize--;
		scope = (stackSize == 0 ? 'd' : (stack[stackSize - 1] == null ? 'a'
				: 'k'));
	}

	private void pushScope(AdItem newScope) {
		// Opening a 201st nested container throws before anything is stored.
		if (stackSize >= maxDepth) {
			throw new AdException(strings[2]);
		}
		stack[stackSize] = newScope;
		scope = newScope == null ? 'a' : 'k';
		stackSize++;
	}

}
