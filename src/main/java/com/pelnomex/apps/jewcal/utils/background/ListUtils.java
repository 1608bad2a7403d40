/*
 * Static helpers that search, filter, convert, count and total lists through caller-supplied
 * Filter, Mapper and Getter callbacks, in list order. Helpers that return a list build a new
 * ArrayList and leave the input as is; Background searches its task registry with getMatching and
 * contains.
 */
package com.pelnomex.apps.jewcal.utils.background;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * Raw types accept any list; returns the first instance of cls, or null.
     */
    public static <T> T getFirstOfClass(List list, final Class<T> cls) {
        return (T) getMatching(list, new Filter() {
            @Override
            public boolean isMatching(Object item) {
                return cls.isInstance(item);
            }
        });
    }

    /**
     * A matching null element also yields null, so it can't be told apart from no match.
     */
    public static <T> T getMatching(List<T> list, Filter<T> filter) {
        for (T item : list) {
            if (filter.isMatching(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Goes through getMatching, so a list whose first match is a null element reports false.
     */
    public static <T> boolean contains(List<T> list, Filter<T> filter) {
        return getMatching(list, filter) != null;
    }

    public static <T> List<T> filter(List<T> list, Filter<T> filter) {
        List<T> filteredList = new ArrayList<>();
        for (T item : list) {
            if (filter.isMatching(item)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * isInstance rejects null, so nulls are dropped, and cls.cast then types the rest.
     */
    public static <T, R> List<R> filterByClass(List<T> list, final Class<R> cls) {
        List<T> filteredList = filter(list, new Filter<T>() {
            @Override
            public boolean isMatching(T item) {
                return cls.isInstance(item);
            }
        });
        return map(filteredList, new Mapper<T, R>() {
            @Override
            public R apply(T item) {
                return cls.cast(item);
            }
        });
    }

    public static <T> List<T> filterNull(List<T> list) {
        return filter(list, new Filter<T>() {
            @Override
            public boolean isMatching(T item) {
                return item != null;
            }
        });
    }

    /**
     * Builds the filtered list only to take its size.
     */
    public static <T> int count(List<T> list, Filter<T> filter) {
        return filter(list, filter).size();
    }

    public static <T, R> List<R> map(List<T> list, Mapper<T, R> mapper) {
        List<R> resultList = new ArrayList<>();
        for (T item : list) {
            resultList.add(mapper.apply(item));
        }
        return resultList;
    }

    public static <T, R> List<R> filterAndMap(List<T> list, Filter<T> filter, Mapper<T, R> mapper) {
        return map(filter(list, filter), mapper);
    }

    /**
     * The total wraps on int overflow, and a getter returning null throws NullPointerException
     * when unboxed.
     */
    public static <T> int sumInt(List<T> list, Getter<Integer, T> getter) {
        int sum = 0;
        for (T item : list) {
            sum += getter.get(item);
        }
        return sum;
    }

    public static <T> long sumLong(List<T> list, Getter<Long, T> getter) {
        long sum = 0L;
        for (T item : list) {
            sum += getter.get(item);
        }
        return sum;
    }

    public static <T> float sumFloat(List<T> list, Getter<Float, T> getter) {
        float sum = 0;
        for (T item : list) {
            sum += getter.get(item);
        }
        return sum;
    }

    /**
     * Empty gives 0; otherwise integer division truncates, e.g. values 1 and 2 sum to 3 and
     * average 1.
     */
    public static <T> long averageLong(List<T> list, Getter<Long, T> getter) {
        if (list.isEmpty()) {
            return 0L;
        }
        return sumLong(list, getter) / list.size();
    }

    public static <T> float averageFloat(List<T> list, Getter<Float, T> getter) {
        if (list.isEmpty()) {
            return 0F;
        }
        return sumFloat(list, getter) / list.size();
    }

    /**
     * Starts at 0, so an empty list or all-negative values give 0.
     */
    public static <T> float getMaxValue(List<T> list, Getter<Float, T> getter) {
        float max = 0;
        for (T item : list) {
            max = Math.max(max, getter.get(item));
        }
        return max;
    }

}
