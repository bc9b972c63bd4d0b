/*
 * Steps through one column of a HashContainer by index with elementAt. The size is read once at
 * creation and changes only through this iterator's remove.
 */
package com.kk.locker.config.transitoon;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks one column (0 keys, 1 values) of a HashContainer; remove() takes out the whole pair.
 */
final class ColumnIterator implements Iterator {
	final HashContainer container;
	final int column;
	int size;
	int index;
	boolean canRemove;

	ColumnIterator(HashContainer container, int column) {
		this.container = container;
		this.column = column;
		this.size = container.size();
	}

	@Override
	public final boolean hasNext() {
		return index < size;
	}

	@Override
	public final Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		Object element = container.elementAt(index, column);
		index++;
		// remove is allowed once for each next.
		canRemove = true;
		return element;
	}

	@Override
	public final void remove() {
		if (!canRemove) {
			throw new IllegalStateException();
		}
		// index steps back to the removed pair's slot and size shrinks by one before removeAt
		// runs.
		index--;
		size--;
		canRemove = false;
		container.removeAt(index);
	}
}
