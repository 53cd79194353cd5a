package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ColorsExpandableGroup extends ExpandableGroup<ColorBean> {

    private ColorBean selectedColor;

    public ColorsExpandableGroup(String title, List<ColorBean> items) {
        super(title, items);
    }

    public void setSelectedColor(ColorBean selectedColor) {
        this.selectedColor = selectedColor;
    }

    public ColorBean getSelectedColor() {
        return selectedColor;
    }

    /**
     * selectedColor must be set first or this throws. True if the selected color or any element of
     * getItems() has cornerRight; false otherwise, including when getItems() is empty.
     */
    public boolean hasRoundedColor() {
        if (selectedColor.getCornerRight()) return true;

        for (ColorBean child : getItems()) {
            if (child.getCornerRight()) return true;
        }

        return false;
    }

}
