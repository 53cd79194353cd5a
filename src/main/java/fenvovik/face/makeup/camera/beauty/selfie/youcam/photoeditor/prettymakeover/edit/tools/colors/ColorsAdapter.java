/*
 * Shows color groups as an expandable list in which each group header is tinted with the group's
 * selected color and, while the group is expanded, its ColorBean children follow as rows tinted
 * with their own colors. The base adapter flattens groups and children into row positions and
 * passes the group and child index back to the onBind methods, which call the holders' bind.
 * Clicks on a child row, and on the header of an expanded group, go to the one
 * OnColorClickListener, which must be set before any row is clicked. Expansion flags live in the
 * base adapter's expandedGroupIndexes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ViewUtils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class ColorsAdapter extends com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter<ColorsAdapter.GroupViewHolder, ColorsAdapter.ChildViewHolder> {
    private String logTag;

    private OnColorClickListener clickListener;

    interface OnColorClickListener {
        void onColorClick(ColorBean colorBean);
    }

    class GroupViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {

        ImageView redDot;
        View container;
        ColorsExpandableGroup boundGroup;
        ImageView selectedIcon;
        public GroupViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.rrl_color_group);
            redDot = itemView.findViewById(R.id.iv_red_dot);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

        /**
         * The group's selected color must be set before binding, because both branches and the
         * tinting below read it.
         */
        public void bind(ColorsExpandableGroup group) {
            boundGroup = group;

            // An expanded header gets the left-rounded shape and shows the dot and icon only if
            // the selected color has cornerRight. A collapsed header is rounded on all sides and
            // shows them if hasRoundedColor finds cornerRight on the selected color or on any
            // child.
            if (ColorsAdapter.this.isGroupExpanded(group)) {
                container.setBackgroundResource(R.drawable.shape_corner_left_8dp);
                ViewUtils.setVisible(group.getSelectedColor().getCornerRight(), new View[]{redDot});
                ViewUtils.setVisible(group.getSelectedColor().getCornerRight(), new View[]{selectedIcon});
            } else {
                container.setBackgroundResource(R.drawable.shape_corner_all_8dp);
                ViewUtils.setVisible(group.hasRoundedColor(), new View[]{redDot});
                ViewUtils.setVisible(group.hasRoundedColor(), new View[]{selectedIcon});
            }

            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views loaded from the same resource; the casts need the dot image and the
            // background just set to be GradientDrawable shapes.
            GradientDrawable redDotDrawable = (GradientDrawable) redDot.getDrawable().mutate();
            redDotDrawable.setColor(((ColorsExpandableGroup) group).getSelectedColor().getColor());
            // This runs after setBackgroundResource above, so the tint lands on the shape chosen
            // for the current expansion state.
            GradientDrawable containerDrawable = (GradientDrawable) container.getBackground().mutate();
            containerDrawable.setColor(((ColorsExpandableGroup) group).getSelectedColor().getColor());
        }

    }

    class ChildViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {
        ImageView redDot;
        View container;
        ColorBean boundColor;
        ImageView selectedIcon;

        public ChildViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.rrl_color_group);
            redDot = itemView.findViewById(R.id.iv_red_dot);
            selectedIcon = itemView.findViewById(R.id.iv_selected);

            // The listener reads boundColor at click time, so a recycled holder reports the color
            // it was last bound to.
            itemView.setOnClickListener(v -> clickListener.onColorClick(boundColor));
        }

        public void bind(ColorBean color) {
            boundColor = color;

            GradientDrawable redDotDrawable = (GradientDrawable) redDot.getDrawable().mutate();
            redDotDrawable.setColor(color.getColor());

            // Both branches replace the background, so a recycled row never keeps an earlier
            // color's look: a selected color gets a tinted right-rounded shape and any other color
            // gets a flat fill.
            if (color.getSelected()) {
                container.setBackgroundResource(R.drawable.shape_corner_right_8dp);
                GradientDrawable containerDrawable = (GradientDrawable) container.getBackground().mutate();
                containerDrawable.setColor(color.getColor());
            } else {
                container.setBackgroundColor(color.getColor());
            }

            ViewUtils.setVisible(color.getCornerRight(), new View[]{redDot});
            ViewUtils.setVisible(color.getCornerRight(), new View[]{selectedIcon});
        }
    }

    public ColorsAdapter(Context context, List<ColorsExpandableGroup> groups) {
        super(groups);

        logTag = ColorsAdapter.class.getSimpleName();
    }

    // Rows taken by a group: its header, plus its children while expanded.
    public int getFlatItemCount(int position) {
        // position is a group index; for example, a group of 4 colors counts as 5 rows when
        // expanded and 1 row when collapsed.
        com.thoughtbot.expandablerecyclerview.models.ExpandableList expandableList = this.expandableList;
        if (expandableList.expandedGroupIndexes[position])
            return expandableList.groups.get(position).getItemCount() + 1;
        else
            return 1;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_filter_group_layout, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onRangeInserted(int groupIndex, int viewType) {
        super.onRangeInserted(groupIndex, viewType);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_filter_layout, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        Logger.log(logTag, ".....onBindChildViewHolder" + childIndex);
        // childIndex indexes the group's items list, not the flat row positions.
        final ColorBean color = (ColorBean) ((ColorsExpandableGroup) group).getItems().get(childIndex);
        holder.bind(color);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        Logger.log(logTag, ".....onBindGroupViewHolder" + flatPosition);
        holder.bind((ColorsExpandableGroup) group);
    }

    // A click on an expanded group's header picks its selected color instead of collapsing it.
    @Override
    public boolean onGroupClick(int flatPos) {
        if (isGroupExpanded(flatPos)) {
            // flatPos is a row position, and unflattening it gives the group index needed to look
            // up the group.
            com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition expandedPosition = expandableList.getUnflattenedPosition(flatPos);
            ExpandableGroup pg = expandableList.groups.get(expandedPosition.groupPos);

            clickListener.onColorClick(((ColorsExpandableGroup) pg).getSelectedColor());

            return true;
        } else {
            return super.onGroupClick(flatPos);
        }
    }

    public void setExpanded(int pos, boolean expand) {
        // pos is a group index and must be below the group count. Only the flag is written and no
        // notify call is made, so the caller must refresh the list before the rows change.
        expandableList.expandedGroupIndexes[pos] = expand;
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        clickListener = listener;
    }

}
