/*
 * Converts one list item to another type for ListUtils.map.
 */
package com.pelnomex.apps.jewcal.utils.background;

public interface Mapper<T, R> {

    R apply(T item);

}
