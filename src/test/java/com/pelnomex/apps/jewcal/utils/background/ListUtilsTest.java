/*
 * Plain JUnit checks of ListUtils on three fixed lists: a mixed list holding a null, Longs and
 * Floats. They cover lookups by class or predicate, filtering, counting, mapping, sums, averages
 * and the maximum, including what empty lists give.
 */
package com.pelnomex.apps.jewcal.utils.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListUtilsTest {

    /**
     * The null at index 2 exercises filterNull and a predicate that matches null.
     */
    private final List<Object> mixed = Arrays.asList("a", 1, null, "bb", 2.5);
    private final List<Long> longs = Arrays.asList(1L, 2L, 4L);
    private final List<Float> floats = Arrays.asList(-3f, 1.5f, -0.5f);

    @Test
    public void lookups() {
        // The first Integer is 1. No Long is present, and Integer 1 does not count as one.
        assertEquals(Integer.valueOf(1), ListUtils.getFirstOfClass(mixed, Integer.class));
        assertNull(ListUtils.getFirstOfClass(mixed, Long.class));
        // The first match wins: "a" fails the length test and "bb" passes.
        assertEquals("bb", ListUtils.getMatching(mixed, item -> item instanceof String && ((String) item).length() == 2));
        assertTrue(ListUtils.contains(mixed, item -> Double.valueOf(2.5).equals(item)));
        // A matching null element is not reported as contained.
        assertFalse(ListUtils.contains(mixed, item -> item == null));
        assertFalse(ListUtils.contains(Collections.emptyList(), item -> true));
    }

    @Test
    public void filtersAndMaps() {
        Filter<Object> isString = item -> item instanceof String;
        assertEquals(Arrays.asList("a", "bb"), ListUtils.filter(mixed, isString));
        assertEquals(Arrays.asList("a", "bb"), ListUtils.<Object, String>filterByClass(mixed, String.class));
        // filterNull drops only the null and keeps the order.
        assertEquals(Arrays.asList("a", 1, "bb", 2.5), ListUtils.filterNull(mixed));
        assertEquals(2, ListUtils.count(mixed, isString));
        assertEquals(Arrays.asList(2L, 4L, 8L), ListUtils.map(longs, item -> item * 2));
        // The strings "a" and "bb" map to their lengths 1 and 2.
        assertEquals(Arrays.asList(1, 2), ListUtils.filterAndMap(mixed, isString, item -> ((String) item).length()));
        assertTrue(ListUtils.map(Collections.<Long>emptyList(), item -> item).isEmpty());
    }

    @Test
    public void sumsAveragesAndMax() {
        // 1 + 2 + 4 = 7.
        assertEquals(7, ListUtils.sumInt(longs, Long::intValue));
        assertEquals(7L, ListUtils.sumLong(longs, item -> item));
        // -3 + 1.5 - 0.5 = -2.
        assertEquals(-2f, ListUtils.sumFloat(floats, item -> item), 0f);
        // 7 / 3 truncates to 2 in integer division.
        assertEquals(2L, ListUtils.averageLong(longs, item -> item));
        // -2 / 3 is about -0.6667, checked within 1e-6.
        assertEquals(-2f / 3, ListUtils.averageFloat(floats, item -> item), 1e-6f);
        // The largest of -3, 1.5 and -0.5.
        assertEquals(1.5f, ListUtils.getMaxValue(floats, item -> item), 0f);
        // Empty lists average and peak at 0.
        assertEquals(0L, ListUtils.averageLong(Collections.<Long>emptyList(), item -> item));
        assertEquals(0f, ListUtils.averageFloat(Collections.<Float>emptyList(), item -> item), 0f);
        assertEquals(0f, ListUtils.getMaxValue(Collections.<Float>emptyList(), item -> item), 0f);
    }
}
