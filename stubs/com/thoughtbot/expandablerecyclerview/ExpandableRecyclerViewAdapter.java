// Stand-in for thoughtbot expandablerecyclerview (not served here): a RecyclerView adapter of groups that expand to show their children.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    protected ExpandableList expandableList;
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the group type gets a child holder here, while the thoughtbot
        // adapter builds only group and child holders and throws IllegalArgumentException for any
        // other type.
        if (viewType == ExpandableListPosition.GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        if (listPos.type == ExpandableListPosition.GROUP) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    /** A header tap: opens a closed group or closes an open one. */
    @Override
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(flatPos);
    }

    public boolean toggleGroup(int flatPos) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        boolean expanded = expandableList.expandedGroupIndexes[listPos.groupPos];
        setExpanded(listPos.groupPos, !expanded);
        // Gives the state after the toggle (true when the group is now open), unlike the
        // thoughtbot adapter, whose toggleGroup gives the state before it.
        return !expanded;
    }

    public boolean toggleGroup(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        boolean expanded = expandableList.expandedGroupIndexes[index];
        setExpanded(index, !expanded);
        return !expanded;
    }

    public boolean isGroupExpanded(int flatPos) {
        return expandableList.expandedGroupIndexes[expandableList.getUnflattenedPosition(flatPos).groupPos];
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandableList.expandedGroupIndexes[expandableList.groups.indexOf(group)];
    }

    public void collapseGroup(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        if (expandableList.expandedGroupIndexes[index]) {
            setExpanded(index, false);
        }
    }

    private void setExpanded(int groupIndex, boolean expand) {
        ExpandableGroup group = expandableList.groups.get(groupIndex);
        int flatHeader = expandableList.getFlattenedGroupIndex(groupIndex);
        expandableList.expandedGroupIndexes[groupIndex] = expand;
        notifyItemChanged(flatHeader);
        if (expand) {
            onRangeInserted(flatHeader + 1, group.getItemCount());
            // Called even for a group with no children; the thoughtbot adapter tells this listener
            // only when items were inserted or removed.
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupExpanded(group);
            }
        } else {
            onRangeRemoved(flatHeader + 1, group.getItemCount());
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupCollapsed(group);
            }
        }
    }

    public void onRangeInserted(int positionStart, int itemCount) {
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    public void onRangeRemoved(int positionStart, int itemCount) {
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }
}
