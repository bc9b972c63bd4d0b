/*
 * Presents the keys of a HashContainer, column 0, as a Set. Lookups and single removals go
 * straight to the container by index. containsAll, removeAll and retainAll instead work on the Map
 * from container.toMap() and report a change by comparing its size before and after. Adding throws
 * UnsupportedOperationException.
 */
package com.kk.locker.config.transitoon;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * View class that provides a wrapper around the underlying {@link HashContainer}.
 * It also implements the abstract methods of the {@link Set} Collection to ensure collection compliance
 */
final class KeySetView implements Set {
	/**
	 * Underlying {@link HashContainer}
	 */
	final HashContainer container;

	KeySetView(HashContainer container) {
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
		// A negative index from indexOfKey means the key is absent.
		return container.indexOfKey(object) >= 0;
	}

	@Override
	public final boolean containsAll(Collection collection) {
		final Map map = container.toMap();
		
		for (Object object : collection) {
			if (!map.containsKey(object)) {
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
		// Column 0 of the container holds the keys; ValuesView uses column 1 for the values.
		return new ColumnIterator(container, 0);
	}

	@Override
	public final boolean remove(Object object) {
		int index = container.indexOfKey(object);
		if (index >= 0) {
			container.removeAt(index);
			return true;
		}
		return false;
	}

	@Override
	public final boolean removeAll(Collection collection) {
		final Map map = container.toMap();
		int originalSize = map.size();
		
		for (Object key : collection) {
			map.remove(key);
		}

		// True only when the map's size dropped, that is when at least one listed key was present;
		// a key listed twice counts once.
		return originalSize != map.size();
	}

	@Override
	public final boolean retainAll(Collection collection) {
		final Map map = container.toMap();
		int originalSize = map.size();

		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			// Removal goes through the key set's iterator, the way a map supports removing entries
			// while walking its keys.
			if (!collection.contains(iterator.next())) {
				iterator.remove();
			}
		}
		
		return originalSize != map.size();
	}

	@Override
	public final int size() {
		return container.size();
	}

	@Override
	public final Object[] toArray() {
		return container.toArray(0);
	}

	@Override
	public final Object[] toArray(Object array[]) {
		return container.toArray(array, 0);
	}

	@Override
	public final boolean equals(Object object) {
		return HashContainer.setEquals(this, object);
	}

	@Override
	public final int hashCode() {
		// Sum of the key hashes, with null counted as 0, as the Set contract asks so that equal
		// sets hash alike; keys hashing 4 and 7 give 11 in any order.
		int hashCode = 0;
		for (int i = container.size() - 1; i >= 0; --i) {
			Object key = container.elementAt(i, 0);
			hashCode += key == null ? 0 : key.hashCode();
		}
		return hashCode;
	}
}
