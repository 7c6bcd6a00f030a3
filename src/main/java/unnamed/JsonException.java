package unnamed;

/**
 * Thrown when JSON text cannot be read.
 */
public final class JsonException extends Exception {

	/**
	 * JsonParser.syntaxError adds the character index to the message.
	 */
	public JsonException(String message) {
		super(message);
	}
}
