/*
 * Lists the languages the user can pick, each with an index stored in preferences, a Locale and
 * the string resource holding its display name. LOCAL has no fixed values: its constructor and
 * updateLocalLanguage copy them from the device default locale into the shared enum constant, so
 * it reports one of the indexes 1 to 6 rather than 0. valueOf(int) turns a stored index back into
 * a constant.
 */
package com.lanvaria.library.common.util;

import java.util.Locale;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public enum Language {
		LOCAL(0, null, 0),
		ENGLISH(1, Locale.US, R.string.settings_language_en),
        PT(2, new Locale("pt", "BR"), R.string.settings_language_pt),
		ES(3, new Locale("es", "ES"), R.string.settings_language_es),
		RU(4, new Locale("ru", "RU"), R.string.settings_language_ru),
		ZH_HANS(5, Locale.SIMPLIFIED_CHINESE, R.string.settings_language_zh_hans),
	    DE(6, Locale.GERMAN, R.string.settings_language_de);

	private Locale locale;
	private int languageIndex;

	private int languageRes;

	/**
	 * A constant with index 0 or a null locale takes its values from the device instead of its
	 * arguments; only LOCAL matches this, and its languageRes argument is ignored.
	 */
	Language(int index, Locale locale, int languageRes) {

		if(index == 0 || locale == null){
			updateLocalLanguage();
		}else {
			this.locale = locale;
			this.languageRes = languageRes;
			this.languageIndex = index;
		}
	}

	/**
	 * A Portuguese device of any region becomes pt-BR, and German becomes the country-less German
	 * locale. An unlisted language such as French keeps the device locale but reports the English
	 * index and name. Calling this mutates LOCAL for every holder of the constant.
	 */
	public void updateLocalLanguage() {

		String localLanguage = Locale.getDefault().getLanguage();
		if(Locale.US.getLanguage().equals(localLanguage)){
			this.locale = Locale.getDefault();
			this.languageRes = R.string.settings_language_en;
			this.languageIndex = 1;
		}else if( new Locale("pt", "BR").getLanguage().equals(localLanguage)
				|| new Locale("pt", "PT").getLanguage().equals(localLanguage)){
			this.locale = new Locale("pt", "BR");
			this.languageRes = R.string.settings_language_pt;
			this.languageIndex= 2;
		}else if(new Locale("ru", "RU").getLanguage().equals(localLanguage)){
			this.locale = new Locale("ru", "RU");
			this.languageRes = R.string.settings_language_ru;
			this.languageIndex = 4;
		}else if(new Locale("es", "ES").getLanguage().equals(localLanguage)){
			this.locale = new Locale("es", "ES");
			this.languageRes = R.string.settings_language_es;
			this.languageIndex = 3;
		} else if (Locale.GERMAN.getLanguage().equals(localLanguage) || Locale.GERMANY.getLanguage().equals(localLanguage)) {
			this.locale = Locale.GERMAN;
			this.languageRes = R.string.settings_language_de;
			this.languageIndex = 6;
		}else if(Locale.CHINESE.getLanguage().equals(localLanguage)){
			// Simplified Chinese only for the CN region, any other Chinese falls back to the default locale
			if(Locale.SIMPLIFIED_CHINESE.getCountry().equals(Locale.getDefault().getCountry())){
				this.locale = Locale.SIMPLIFIED_CHINESE;
				this.languageRes = R.string.settings_language_zh_hans;
				this.languageIndex = 5;
			}else {
				this.locale = Locale.getDefault();
				this.languageRes = R.string.settings_language_en;
				this.languageIndex = 1;
			}
		}else{

			this.locale = Locale.getDefault();
			this.languageRes = R.string.settings_language_en;
			this.languageIndex = 1;

		}
	}

	public Locale getLocale() {
		return locale;
	}

	public int languageIndex(){
		return languageIndex;
	}

	public int languageRes(){
		return languageRes;
	}

	@Override
	public String toString() {
		return "Language{" +
				"languageIndex=" + languageIndex +
				", locale='" + locale.getLanguage() + '\'' +
				", languageRes=" + languageRes +
				'}';
	}

	/**
	 * Index 0 or any unknown value, e.g. 9, gives LOCAL. LOCAL is never returned for 1 to 6, even
	 * though its own index is one of those, because the fixed constants are checked first.
	 */
	public static Language valueOf(int index){
		if(index == ENGLISH.languageIndex){
			return ENGLISH;
		}else if(index == PT.languageIndex){
			return PT;
		}else if(index == ES.languageIndex){
			return ES;
		}else if(index == ZH_HANS.languageIndex){
			return ZH_HANS;
		}else if(index == RU.languageIndex){
			return RU;
		}else if(index == DE.languageIndex){
			return DE;
		}else{
			return LOCAL;
		}
	}
}
