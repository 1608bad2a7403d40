/*
 * Stand-in for the header-decor library's StickyHeaderAdapter, which no registry here serves;
 * written from the app's callers only.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Gives StickyHeaderDecoration its headers: positions with the same header id form one group.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
