/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.kk.locker.notifier.dragsort;

public interface DragSortListView$DragSortListener {
}
