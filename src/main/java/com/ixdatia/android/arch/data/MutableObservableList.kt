/*
 * The mutators overridden here change the list first, then emit one Change through the
 * PublishSubject, which reaches only current subscribers.
 */
package com.ixdatia.android.arch.data

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * An ArrayList that reports its adds, removals and clearing to its observers.
 */
class MutableObservableList<T> : ArrayList<T>(), ObservableList<T> {
    private val changes = PublishSubject.create<ObservableList.Change<T>>()

    override fun observe(): Observable<ObservableList.Change<T>> = changes

    override fun add(element: T): Boolean {
        super.add(element)
        // The new element is last, so its index is size - 1, e.g. 4 for a list grown to 5.
        changes.onNext(ObservableList.Change(ObservableList.ChangeType.ADD, size - 1, listOf(element)))
        return true
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val start = size
        val added = super.addAll(elements)
        // An empty collection changes nothing and emits nothing; start is the old size, where the
        // added block begins.
        if (added) {
            changes.onNext(ObservableList.Change(ObservableList.ChangeType.ADD, start, elements.toList()))
        }
        return added
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        if (index < 0) {
            return false
        }
        super.removeAt(index)
        changes.onNext(ObservableList.Change(ObservableList.ChangeType.REMOVE, index, listOf(element)))
        return true
    }

    override fun clear() {
        // Copies the items before clearing; CLEAR is emitted even for an empty list.
        val removed = toList()
        super.clear()
        changes.onNext(ObservableList.Change(ObservableList.ChangeType.CLEAR, 0, removed))
    }
}
