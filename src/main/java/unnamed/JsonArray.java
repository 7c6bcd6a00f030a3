/*
 * Holds parsed values in a Vector, reads them from a JsonParser and turns them back into bracketed
 * text through JsonWriter.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray {
	private Vector jsonArray;

	public JsonArray() {
		jsonArray = new Vector();
	}

	public JsonArray(JsonParser parser) throws JsonException {
		this();

		// Skips the opening character without checking it; a ']' right after it gives an empty
		// array.
		parser.nextChar();
		if (parser.nextChar() == ']') { // empty array
			return;
		}

		parser.back();

		for (;;) {
			if (parser.nextChar() == ',') { // a bare comma stands for a
											// null element
				parser.back();
				jsonArray.addElement(null);
			} else {
				parser.back();
				jsonArray.addElement(parser.nextValue());
			}

			switch (parser.nextChar()) {
			case ',':
			// A semicolon also separates elements, and a separator just before ']' ends the array
			// without adding an element.
			case ';':
				if (parser.nextChar() == ']') {
					return;
				}
				parser.back();
				break;
			case ']':
				return;
			default:
				throw parser.syntaxError("Expected a ','"
						+ " or ']'");
			}
		}
	}

	private String join(String separator) throws JsonException {
		int size = jsonArray.size();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				buffer.append(separator);
			}
			buffer.append(JsonWriter.valueToString
					(jsonArray.elementAt(i)));
		}
		return buffer.toString();
	}

	public final String toString() {
		try {
			return '[' + join(",") + ']';
		} catch (Exception ignore) {
		}
		// Reached only when converting some element throws.
		return null;
	}
}
