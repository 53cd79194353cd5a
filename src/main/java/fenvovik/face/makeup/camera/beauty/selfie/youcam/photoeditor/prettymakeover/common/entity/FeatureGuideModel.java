/*
 * Parcelable description of one feature guide page: raw video resource, button and content string
 * resources, and the page's place in the sequence, which FeatureGuideFragment uses to style its
 * skip button.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeatureGuideModel implements Parcelable {
    public enum Timeline {
        FIRST, NORMAL, LAST
    }

    public FeatureGuideModel(int videoRawResourceId, int buttonTextResourceId, int contentTextResourceId, Timeline timeline) {
        this.videoRawResourceId = videoRawResourceId;
        this.buttonTextResourceId = buttonTextResourceId;
        this.contentTextResourceId = contentTextResourceId;
        this.type = timeline;
    }

    public int videoRawResourceId;

    public int buttonTextResourceId;

    public int contentTextResourceId;

    public Timeline type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.videoRawResourceId);
        dest.writeInt(this.buttonTextResourceId);
        dest.writeInt(this.contentTextResourceId);
        // The enum is written as its ordinal, or -1 for null; the four ints must be read back in
        // this same order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected FeatureGuideModel(Parcel in) {
        this.videoRawResourceId = in.readInt();
        this.buttonTextResourceId = in.readInt();
        this.contentTextResourceId = in.readInt();
        int tmpType = in.readInt();
        // -1 restores null; any other value indexes Timeline.values(), so 2 yields LAST.
        this.type = tmpType == -1 ? null : Timeline.values()[tmpType];
    }

    /**
     * Used by Bundle.getParcelable to rebuild the model from the fragment arguments.
     */
    public static final Parcelable.Creator<FeatureGuideModel> CREATOR = new Parcelable.Creator<FeatureGuideModel>() {
        @Override
        public FeatureGuideModel createFromParcel(Parcel source) {
            return new FeatureGuideModel(source);
        }

        @Override
        public FeatureGuideModel[] newArray(int size) {
            return new FeatureGuideModel[size];
        }
    };
}
