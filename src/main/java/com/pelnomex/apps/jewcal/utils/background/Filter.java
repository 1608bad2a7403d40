/*
 * Predicate used by ListUtils and Background to pick list elements.
 */
package com.pelnomex.apps.jewcal.utils.background;

public interface Filter<T> {

    boolean isMatching(T item);

}
