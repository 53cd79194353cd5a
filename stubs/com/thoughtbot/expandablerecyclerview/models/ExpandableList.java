// Stand-in for thoughtbot expandablerecyclerview (not served here): the groups, which are expanded, and flat positions.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    /** Rows a group takes: its header, plus its children while expanded. */
    private int numberOfVisibleItemsInGroup(int group) {
        return expandedGroupIndexes[group] ? groups.get(group).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += numberOfVisibleItemsInGroup(i);
        }
        return count;
    }

    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int adapted = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int rows = numberOfVisibleItemsInGroup(i);
            if (adapted == 0) {
                return new ExpandableListPosition(i, -1, ExpandableListPosition.GROUP);
            } else if (adapted < rows) {
                return new ExpandableListPosition(i, adapted - 1, ExpandableListPosition.CHILD);
            }
            adapted -= rows;
        }
        // Past the last row this stub throws IndexOutOfBoundsException, where the library throws a
        // plain RuntimeException; callers that catch RuntimeException still catch either.
        throw new IndexOutOfBoundsException("flat position " + flatPos + " past the list");
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int runningTotal = 0;
        for (int i = 0; i < groupIndex; i++) {
            runningTotal += numberOfVisibleItemsInGroup(i);
        }
        return runningTotal;
    }

    public ExpandableGroup getExpandableGroup(ExpandableListPosition position) {
        return groups.get(position.groupPos);
    }
}
