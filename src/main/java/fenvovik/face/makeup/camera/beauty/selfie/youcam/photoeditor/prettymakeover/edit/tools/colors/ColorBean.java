/*
 * Holds one selectable color swatch: its packed int color, an id, a name, RGB components,
 * intensity and opacity, plus flags for selection and for the cornerRight marker that the adapter
 * uses to show a dot and an icon. Only color and cornerRight go through a Parcel, so writeToParcel
 * and the Parcel constructor must keep the same order: an int, then a byte.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorBean implements Parcelable {

    private int color;

    private int colorId;

    /**
     * Always length 3, because setRgbValues overwrites indexes 0, 1 and 2 in place instead of
     * replacing the array.
     */
    private float[] rgbValues = new float[3];

    private float intensity = 1.3f;

    private float opacity = 1f;

    private String name;

    private boolean selected;

    private boolean cornerRight;

    protected ColorBean(String name, int colorId) {
        this.name = name;
        this.colorId = colorId;
    }

    /**
     * Fields not read here keep their initial values: name null, colorId 0, rgbValues all 0,
     * intensity 1.3, opacity 1 and selected false.
     */
    protected ColorBean(Parcel in) {
        color = in.readInt();
        cornerRight = in.readByte() != 0;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getColorId(){
        return colorId;
    }

    /**
     * Returns the backing array itself, so a caller that writes into it changes this bean's
     * values.
     */
    public float[] getRgbValues() {
        return rgbValues;
    }

    public String getName() {
        return name;
    }

    public float getIntensity() {
        return intensity;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getCornerRight() {
        return cornerRight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        // The boolean goes out as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte) (cornerRight ? 1 : 0));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCornerRight(boolean cornerRight) {
        this.cornerRight = cornerRight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setRgbValues(float r, float g, float b) {
        rgbValues[0] = r;
        rgbValues[1] = g;
        rgbValues[2] = b;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public static final Creator<ColorBean> CREATOR = new Creator<ColorBean>() {
        @Override
        public ColorBean createFromParcel(Parcel in) {
            return new ColorBean(in);
        }

        @Override
        public ColorBean[] newArray(int size) {
            return new ColorBean[size];
        }
    };

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }
}
