package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

/**
 * The lock state of a filter pack changed: bought or unlocked (purchased), or one free use
 * granted or spent (not purchased). groupType is the pack id.
 */
public class FilterChangedEvent {
    private final int groupType;
    private final boolean purchased;
    private final boolean free;

    public FilterChangedEvent(int groupType, boolean purchased) {
        this(groupType, purchased, false);
    }

    public FilterChangedEvent(int groupType, boolean purchased, boolean free) {
        this.groupType = groupType;
        this.purchased = purchased;
        this.free = free;
    }

    public int getGroupType() {
        return groupType;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public boolean isFree() {
        return free;
    }

    @Override
    public String toString() {
        return "FilterChangedEvent{groupType=" + groupType + ", purchased=" + purchased + ", free=" + free + '}';
    }
}
