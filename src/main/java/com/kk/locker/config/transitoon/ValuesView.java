/*
 * Presents the values of a HashContainer, column 1, as a Collection. Lookups use indexOfValue, and
 * every removal goes through container.removeAt at the found index, which deletes the whole
 * key/value pair. Adding throws UnsupportedOperationException.
 */
package com.kk.locker.config.transitoon;

import java.util.Collection;
import java.util.Iterator;

/**
 * View class that provides a wrapper around the underlying {@link HashContainer}. It also
 * implements the abstract methods of the {@link Collection} Collection to ensure collection
 * compliance
 */
final class ValuesView implements Collection {
	/**
	 * Underlying {@link HashContainer}
	 */
	final HashContainer container;

	ValuesView(HashContainer container) {
		this.container = container;
	}

	@Override
	public final boolean add(Object object) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clear() {
		container.clear();
	}

	@Override
	public final boolean contains(Object object) {
		return container.indexOfValue(object) >= 0;
	}

	@Override
	public final boolean containsAll(Collection collection) {
		for (Object element : collection) {
			if (!contains(element)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean isEmpty() {
		return container.size() == 0;
	}

	@Override
	public final Iterator iterator() {
		return new ColumnIterator(container, 1);
	}

	@Override
	public final boolean remove(Object object) {
		// Only the entry at the index that indexOfValue reports is removed, even when several keys
		// hold an equal value.
		int index = container.indexOfValue(object);
		if (index >= 0) {
			container.removeAt(index);
			return true;
		}
		return false;
	}

	@Override
	public final boolean removeAll(Collection collection) {
		int size = container.size();
		boolean removed = false;

		for (int i = 0; i < size; i++) {
			if (collection.contains(container.elementAt(i, 1))) {
				container.removeAt(i);
				// The loop treats removeAt as moving later entries down by one, so i and size both
				// step back and the same slot is checked again. With size 3 and a match at 0, i
				// goes to -1 and then to 0, and size becomes 2.
				i--;
				size--;
				removed = true;
			}
		}

		return removed;
	}

	@Override
	public final boolean retainAll(Collection collection) {
		int size = container.size();
		boolean removed = false;

		for (int i = 0; i < size; i++) {
			if (!collection.contains(container.elementAt(i, 1))) {
				container.removeAt(i);
				// Same step-back as in removeAll, here for values the collection does not contain.
				i--;
				size--;
				removed = true;
			}
		}

		return removed;
	}

	@Override
	public final int size() {
		return container.size();
	}

	@Override
	public final Object[] toArray() {
		return container.toArray(1);
	}

	@Override
	public final Object[] toArray(Object array[]) {
		return container.toArray(array, 1);
	}
}
