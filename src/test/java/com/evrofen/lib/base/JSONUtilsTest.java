/*
 * Tests JSONUtils326's getters for values that may be missing. First it checks that values of each
 * type are read, with a number returned as text when a string is asked for. Then it checks that a
 * missing key, a JSON null, a value of the wrong type, a null object or array, and an index past
 * the end give a default instead of throwing. Two-argument getters fall back to "", 0, false or
 * null, and three-argument ones return the given default.
 */
package com.evrofen.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    @Test
    public void gettersReadValues() throws Exception {
        // 12345678901 is past the int range, so it checks getLong keeps the full value.
        JSONObject o = new JSONObject("{\"s\":\"text\",\"i\":7,\"l\":12345678901,\"d\":1.5,\"b\":true,"
                + "\"o\":{\"k\":1},\"a\":[{\"k\":2},null]}");
        assertEquals("text", JSONUtils326.getString(o, "s"));
        // The number 7 is read as the string "7", so the default "x" is not used.
        assertEquals("7", JSONUtils326.getString(o, "i", "x"));
        assertEquals(7, JSONUtils326.getInt(o, "i"));
        assertEquals(12345678901L, JSONUtils326.getLong(o, "l"));
        assertEquals(1.5, JSONUtils326.getDouble(o, "d"), 0);
        assertTrue(JSONUtils326.getBoolean(o, "b"));
        assertEquals(1, JSONUtils326.getJSONObject(o, "o").getInt("k"));
        JSONArray a = JSONUtils326.getJSONArray(o, "a");
        assertEquals(2, JSONUtils326.getJSONObject(a, 0).getInt("k"));
    }

    @Test
    public void gettersFallBackToDefaults() throws Exception {
        JSONObject o = new JSONObject("{\"n\":null,\"s\":\"text\",\"a\":[{\"k\":2},null,3]}");
        assertEquals("", JSONUtils326.getString(o, "missing"));
        assertEquals("def", JSONUtils326.getString(o, "n", "def"));
        assertEquals("def", JSONUtils326.getString(null, "s", "def"));
        assertEquals(0, JSONUtils326.getInt(o, "missing"));
        // A string that is not a number falls back to the supplied default rather than 0.
        assertEquals(-1, JSONUtils326.getInt(o, "s", -1));
        assertEquals(0, JSONUtils326.getLong(o, "n"));
        assertEquals(-2L, JSONUtils326.getLong(o, "s", -2L));
        assertEquals(0.0, JSONUtils326.getDouble(o, "missing"), 0);
        assertEquals(-3.5, JSONUtils326.getDouble(o, "s", -3.5), 0);
        assertFalse(JSONUtils326.getBoolean(o, "missing"));
        assertTrue(JSONUtils326.getBoolean(o, "s", true));
        assertNull(JSONUtils326.getJSONObject(o, "s"));
        assertNull(JSONUtils326.getJSONObject(o, "n"));
        assertNull(JSONUtils326.getJSONArray(o, "s"));
        assertNull(JSONUtils326.getJSONArray(null, "a"));
        JSONArray a = JSONUtils326.getJSONArray(o, "a");
        // A null element, a plain number 3, an index past the end and a null array each give null.
        assertNull(JSONUtils326.getJSONObject(a, 1));
        assertNull(JSONUtils326.getJSONObject(a, 2));
        assertNull(JSONUtils326.getJSONObject(a, 5));
        assertNull(JSONUtils326.getJSONObject((JSONArray) null, 0));
    }
}
