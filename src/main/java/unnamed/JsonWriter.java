package unnamed;

/**
 * Writes values back as JSON text.
 */
public final class JsonWriter {

	/**
	 * null as null, a string quoted and escaped, anything else by its toString().
	 */
	public static String valueToString(Object value) {
		if (value == null) {
			return "null";
		}
		if (!(value instanceof String)) {
			return value.toString();
		}
		String text = (String) value;
		StringBuffer buffer = new StringBuffer("\"");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"' || c == '\\') {
				buffer.append('\\').append(c);
			} else if (c == '\n') {
				buffer.append("\\n");
			} else if (c == '\r') {
				buffer.append("\\r");
			} else if (c == '\t') {
				buffer.append("\\t");
			} else if (c < ' ') {
				String hex = Integer.toHexString(c);
				buffer.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
			} else {
				buffer.append(c);
			}
		}
		return buffer.append('"').toString();
	}
}
