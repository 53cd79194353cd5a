/*
 * Parcelable value that pairs a protocol page URL with its version number. The fields are
 * package-private, so ProtocolData in the same package reads them directly. writeToParcel writes
 * the URL and then the version, and the Parcel constructor reads them in that same order. Changing
 * one order without the other would mix up the fields.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.annotation.proguard.keep.ProguardKeep;

@ProguardKeep
public class ProtocolInfo implements Parcelable {
	String url;

	int version;

	public ProtocolInfo() {

	}

	public String getUrl() {
		return url;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeInt(this.version);

	}

	protected ProtocolInfo(Parcel in) {
		this.url = in.readString();
		this.version = in.readInt();
	}

	public static final Parcelable.Creator<ProtocolInfo> CREATOR = new Parcelable.Creator<ProtocolInfo>() {
		@Override
		public ProtocolInfo createFromParcel(Parcel source) {
			return new ProtocolInfo(source);
		}

		@Override
		public ProtocolInfo[] newArray(int size) {
			return new ProtocolInfo[size];
		}
	};

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
