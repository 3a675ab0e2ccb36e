/*
 * Character-level reader for JSON-like text. It supports one character of push-back, mark/reset
 * lookahead, and tracks position for error messages. nextChar is the only path that reads input.
 * Every other method builds on nextChar plus unread, which undoes exactly one read. readValue
 * dispatches on the first non-blank character: it reads strings itself and hands arrays and
 * objects to AdList and AdItem, which call back into this tokenizer. Messages and the set of value
 * terminators come from an eleven-entry string table.
 */
package com.welvefen.adlib_android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

public class JsonTokenizer {
   private static final String[] strings;
   private final Reader reader;
   /**
    * Set once the reader reports end of input; cleared by unread so the end marker can be read
    * again.
    */
   private boolean atEnd;
   /**
    * True when lastChar should be returned by the next nextChar instead of a new read.
    */
   private boolean pushedBack;
   /**
    * The most recent char returned, also used to detect a CR followed by LF.
    */
   private char lastChar;
   private int charCount;
   private int column;
   private int line;
   /**
    * XORs each char in place with a key chosen by index modulo 5, the last slot using 85, and
    * interns the result.
    */
   private static String decodeString(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int position = i % 5;
         int key = 85;
         switch(position) {
         case 0:
            key = 23;
            break;
         case 1:
            key = 101;
            break;
         case 2:
            key = 78;
            break;
         case 3:
            key = 3;
         }

         chars[i] = (char)(c ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharArray(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 'U');
      }

      return chars;
   }

   /**
    * Maps a hex digit to its value, else -1: '7' gives 55-48=7, 'F' gives 70-55=15, 'b' gives
    * 98-87=11.
    */
   public static int hexValue(char c) {
      return c >= 48 && c <= 57?c - 48:(c >= 65 && c <= 70?c - 55:(c >= 97 && c <= 102?c - 87:-1));
   }

   static {
      String[] values = new String[]{toCharArrayDecoded(), toCharArrayDecoded(), toCharArrayDecoded(), toCharArrayDecoded(),
            toCharArrayDecoded(), toCharArrayDecoded(), toCharArrayDecoded(), toCharArrayDecoded(),
            toCharArrayDecoded(), toCharArrayDecoded(), toCharArrayDecoded()};
      strings = values;
   }

   private static String toCharArrayDecoded() {
      return decodeString(toCharArray(""));
   }

   public JsonTokenizer(InputStream stream) {
      this((Reader)(new InputStreamReader(stream)));
   }

   public JsonTokenizer(Reader source) {
      // findChar needs mark/reset, so a reader without mark support is wrapped in a
      // BufferedReader.
      this.reader = (Reader)(!source.markSupported()?new BufferedReader(source):source);
      this.atEnd = false;
      this.pushedBack = false;
      this.lastChar = 0;
      this.charCount = 0;
      this.column = 1;
      this.line = 1;
   }

   public JsonTokenizer(String text) {
      this((Reader)(new StringReader(text)));
   }

   /**
    * Reads exactly count chars; 0 returns an empty string with no read. Hitting the end part-way
    * raises a syntax error.
    */
   public String readChars(int count) {
      try {
         String result;
         if(count == 0) {
            result = "";
         } else {
            char[] chars = new char[count];

            for(int i = 0; i < count; ++i) {
               chars[i] = this.nextChar();
               if(this.isAtEnd()) {
                  throw this.syntaxError(strings[0]);
               }
            }

            result = new String(chars);
         }

         return result;
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Collects chars up to any delimiter, NUL/end or line break. The stopping char is pushed back
    * so the next read sees it, and the result is trimmed.
    */
   public String readUntilAny(String delimiters) {
      StringBuffer buffer = new StringBuffer();

      while(true) {
         char c = this.nextChar();
         if(delimiters.indexOf(c) < 0 && c != 0 && c != '\n' && c != '\r') {
            buffer.append(c);
            continue;
         }

         if(c != 0) {
            this.unread();
         }

         return buffer.toString().trim();
      }
   }

   /**
    * Only one char can be pushed back. A second unread in a row, or one before any read, throws.
    * Counters are rolled back, and atEnd is cleared so an unread end marker is seen again.
    */
   public void unread() {
      try {
         if(!this.pushedBack && this.charCount > 0) {
            --this.charCount;
            --this.column;
            this.pushedBack = true;
            this.atEnd = false;
         } else {
            throw new AdException(strings[4]);
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Consumes one char and fails with a message holding the expected and actual chars when they
    * differ.
    */
   public char expect(char expected) {
      try {
         char c = this.nextChar();
         if(c != expected) {
            String message = (new StringBuilder(strings[9])).append(expected).append(strings[10]).append(c).append("").toString();
            throw this.syntaxError(message);
         } else {
            return c;
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * The returned exception carries the message followed by the position text from toString;
    * callers must throw it themselves.
    */
   public AdException syntaxError(String message) {
      StringBuilder builder = new StringBuilder(String.valueOf(message));
      String position = this.toString();
      String text = builder.append(position).toString();
      return new AdException(text);
   }

   /**
    * Reports end only when the end was reached and no pushed-back char is waiting.
    */
   public boolean isAtEnd() {
      boolean result;
      if(this.atEnd && !this.pushedBack) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Reads up to the matching quote char and returns the text without quotes. Escapes are decoded
    * along the way.
    */
   public String readString(char quote) {
      try {
         boolean debug = DatabaseOpenHelper.debugMode;
         StringBuffer buffer = new StringBuffer();

         while(true) {
            char c = this.nextChar();
            switch(c) {
            // End of input or a raw line break inside a string is a syntax error.
            case 0:
            case '\n':
            case '\r':
               throw this.syntaxError(strings[6]);
            case '\\': {
               char escaped = this.nextChar();
               // Each case falls through to the next one while the debug flag is set.
               switch(escaped) {
               case 'b':
                  buffer.append('\b');
                  if(!debug) {
                     continue;
                  }
               case 't':
                  buffer.append('\t');
                  if(!debug) {
                     continue;
                  }
               case 'n':
                  buffer.append('\n');
                  if(!debug) {
                     continue;
                  }
               case 'f':
                  buffer.append('\f');
                  if(!debug) {
                     continue;
                  }
               case 'r':
                  buffer.append('\r');
                  if(!debug) {
                     continue;
                  }
               case 'u':
                  buffer.append((char)Integer.parseInt(this.readChars(4), 16));
                  if(!debug) {
                     continue;
                  }
               case '"':
               case '\'':
               case '/':
               case '\\':
                  buffer.append(escaped);
                  if(debug) {
                     throw this.syntaxError(strings[5]);
                  }
                  continue;
               default:
                  throw this.syntaxError(strings[5]);
               }
            }
            default:
               // Only the opening quote char closes the string, so a " inside a '-quoted string is
               // kept as text.
               if(c == quote) {
                  return buffer.toString();
               }

               buffer.append(c);
            }
         }
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Peeks without consuming: reads one char and pushes it back unless input has ended.
    */
   public boolean advanceIfNotEnd() {
      boolean more = false;
      this.nextChar();
      if(!this.isAtEnd()) {
         this.unread();
         more = true;
      }

      return more;
   }

   /**
    * Returns the pushed-back char if there is one; otherwise reads a new char. A read of -1, or of
    * a real NUL, marks the end and yields 0.
    */
   public char nextChar() {
      try {
         int c;
         if(this.pushedBack) {
            this.pushedBack = false;
            c = this.lastChar;
         } else {
            try {
               c = this.reader.read();
            } catch (IOException ex) {
               throw new AdException(ex);
            }
            if(c <= 0) {
               this.atEnd = true;
               c = 0;
            }
         }

         ++this.charCount;
         // A CR followed by LF counts as one line break. For "\r\n", the CR bumps the column, and
         // the LF then bumps the line and sets the column to 0.
         if(this.lastChar == '\r') {
            ++this.line;
            this.column = c != 10 ? 1 : 0;
         } else if(c == 10) {
            ++this.line;
            this.column = 0;
         } else {
            ++this.column;
         }

         this.lastChar = (char)c;
         return this.lastChar;
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Like readUntilAny but with a single delimiter char; the stop char is pushed back unless it
    * was the end marker.
    */
   public String readUntil(char delimiter) {
      StringBuffer buffer = new StringBuffer();

      char c;
      while(true) {
         c = this.nextChar();
         if(c == delimiter || c == 0 || c == '\n' || c == '\r') {
            break;
         }

         buffer.append(c);
      }

      if(c != 0) {
         this.unread();
      }

      return buffer.toString().trim();
   }

   /**
    * Skips spaces and all control chars (codes up to 32) and returns the first other char, or 0 at
    * the end.
    */
   public char skipWhitespace() {
      char c;
      do {
         c = this.nextChar();
      } while(c != 0 && c <= 32);

      return c;
   }

   /**
    * Scans ahead for target. If found, it is pushed back so the next read returns it. If the end
    * comes first, the reader is reset to the mark, the counters are restored, and 0 is returned,
    * leaving the position unchanged.
    */
   public char findChar(char target) throws AdException {
      int savedCharCount = this.charCount;
      int savedColumn = this.column;
      int savedLine = this.line;

      char c;
      try {
         this.reader.mark(2147483647);

         do {
            c = this.nextChar();
            if(c == 0) {
               this.reader.reset();
               
               this.charCount = savedCharCount;
               this.column = savedColumn;
               this.line = savedLine;
               return c;
            }
         } while(c != target);
      } catch (IOException ex) {
         throw new AdException(ex);
      }

      this.unread();
      return c;
   }

   public Object readValue() {
      try {
         // '"' (34) or '\'' (39) starts a string; '[' (91) and '{' (123) are pushed back so the
         // AdList or AdItem constructor reads its own opening bracket.
         char c = this.skipWhitespace();
         Object value;
         switch(c) {
         case 34:
         case 39:
            value = this.readString(c);
            break;
         case 91:
            this.unread();
            value = new AdList(this);
            break;
         case 123:
            this.unread();
            value = new AdItem(this);
            break;
         default:
            StringBuffer buffer = new StringBuffer();

            // A bare value runs until a control char or a char listed in entry 7; that stop char
            // is pushed back for the caller.
            for(; c >= 32; c = this.nextChar()) {
               if(strings[7].indexOf(c) >= 0) {
                  break;
               }

               buffer.append(c);
            }

            this.unread();
            String text = buffer.toString().trim();
            // An empty bare value is a syntax error; anything else goes to AdItem.stringToValue
            // for conversion.
            if(text.equals("")) {
               throw this.syntaxError(strings[8]);
            }

            value = AdItem.stringToValue(text);
         }

         return value;
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * Formats the character count, column and line between labels from the string table;
    * syntaxError appends this text.
    */
   public String toString() {
      StringBuilder builder = (new StringBuilder(strings[1])).append(this.charCount).append(strings[2]).append(this.column).append(strings[3]);
      int currentLine = this.line;
      return builder.append(currentLine).append("").toString();
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
