/*
 * Parses arrays with JsonParser into JsonArray and checks the compact text that toString writes
 * back. A separate test checks the error raised when elements have no separator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** JSON arrays read through JsonParser and written back through JsonWriter. */
public class JsonArrayTest {

    @Test
    public void readsValuesBareCommasAndNestedArraysAndWritesThemBack() throws JsonException {
        // An empty slot between two commas is read as null.
        assertEquals("[1,\"a\",null,[true,null]]", new JsonArray(new JsonParser("[1, \"a\", , [true, null]]")).toString());
        // A semicolon is accepted as a separator, and a trailing comma before ']' adds no element.
        assertEquals("[2.5,false,\"q\\\"\\\\\\n\"]", new JsonArray(new JsonParser("[2.5; false; \"q\\\"\\\\\\n\",]")).toString());
        assertEquals("[]", new JsonArray(new JsonParser("[ ]")).toString());
    }

    @Test
    public void aMissingSeparatorIsASyntaxError() {
        try {
            new JsonArray(new JsonParser("[1 2]"));
            fail();
        } catch (JsonException e) {
            assertTrue(e.getMessage().startsWith("Expected a ',' or ']'"));
        }
    }
}
