/*
 * Holds one pack row of the filter picker as an ExpandableGroup whose children are the pack's
 * FilterBean items, with the constructor's title serving as its name. Besides the library's title
 * and items it carries plain state that the picker reads and writes: the pack id, the row
 * position, icon, colour, product key, unlock and free flags, the free count and the remaining
 * uses. The only logic is setGroupId, which keeps the two id fields equal.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A pack row of the filter picker with its filters as children. groupId and groupType hold the
 * pack id (FilterGroupBean.TYPE_NONE, TYPE_GET_MORE or a real pack).
 */
public class FilterExpandableGroup extends ExpandableGroup<FilterBean> {
    /**
     * Both id fields are public and can be assigned directly. Only setGroupId keeps them in step.
     */
    public int groupId;
    public int groupType;
    public boolean fromAssets;
    public String config;
    public boolean downloading;

    /**
     * Set through setIndex and returned by getItemPosition. Nothing here checks it against the
     * adapter's rows.
     */
    private int index;
    private String iconUrl;
    /**
     * Neither freeCount nor remainingUses is derived from the other, and no setter clamps or
     * checks its value.
     */
    private int freeCount;
    private int color;
    private String productKey;
    private boolean unlocked;
    private boolean free;
    private boolean autoSelect;
    private boolean expanded;
    private int remainingUses;

    /**
     * Title and children go to ExpandableGroup. Every other field keeps its Java default (0, null,
     * false) until a setter runs.
     */
    public FilterExpandableGroup(String title, List<FilterBean> items) {
        super(title, items);
    }

    /**
     * Returns the library's title, which is the title given to the constructor.
     */
    public String getName() {
        return getTitle();
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Writes both fields, so setGroupId(-1) makes groupId and groupType both
     * FilterGroupBean.TYPE_GET_MORE.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
        this.groupType = groupId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The row's adapter position: groups come in input order, one row each. */
    public int getItemPosition() {
        return index;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getRemainingUses() {
        return remainingUses;
    }

    public void setRemainingUses(int remainingUses) {
        this.remainingUses = remainingUses;
    }
}
