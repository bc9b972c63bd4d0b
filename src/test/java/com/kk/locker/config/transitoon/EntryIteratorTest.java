/*
 * Feeds EntryIterator a stub HashContainer that holds two rows in pairs, column 0 a key and column
 * 1 a value. It then checks the first entry against SimpleEntry for equality and hash code. Only
 * size and elementAt return the stub's data; the other stub methods return fixed defaults or do
 * nothing.
 */
package com.kk.locker.config.transitoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.Map;

import org.junit.Test;

/** The entry view of the iterator equals only an entry with its key and its value. */
public class EntryIteratorTest {

    @Test
    public void currentEntryEqualsOnlyTheSameKeyAndValue() {
        final Object[][] pairs = { { "a", 1 }, { "b", 2 } };
        HashContainer container = new HashContainer() {
            int size() { return pairs.length; }
            Object elementAt(int index, int column) { return pairs[index][column]; }
            Object setElementAt(int index, Object value) { return null; }
            int indexOfKey(Object key) { return -1; }
            int indexOfValue(Object value) { return -1; }
            Map toMap() { return null; }
            void removeAt(int index) { }
            void clear() { }
        };
        // next() yields the row at index 0, the pair "a" and 1.
        Object entry = new EntryIterator(container).next();
        assertTrue(entry.equals(new SimpleEntry("a", 1)));
        // An equal entry must also have the same hash code as SimpleEntry, which combines the
        // key's and the value's hashes.
        assertEquals(new SimpleEntry("a", 1).hashCode(), entry.hashCode());
        // Changing either the value or the key alone is enough to break equality.
        assertFalse(entry.equals(new SimpleEntry("a", 2)));
        assertFalse(entry.equals(new SimpleEntry("b", 1)));
    }
}
