// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** One page of a result, with the count of all its entries. */
public class PaginatedList<T> extends ArrayList<T> {
    private final int totalSize;

    public PaginatedList(List<T> page, int totalSize) {
        super(page);
        this.totalSize = totalSize;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
