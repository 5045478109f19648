package com.brilavel.smartknorns.widget.recycler_view.listener;

/**
 * Tells StickyDecoration the group of each list position: rows with the same name share a header.
 * A null name means the position belongs to no group.
 */
public interface GroupListener {
    String getGroupName(int position);

    int getGroupIcon(int position);
}
