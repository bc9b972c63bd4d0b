/*
 * Walks a HashContainer by index and returns itself from next(), so one object is both the
 * iterator and the Map.Entry for the current slot. next() moves the index forward and marks an
 * entry as current. The entry methods then read column 0 for the key and column 1 for the value at
 * that index. remove() deletes that index and pulls the cursor and the bound back by one. Every
 * entry method throws IllegalStateException until next() has run, and again after remove(); an
 * entry kept past the next call to next() shows the new position.
 */
package com.kk.locker.config.transitoon;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * An {@link Iterator} that also acts as the {@link java.util.Map.Entry java.util.Map.Entry}
 * for its current position and supports removal of the current entry.
 */
final class EntryIterator implements Iterator, Map.Entry {
	/**
	 * Underlying {@link HashContainer}
	 */
	final HashContainer container;
	/**
	 * Flag to determine if we can get the current entry
	 */
	boolean hasCurrent;
	/**
	 * Last index location (container size - 1), decremented on removal
	 */
	int lastIndex;
	/**
	 * Current index location of the iterator
	 */
	int index;

	@Override
	public final boolean hasNext() {
		// lastIndex starts at size - 1 and index at -1. A container of 3 gives indexes 0, 1 and 2,
		// and hasNext() turns false once index reaches 2; an empty container gives -1 < -1, false
		// at once.
		return index < lastIndex;
	}

	@Override
	public final Object next() {
		index++;
		hasCurrent = true;
		return this;
	}

	@Override
	public final void remove() {
		if (!hasCurrent) {
			throw new IllegalStateException();
		}
		container.removeAt(index);
		// Stepping index back makes the next call to next() look at the same index again, and
		// lowering lastIndex keeps hasNext() in line with one fewer entry; clearing hasCurrent
		// blocks a second remove() on the same step.
		index--;
		lastIndex--;
		hasCurrent = false;
	}

	EntryIterator(HashContainer container) {
		this.container = container;
		this.hasCurrent = false;
		this.lastIndex = container.size() - 1;
		this.index = -1;
	}

	@Override
	public final Object getKey() {
		if (!hasCurrent) {
			throw new IllegalStateException(
			        "This container does not support retaining Map.Entry objects");
		}
		return container.elementAt(index, 0);
	}

	@Override
	public final Object getValue() {
		if (!hasCurrent) {
			throw new IllegalStateException(
			        "This container does not support retaining Map.Entry objects");
		}
		return container.elementAt(index, 1);
	}

	@Override
	public final Object setValue(Object value) {
		if (!hasCurrent) {
			throw new IllegalStateException(
			        "This container does not support retaining Map.Entry objects");
		}

		return container.setElementAt(index, value);
	}

	@Override
	public final boolean equals(Object entry) {
		if (!hasCurrent) {
			throw new IllegalStateException(
			        "This container does not support retaining Map.Entry objects");
		}
		if (!(entry instanceof Map.Entry)) {
			return false;
		}
		Map.Entry other = (Map.Entry) entry;
		// Follows the Map.Entry rule: equal only when both key and value match, with nulls
		// compared through Objects.equals.
		return Objects.equals(other.getKey(), container.elementAt(index, 0))
		        && Objects.equals(other.getValue(), container.elementAt(index, 1));
	}

	@Override
	public final int hashCode() {
		if (!hasCurrent) {
			throw new IllegalStateException(
			        "This container does not support retaining Map.Entry objects");
		}

		Object key = container.elementAt(index, 0);
		Object value = container.elementAt(index, 1);

		int keyHash = key == null ? 0 : key.hashCode();
		int valueHash = value == null ? 0 : value.hashCode();

		// Key hash XOR value hash, with null counted as 0, as Map.Entry requires; hashes 5 and 3
		// give 6.
		return keyHash ^ valueHash;
	}

	@Override
	public final String toString() {
		// Goes through getKey() and getValue(), so it also throws when there is no current entry.
		return getKey() + "=" + getValue();
	}
}
