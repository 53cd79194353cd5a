/*
 * Keeps the app's chosen language in static state and applies it to Android resources. The
 * selection is read lazily from the language index in AppPreferences into currentLanguage.
 * applyLanguage writes its locale into the context's resource configuration, while wrapContext on
 * Android 8.0 and later builds a separate configuration context instead. Both paths force night UI
 * mode when the activity_halloween preference is set. The remaining helpers turn either the
 * selection or the device default locale into codes, tags and display names.
 */
package com.lanvaria.library.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.Locale;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;

/**
 * 切换语言功能
 */
public class LanguageUtil {

    public static enum AirBrushLanguage {
        EN, ZH, ZH_RCN, JA, KO
    }

	/**
	 * Values returned by getLanguageCode; several are custom tags rather than ISO 639 language
	 * codes, for example jp, kor, tw and hk.
	 */
	public static final String EN = "en";
	public static final String ZH = "zh";
	public static final String TW = "tw";
	public static final String HK = "hk";
	public static final String JP = "jp";
	public static final String KOR = "kor";
	public static final String FR = "fr";
	public static final String PT = "pt";
	public static final String ES = "es";
	public static final String DE = "de";
	public static final String IT = "it";
	public static final String RU = "ru";
	public static final String HI = "hi";

   /**
    * Captured on the first call to applyLanguage or getDefaultLocale and never replaced, so later
    * reads return the locale seen at that moment.
    */
   private static Locale defaultLocale = null;

	/**
	 * Null until one of applyLanguage, getLocale or getLanguage2 loads it from preferences.
	 * getLanguageTag and createLocalizedContext treat null as no selection rather than loading it.
	 */
	private static Language currentLanguage = null;

	/**
	 * Passing isNewLanguage as true rereads the stored index after the user changes it; false
	 * reuses the cached choice. LOCAL leaves the configuration untouched, which also skips the
	 * night-mode override.
	 */
	public static void applyLanguage(Context context, boolean isNewLanguage) {

		if(defaultLocale == null){
			defaultLocale = Locale.getDefault();
		}

		if(currentLanguage == null || isNewLanguage){
			currentLanguage = Language.valueOf(AppPreferences.getLanguageIndex(context));
		}

		if (currentLanguage == Language.LOCAL) {
            //do nothing here.
        } else {
            Configuration configuration = context.getResources().getConfiguration();
            // Configuration.setLocale exists from API 17; older versions assign the public locale
            // field.
            if(Build.VERSION.SDK_INT >= 17) {
                configuration.setLocale(currentLanguage.getLocale());
                Logger.debug("LanguageUtil",  "setLocale :" + currentLanguage.getLocale()+", context :"+context );
            }else{
                configuration.locale = currentLanguage.getLocale();
            }

		   if(AppPreferences.getBoolean(context, "activity_halloween")) {
                Logger.info("ymc_test", "change mask=" + (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK));
                // The mask clears only the night bits. A uiMode holding UI_MODE_NIGHT_NO or
                // UI_MODE_NIGHT_UNDEFINED has those bits cleared and then UI_MODE_NIGHT_YES set,
                // while the other uiMode bits are kept.
                int mask = ~Configuration.UI_MODE_NIGHT_MASK;
                if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
                    //非夜间模式强制修改为夜间模式！！！
                    configuration.uiMode = configuration.uiMode & mask;
                    configuration.uiMode = configuration.uiMode | Configuration.UI_MODE_NIGHT_YES;
                }
            }
            context.getResources().updateConfiguration(configuration, context.getResources()
                    .getDisplayMetrics());
        }
    }
	/**
	 * Uses the cached selection if one is already loaded, so it does not pick up a changed
	 * preference.
	 */
	public static void initLanguage(Context context ){
		applyLanguage(context, false);
	}

    /**
     * Below API 26 the context is returned unchanged, and only the updateConfiguration path in
     * applyLanguage sets the locale.
     */
    public static Context wrapContext(Context context){

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return createLocalizedContext(context);
		}

		return context;
	}

    /**
     * Returns en when nothing is loaded. Chinese with country CN or script Hans gives zh-Hans,
     * e.g. zh_CN; other Chinese such as zh_TW gives en; anything else gives its bare language
     * code, e.g. ru_RU gives ru. getScript needs API 21, so older versions rely on the country
     * alone.
     */
    public static String getLanguageTag() {
        if(currentLanguage == null) {
            return "en";
        }

        Locale old = currentLanguage.getLocale();
        String script="";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            script = old.getScript();
        }

        if (old.getLanguage().equalsIgnoreCase("zh") && (TextUtils.equals("CN", old.getCountry().toUpperCase()) || TextUtils.equals(script, "Hans"))) {
            return "zh-Hans";
        } else if (old.getLanguage().equalsIgnoreCase("zh")) {
            return "en";
        } else {
            return old.getLanguage();
        }
    }

	/**
	 * Reads the device default locale, not the app's selection: zh-CN gives ZH_RCN, other Chinese
	 * gives ZH, ja gives JA, ko gives KO, and everything else gives EN.
	 */
	public static AirBrushLanguage getAirBrushLanguage() {
		AirBrushLanguage airBrushLanguage = AirBrushLanguage.EN;
		String localLanguage = Locale.getDefault().getLanguage();
		if (Locale.ENGLISH.getLanguage().equals(localLanguage)) {
			airBrushLanguage = AirBrushLanguage.EN;
		} else if (Locale.JAPANESE.getLanguage().equals(localLanguage)
				|| Locale.JAPAN.getLanguage().equals(localLanguage)) {
			airBrushLanguage = AirBrushLanguage.JA;
		} else if (Locale.KOREA.getLanguage().equals(localLanguage)
				|| Locale.KOREAN.getLanguage().equals(localLanguage)) {
			airBrushLanguage = AirBrushLanguage.KO;
		} else if (Locale.CHINESE.getLanguage().equals(localLanguage)) {
			if (Locale.SIMPLIFIED_CHINESE.getCountry()
					.equals(Locale.getDefault().getCountry())) {
				airBrushLanguage = AirBrushLanguage.ZH_RCN;
			} else {
				airBrushLanguage = AirBrushLanguage.ZH;
			}
		} else {
			airBrushLanguage = AirBrushLanguage.EN;
		}
		return airBrushLanguage;
	}

	public static Locale getDefaultLocale(){

		if(defaultLocale==null){
			defaultLocale = Locale.getDefault();
		}

		return defaultLocale;
	}


	/**
	 * Also based on the device default locale. A language outside the listed ones, Russian
	 * included, falls through to en.
	 */
	public static String getLanguageCode() {
		String languageType = EN;
		String localLanguage = Locale.getDefault().getLanguage();
		if (Locale.ENGLISH.getLanguage().equals(localLanguage)) {
			languageType = EN;
		} else if (Locale.JAPANESE.getLanguage().equals(localLanguage)
				|| Locale.JAPAN.getLanguage().equals(localLanguage)) {
			languageType = JP;
		} else if (Locale.KOREA.getLanguage().equals(localLanguage)
				|| Locale.KOREAN.getLanguage().equals(localLanguage)) {
			languageType = KOR;
		} else if (Locale.FRANCE.getLanguage().equals(localLanguage)
				|| Locale.FRENCH.getLanguage().equals(localLanguage)) {
			languageType = FR;
		} else if ((new Locale("pt", "BR").getLanguage()
				.equals(localLanguage))
				|| (new Locale("pt", "PT").getLanguage()
				.equals(localLanguage))) {
			languageType = PT;
		} else if ((new Locale("es", "ES").getLanguage()
				.equals(localLanguage))
				|| (new Locale("es", "ES").getLanguage()
				.equals(localLanguage))) {
			languageType = ES;
		} else if (Locale.GERMAN.getLanguage().equals(localLanguage)
				|| Locale.GERMANY.getLanguage().equals(localLanguage)) {
			languageType = DE;
		} else if (Locale.ITALIAN.getLanguage().equals(localLanguage)
				|| Locale.ITALY.getLanguage().equals(localLanguage)) {
			languageType = IT;
		} else if (Locale.CHINESE.getLanguage().equals(localLanguage)) {
			// Outside CN, country HK gives HK and every other Chinese locale gives TW.
			if (Locale.SIMPLIFIED_CHINESE.getCountry()
					.equals(Locale.getDefault().getCountry())) {
				languageType = ZH;
			} else if (Locale.TAIWAN.getCountry().equals(Locale.getDefault().getCountry())
					|| Locale.TRADITIONAL_CHINESE.getCountry().equals(
							Locale.getDefault().getCountry())) {
				languageType = TW;
			} else if (new Locale("zh", "hk").getCountry().equals(
					Locale.getDefault().getCountry())
					|| new Locale("zh", "HK").getCountry().equals(
							Locale.getDefault().getCountry())) {
				languageType = HK;
			} else {
				languageType = TW;
			}
		}
		return languageType;
	}

	/**
	 * Uses the first-captured default locale. Any country other than US, CA, GB, KR or AU,
	 * compared case-insensitively, counts as overseas, and so does an empty country.
	 */
	public static boolean isOverseasRegion() {
		String country = LanguageUtil.getDefaultLocale().getCountry();
		return (!(country.equalsIgnoreCase("US") || country
				.equalsIgnoreCase("CA")
				|| country.equalsIgnoreCase("GB") || country
					.equalsIgnoreCase("KR")) && !country.equalsIgnoreCase("AU"));
	}

	/**
	 * Only when LOCAL is the loaded selection does this re-resolve it from the current device
	 * locale. It does nothing if no selection is loaded or an explicit language was chosen.
	 */
	public static void refreshLocalLanguage() {
		if(currentLanguage!=null) {
			if (currentLanguage == Language.LOCAL) {
				currentLanguage.updateLocalLanguage();
			}
		}
	}


	public static Locale getLocale(Context context){
		if(currentLanguage == null){
			currentLanguage = Language.valueOf(AppPreferences.getLanguageIndex(context));
		}
		return currentLanguage.getLocale();
	}

	/**
	 * 生成使用当前所选语言配置的 Context
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private static Context createLocalizedContext(Context context) {
		// Unlike getLocale, this does not load the selection, so wrapping before initLanguage
		// returns the context as is. LOCAL's locale is never null once constructed, so LOCAL still
		// gets a context with its resolved locale here, whereas applyLanguage skips LOCAL.
		Resources resources = context.getResources();
		if(currentLanguage==null){
			return context;
		}
		Locale locale = currentLanguage.getLocale();
		if(locale==null){
			return context;
		}
		Configuration configuration = resources.getConfiguration();
        // Always true inside this API 26 method; it only logs the system's primary locale next to
        // the chosen one.
        if(Build.VERSION.SDK_INT >= 17) {
            LocaleList localeList = configuration.getLocales();
            Locale defLocale = localeList.get(0);
            Logger.debug("LanguageUtil", "local is :" + defLocale + "，my locale ：" + locale);
        }
        if (AppPreferences.getBoolean(context, "activity_halloween")) {
            int mask = ~Configuration.UI_MODE_NIGHT_MASK;
            if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
                //非夜间模式强制修改为夜间模式！！！
                 configuration.uiMode = configuration.uiMode & mask;
                 configuration.uiMode = configuration.uiMode | Configuration.UI_MODE_NIGHT_YES;

            }
        }
		configuration.setLocale(locale);
		// Replaces the whole locale list with just the chosen locale, not only the primary entry.
		configuration.setLocales(new LocaleList(locale));
		return context.createConfigurationContext(configuration);
	}

	/**
	 * Loads the selection lazily in the same way as getLocale and returns the shared constant.
	 */
	public static Language getLanguage2(Context context) {
	   if(currentLanguage==null){
           currentLanguage = Language.valueOf(AppPreferences.getLanguageIndex(context));
       }
       return currentLanguage;
    }

    /**
     * For LOCAL this is the name of the resolved language, so a French device shows the English
     * name.
     */
    public static String getLanguageName(Context context) {

	    return context.getResources().getString(getLanguage2(context).languageRes());
    }

    /**
     * Passes through only de, en, es, pt, ru and zh-Hans; any other tag, such as fr or an empty
     * language, maps to en.
     */
    public static String getMappedLanguageCode(){
        String languageCode = getLanguageTag();
        if(TextUtils.isEmpty(languageCode)){
            return "en";
        }
        switch (languageCode){
            case "de":
                return languageCode;
            case "en":
                return languageCode;
            case "es":
                return languageCode;
            case "pt":
                return languageCode;
            case "ru":
                return languageCode;
            default:
                if ("zh-Hans".equalsIgnoreCase(languageCode)) {
                    return "zh-Hans";
                }
                return "en";
        }
    }

}
