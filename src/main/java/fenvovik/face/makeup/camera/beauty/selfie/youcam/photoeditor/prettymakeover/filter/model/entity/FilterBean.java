package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One filter of a group: its ids, name per language, colours, strength (alpha, a percentage),
 * and where its material lives (an assets path, or a directory of a downloaded pack).
 */
public class FilterBean implements Parcelable {
    private static final String PLIST_NAME = "filterConfig.plist";

    private int filterId;
    private int groupId;
    private int index;
    private String name;
    private List<FilterLangEntity> langEntities = new ArrayList<>();
    private int color;
    private int textColor;
    private int alpha = 100;
    private int randomWeight;
    private String previewPhoto;
    private String filterPath;
    private String filterConfig;
    private String filterOnline;
    /** The group is not parcelled: a bean read back from a parcel has none. */
    private transient FilterGroupBean group;
    /** Vignette with this filter: allowed, and drawn before the filter (not parcelled). */
    private boolean darkCornerSupported = true;
    private boolean darkCornerBeforeFilter = true;
    public int status;

    public FilterBean(int filterId, String name) {
        this.filterId = filterId;
        this.name = name;
    }

    protected FilterBean(Parcel in) {
        filterId = in.readInt();
        groupId = in.readInt();
        index = in.readInt();
        name = in.readString();
        langEntities = in.createTypedArrayList(FilterLangEntity.CREATOR);
        color = in.readInt();
        textColor = in.readInt();
        alpha = in.readInt();
        randomWeight = in.readInt();
        previewPhoto = in.readString();
        filterPath = in.readString();
        filterConfig = in.readString();
        filterOnline = in.readString();
        status = in.readInt();
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public FilterGroupBean getGroup() {
        return group;
    }

    public void setGroup(FilterGroupBean group) {
        this.group = group;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The name in the device language, else the English one, else the name it was made with. */
    public String getName() {
        String language = Locale.getDefault().getLanguage();
        String english = null;
        if (langEntities != null) {
            for (FilterLangEntity entity : langEntities) {
                if (language.equals(entity.getLangKey())) {
                    return entity.getLangValue();
                }
                if ("en".equals(entity.getLangKey())) {
                    english = entity.getLangValue();
                }
            }
        }
        return english != null ? english : name;
    }

    public void setLangEntities(List<FilterLangEntity> langEntities) {
        this.langEntities = langEntities;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getRandomWeight() {
        return randomWeight;
    }

    public String getPreviewPhoto() {
        return previewPhoto;
    }

    public void setPreviewPhoto(String previewPhoto) {
        this.previewPhoto = previewPhoto;
    }

    /** The preview picture: an assets path for bundled filters, else a file path or URL. */
    public String getThumbnailPath() {
        return previewPhoto;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterConfig(String filterConfig) {
        this.filterConfig = filterConfig;
    }

    public String getFilterOnline() {
        return filterOnline;
    }

    public void setFilterOnline(String filterOnline) {
        this.filterOnline = filterOnline;
    }

    /** Bundled filters keep a relative path inside the assets; downloaded ones an absolute one. */
    public boolean isFromAssets() {
        return !TextUtils.isEmpty(filterPath) && !filterPath.startsWith("/");
    }

    public String getMaterialDir() {
        return filterPath;
    }

    /** The filter's plist: the config file named by the server, inside the material directory. */
    public String getPlistPath() {
        if (TextUtils.isEmpty(filterPath)) {
            return filterConfig;
        }
        String file = TextUtils.isEmpty(filterConfig) ? PLIST_NAME : filterConfig;
        if (file.startsWith("/")) {
            return file;
        }
        return filterPath + (filterPath.endsWith("/") ? "" : "/") + file;
    }

    /** Whether the camera's vignette setting is honoured with this filter. */
    public boolean isDarkCornerSupported() {
        return darkCornerSupported;
    }

    /** Whether the vignette is drawn under the filter's effect (else over it). */
    public boolean isDarkCornerBeforeFilter() {
        return darkCornerBeforeFilter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeInt(groupId);
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeTypedList(langEntities);
        dest.writeInt(color);
        dest.writeInt(textColor);
        dest.writeInt(alpha);
        dest.writeInt(randomWeight);
        dest.writeString(previewPhoto);
        dest.writeString(filterPath);
        dest.writeString(filterConfig);
        dest.writeString(filterOnline);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel in) {
            return new FilterBean(in);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };
}
