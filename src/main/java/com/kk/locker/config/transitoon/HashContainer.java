package com.kk.locker.config.transitoon;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

/**
 * A container of key/value pairs held by index (column 0 is the key, column 1 the value), which the
 * key set, values and entry views work through.
 */
abstract class HashContainer {
	abstract int size();

	abstract Object elementAt(int index, int column);

	abstract Object setElementAt(int index, Object value);

	abstract int indexOfKey(Object key);

	abstract int indexOfValue(Object value);

	abstract Map toMap();

	abstract void removeAt(int index);

	abstract void clear();

	Object[] toArray(int column) {
		int size = size();
		Object[] result = new Object[size];
		for (int i = 0; i < size; i++) {
			result[i] = elementAt(i, column);
		}
		return result;
	}

	Object[] toArray(Object[] array, int column) {
		int size = size();
		if (array.length < size) {
			array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
		}
		for (int i = 0; i < size; i++) {
			array[i] = elementAt(i, column);
		}
		if (array.length > size) {
			array[size] = null;
		}
		return array;
	}

	/** Set equality: the other object is a Set of the same size holding every element. */
	static boolean setEquals(Set set, Object object) {
		if (set == object) {
			return true;
		}
		if (!(object instanceof Set)) {
			return false;
		}
		Set other = (Set) object;
		try {
			return set.size() == other.size() && set.containsAll(other);
		} catch (NullPointerException e) {
			return false;
		} catch (ClassCastException e) {
			return false;
		}
	}
}
