/*
 * Holds one localized filter name as a key and text pair. FilterBean.getName scans these to pick
 * the name for the device language, falling back to the "en" entry. Entries travel inside
 * FilterBean's parcel through CREATOR. Either field may be null, and nothing here validates them.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A filter name in one language: the language key ("en") and its text. */
public class FilterLangEntity implements Parcelable {
    private String langKey;
    private String langValue;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public FilterLangEntity() {
    }

    /**
     * Reads the key and then the value, the same order writeToParcel writes them.
     */
    protected FilterLangEntity(Parcel in) {
        langKey = in.readString();
        langValue = in.readString();
    }

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public String getLangValue() {
        return langValue;
    }

    public void setLangValue(String langValue) {
        this.langValue = langValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(langKey);
        dest.writeString(langValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterLangEntity> CREATOR = new Creator<FilterLangEntity>() {
        @Override
        public FilterLangEntity createFromParcel(Parcel in) {
            return new FilterLangEntity(in);
        }

        @Override
        public FilterLangEntity[] newArray(int size) {
            return new FilterLangEntity[size];
        }
    };
}
