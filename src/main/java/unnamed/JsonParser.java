package unnamed;

/**
 * Reads JSON values from a string, one character at a time.
 */
public final class JsonParser {
	private String source;
	private int index = 0;

	public JsonParser(String source) {
		this.source = source;
	}

	/**
	 * Returns the next character, or 0 past the end. The index moves on either way, so back()
	 * always undoes it.
	 */
	private char next() {
		char c = index < source.length() ? source.charAt(index) : 0;
		index++;
		return c;
	}

	/**
	 * Returns the next character that is not white space, or 0 past the end.
	 */
	public char nextChar() {
		char c;
		do {
			c = next();
		} while (c != 0 && c <= ' ');
		return c;
	}

	/**
	 * Steps back one character.
	 */
	public void back() {
		if (index > 0) {
			index--;
		}
	}

	/**
	 * Reads a string, a number, true, false, null (returned as null) or an array.
	 */
	public Object nextValue() throws JsonException {
		char c = nextChar();
		if (c == '"') {
			return nextString();
		}
		if (c == '[') {
			// Stepping back lets JsonArray read the opening bracket itself.
			back();
			return new JsonArray(this);
		}
		// Any other value runs up to white space, a separator or a bracket.
		StringBuffer buffer = new StringBuffer();
		// The loop also stops at 0, since 0 is not above a space. back() then returns the stopping
		// character to the caller.
		while (c > ' ' && ",;:[]{}\"".indexOf(c) < 0) {
			buffer.append(c);
			c = next();
		}
		back();
		String text = buffer.toString();
		if (text.equals("true")) {
			return Boolean.TRUE;
		}
		if (text.equals("false")) {
			return Boolean.FALSE;
		}
		if (text.equals("null")) {
			return null;
		}
		try {
			// Whole numbers come back as Long. Text Long rejects, such as 1.5, 1e3 or a number out
			// of long range, falls through to Double.
			return Long.valueOf(Long.parseLong(text));
		} catch (NumberFormatException notWhole) {
		}
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException notNumber) {
		}
		// Empty text means the next character was a separator or a bracket, or the input had
		// ended.
		throw syntaxError(text.length() == 0 ? "Missing value" : "Unexpected value " + text);
	}

	/**
	 * Reads the rest of a quoted string, after its opening quote, undoing its escapes.
	 */
	private String nextString() throws JsonException {
		StringBuffer buffer = new StringBuffer();
		for (;;) {
			char c = next();
			if (c == '"') {
				return buffer.toString();
			}
			if (c == 0 || c == '\n' || c == '\r') {
				throw syntaxError("Unterminated string");
			}
			if (c == '\\') {
				c = next();
				switch (c) {
				case 'b':
					c = '\b';
					break;
				case 't':
					c = '\t';
					break;
				case 'n':
					c = '\n';
					break;
				case 'f':
					c = '\f';
					break;
				case 'r':
					c = '\r';
					break;
				case 'u':
					// Four hex digits must follow the u. Fewer remaining is an error before any
					// parsing.
					if (index + 4 > source.length()) {
						throw syntaxError("Bad escape");
					}
					try {
						c = (char) Integer.parseInt(source.substring(index, index + 4), 16);
					} catch (NumberFormatException e) {
						throw syntaxError("Bad escape");
					}
					// The digits were read with substring, so the index is moved past them here.
					index += 4;
					break;
				case '"':
				case '\\':
				case '/':
					// These three characters stand for themselves and are appended as they are.
					break;
				default:
					throw syntaxError("Bad escape");
				}
			}
			buffer.append(c);
		}
	}

	public JsonException syntaxError(String message) {
		// By now the index is past the offending character, since next() always moves it.
		return new JsonException(message + " at character " + index);
	}
}
