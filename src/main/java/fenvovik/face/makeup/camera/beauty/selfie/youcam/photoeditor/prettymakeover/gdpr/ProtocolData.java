/*
 * Parcelable holder that pairs a status code with a ProtocolInfo. getUrl and getVersion read
 * straight through to that info, so setInfo must be called before them. writeToParcel writes the
 * status and then the info, and the Parcel constructor reads them back in that same order.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.annotation.proguard.keep.ProguardKeep;

@ProguardKeep
public class ProtocolData implements Parcelable {

	private int status;

	private ProtocolInfo info;

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return info.url;
	}

	public int getVersion() {
		return info.version;
	}

	public boolean isActive() {
		// Only a status of exactly 1 counts as active; 0, the value of a freshly built instance,
		// does not.
		return status == 1;
	}

	public ProtocolData() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.status);
		dest.writeParcelable(this.info, flags);
	}

	protected ProtocolData(Parcel in) {
		this.status = in.readInt();
		// The ProtocolInfo class loader is passed so the nested Parcelable can be recreated.
		this.info = in.readParcelable(ProtocolInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<ProtocolData> CREATOR = new Parcelable.Creator<ProtocolData>() {
		@Override
		public ProtocolData createFromParcel(Parcel source) {
			return new ProtocolData(source);
		}

		@Override
		public ProtocolData[] newArray(int size) {
			return new ProtocolData[size];
		}
	};

	public ProtocolInfo getInfo() {
		return info;
	}

	public void setInfo(ProtocolInfo info) {
		this.info = info;
	}
}
