/*
 * Stores the user's GDPR consent choices and the protocol-version bookkeeping in a preference
 * store named "gdpr_config". The store is reached through one lazily created instance. Each getter
 * reads one key with a fixed default: the switches default to on, the checked flag and
 * force-update flag to off, the protocol version to 0, the unread version to
 * DEFAULT_UNREAD_PROTOCOL_VERSION and the URL to an empty string. setGdprAgreed writes all three
 * switches and the checked flag together. shouldShowProtocolUpdate weighs the product switch and
 * an app status to decide whether the protocol is shown again.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr;

import android.content.Context;

import com.lanvaria.library.common.util.SharedPreferencesStore;
import com.lanvaria.library.common.util.AppContext;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.AppStatus;

public class GdprConfig {

	public static String PROTOCOL_URL_FORMAT = "file:///android_asset/web/ABPrivacyAlert-%s-20191010.html";

	/**
	 * Returned by getUnreadProtocolVersion until a value has been stored under its key.
	 */
	public static int DEFAULT_UNREAD_PROTOCOL_VERSION = 10032;

	private static GdprConfig instance;

	private GdprConfig(Context context) {
		// Java runs the field initializers below before this constructor body, so prefName already
		// holds "gdpr_config" here.
		prefs = new SharedPreferencesStore(context, prefName);
	}

	/**
	 * Builds the single instance on the first call, from AppContext's context. The null check is
	 * repeated inside the lock so that two threads racing past the first check create only one
	 * instance.
	 */
	public static GdprConfig getInstance() {
		if (instance == null) {
			synchronized (GdprConfig.class) {
				if (instance == null) {
					instance = new GdprConfig(AppContext.getContext());
				}
			}
		}
		return instance;
	}

	private String prefName = "gdpr_config";

	private String productSwitchKey = "gdpr_product_switch";

	private String feedbackSwitchKey = "gdpr_feedback_and_communication_switch";

	private String personalizedAdsKey = "gdpr_personalized_ads_switch";

	private String protocolVersionKey = "gdpr_protocol_version";

	private String unreadProtocolVersionKey = "gdpr_unread_protocol_version";

	private String forceUpdateKey = "gdpr_is_force_update_protocol";

	private String protocolUrlKey = "gdpr_protocol_url";

	private String userCheckedKey = "is_user_check_gdpr_option";

	private SharedPreferencesStore prefs;

	public boolean isProductSwitchOn() {
		return prefs.getBoolean(productSwitchKey, true);
	}

	public void setProductSwitch(boolean switchOn) {
		prefs.putBoolean(productSwitchKey, switchOn);
	}

	public int getProtocolVersion() {
		return prefs.getInt(protocolVersionKey, 0);
	}

	public void setProtocolVersion(int protocolVersion) {
		prefs.putInt(protocolVersionKey, protocolVersion);
	}

	public int getUnreadProtocolVersion() {
		return prefs.getInt(unreadProtocolVersionKey, DEFAULT_UNREAD_PROTOCOL_VERSION);
	}

	public void setUnreadProtocolVersion(int protocolVersion) {
		prefs.putInt(unreadProtocolVersionKey, protocolVersion);
	}

	public boolean isForceUpdateProtocol() {
		return prefs.getBoolean(forceUpdateKey, false);
	}

	public void setForceUpdateProtocol(boolean isForceUpdate) {
		prefs.putBoolean(forceUpdateKey, isForceUpdate);
	}

	public String getProtocolUrl() {
		return prefs.getString(protocolUrlKey, "");
	}

	public void setProtocolUrl(String url) {
		prefs.putString(protocolUrlKey, url);
	}

	public void setFeedbackAndCommunicationSwitch(boolean switchOn) {
		prefs.putBoolean(feedbackSwitchKey, switchOn);
	}

	public void setPersonalizedAdsSwitch(boolean switchOn) {
		prefs.putBoolean(personalizedAdsKey, switchOn);
	}

	public boolean isPersonalizedAdsSwitchOn() {
		return prefs.getBoolean(personalizedAdsKey, true);
	}

	public boolean isFeedbackAndCommunicationSwitchOn() {
		return prefs.getBoolean(feedbackSwitchKey, true);
	}

	/**
	 * Reads false until setGdprAgreed has stored the user's answer.
	 */
	public boolean isUserCheckedGdprOption() {
		return prefs.getBoolean(userCheckedKey, false);
	}

	/**
	 * Stores the user's answer on the consent screen: every switch follows it, and the answer
	 * counts as given.
	 */
	public void setGdprAgreed(boolean agreed) {
		setProductSwitch(agreed);
		setFeedbackAndCommunicationSwitch(agreed);
		setPersonalizedAdsSwitch(agreed);
		prefs.putBoolean(userCheckedKey, true);
	}

	/**
	 * 是否需要展示协议有多个条件：
	 * 1. 开关是关闭
	 * 2. 应用状态为 2
	 * 3. 上一个版本的主版本号 < 当前的主版本号
	 *
	 * @param appStatus AppStatus
	 * @return true = 触发展示协议，false = 不触发
	 */
	public boolean shouldShowProtocolUpdate(AppStatus appStatus) {
		boolean productSwitchOn = isProductSwitchOn();
		// When the product switch is on, the method returns false straight away, whatever the
		// status.
		if (!productSwitchOn) {
			if (appStatus.getStatus() == 2) {
				// Integer division by 10000 keeps only the part above the last four digits. 10032
				// and 19999 both give 1, so they count as equal, while 10032 against 20100 gives 1
				// against 2 and returns true.
				int localVersion = appStatus.getPreviousVersion() / 10000;
				int currentVersion = com.meitu.library.d.e.a_2.b() / 10000;
				return currentVersion > localVersion;
			}
		}
		return false;
	}
}
