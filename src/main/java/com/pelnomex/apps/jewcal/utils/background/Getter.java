/*
 * Extracts a value of type R from an item for ListUtils totals.
 */
package com.pelnomex.apps.jewcal.utils.background;

public interface Getter<R, T> {

    R get(T item);

}
