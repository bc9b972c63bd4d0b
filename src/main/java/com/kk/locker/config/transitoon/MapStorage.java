package com.kk.locker.config.transitoon;

import android.util.ArrayMap;
import android.util.LongSparseArray;
import android.util.SparseArray;

/**
 * Internal storage container holding an object-keyed map and two sparse maps
 */
final class MapStorage {
	/**
	 * Object-keyed map
	 */
	ArrayMap arrayMap;
	/**
	 * Sparse map - backed by int keys
	 */
	SparseArray sparseArray;
	/**
	 * Sparse map - backed by long keys
	 */
	LongSparseArray longSparseArray;

	/**
	 * All three maps are created together, so no field is null after construction.
	 */
	MapStorage() {
		arrayMap = new ArrayMap();
		sparseArray = new SparseArray();
		longSparseArray = new LongSparseArray();
	}
}
