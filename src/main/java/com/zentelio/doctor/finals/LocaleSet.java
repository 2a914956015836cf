/*
 * Names the selectable locales; DEFAULT and TRADITION hold the same Locale constant.
 */
package com.zentelio.doctor.finals;

import java.util.Locale;

/** 语言设置 */
public interface LocaleSet {

	Locale DEFAULT = Locale.TRADITIONAL_CHINESE;
	Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
	Locale TRADITION = Locale.TRADITIONAL_CHINESE;
	Locale ENGLISH = Locale.ENGLISH;
	Locale JAPAN = Locale.JAPANESE;

}
