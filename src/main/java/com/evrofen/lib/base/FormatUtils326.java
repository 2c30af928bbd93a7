/*
 * Stateless static helpers in three groups. The first converts between UTC date strings and epoch
 * milliseconds. The second formats instants for display in the device's time zone and locale. The
 * third converts and validates phone numbers, email addresses and character strings. Some methods
 * build on others: the offset form of longDateUTC reads the string through the plain form,
 * jpStrMatchFullDateTerm trims the output of jpStrMatchFullDate, and the two-argument
 * e164toPhoneNo delegates with hyphens removed. Validation results come back as the int constants
 * rather than as exceptions.
 */
package com.evrofen.lib.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * フォーマットライブラリ
 */
public class FormatUtils326 {
	/**
	 * Length results of charCheck: shorter than min, within range, or longer than max.
	 */
	public static final int LESS = -1;
	public static final int OK = 0;
	public static final int OVER = 1;

	/**
	 * TYPE_ERROR is also a charCheck result, and its value of -2 keeps it apart from the length
	 * codes. The other TYPE_ values select a character class. TYPE_NOCHECK, or any value not
	 * listed, skips the class check.
	 */
	public static final int TYPE_ERROR = -2;
	public static final int TYPE_NOCHECK = 0;
	public static final int TYPE_ALPHA = 1;
	public static final int TYPE_NUMBER = 2;
	public static final int TYPE_ALPHA_NUMBER = 3;

	/**
	 * UTCタイムを使用
	 * @param dateTimeStr
	 * @return
	 */
	public static long longDateUTC(String dateTimeStr) {
		// 0 comes back only for null or empty input, because the step below turns any other 0 into
		// 1.
		long dateTimeLong = 0L;
		if (!TextUtils.isEmpty(dateTimeStr)) {
			// A 10-character date such as 2013-08-16 becomes 2013-08-16 00:00:00, so the same
			// patterns read it as midnight UTC.
			if (dateTimeStr.length() == 10) {
				dateTimeStr += " 00:00:00";
			}
			// A new formatter is built on each call because SimpleDateFormat keeps parse state and
			// is not safe to share across threads. Locale.US keeps parsing independent of the
			// device locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

			try {
				dateTimeLong = sdf.parse(dateTimeStr).getTime();
			} catch (ParseException e) {
				// The second try accepts slashes, for example 2013/08/16 14:21:05. If that also
				// fails, the value stays 0.
				sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				try {
					dateTimeLong = sdf.parse(dateTimeStr).getTime();
				} catch (ParseException e1) {
					e.printStackTrace();
				}
			}
			// A failed parse and the epoch instant both come out as 1 here, so non-empty input
			// never yields 0.
			if (dateTimeLong == 0l)
				dateTimeLong += 1l;
		}
		return dateTimeLong;
	}

	/**
	 * tz付
	 * @param dateTimeStr
	 * @param timeZone
	 * @return
	 */
	public static long longDateUTC(String dateTimeStr, String timeZone) {
		// The string is first read as UTC, then shifted by the offset, which gives the UTC instant
		// of that wall-clock time.
		long tm = longDateUTC(dateTimeStr);
		if (TextUtils.isEmpty(timeZone) || timeZone.equals("+0:00")) {
			// 0の場合はnop
		} else {
			// The offset must look like +H:MM or -H:MM. Without a colon, hm[1] throws. That, or a
			// part that is not a number, is caught and leaves the time unshifted.
			String[] hm = timeZone.split(":");
			try {
				int h = Integer.parseInt(hm[0].replace("+", ""), 10);
				int m = Integer.parseInt(hm[1], 10);
				// Computes the minutes to add. +9:00 gives h 9 and m 0, so m = -540 and 9 hours
				// are subtracted. -5:30 gives h -5 and m 30, so m = 330 and 5h30m are added.
				if (h < 0) {
					m += (h * -60);
				} else {
					m = (h * -60) - m;
				}
				// 60l makes the product a long before the addition.
				tm += (m * 60l * 1000l);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tm;
	}

	/**
	 * datetime formatで日時時刻を出力
	 * 
	 * @param dateTime
	 * @return 2013-08-16 14:21:05
	 */
	public static String stringDateUTC(long dateTime) {
		// Reverses longDateUTC for the dash pattern, to the second, in UTC with Locale.US digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date(dateTime));
	}
	/**
	 * 日時時刻を出力 (yyyyMMddHHmmssSSS)
	 * 
	 * @param dateTime
	 * @return 20130816142105025
	 */
	public static String stringDateTime17(long dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date(dateTime));
	}
	/**
	 * yyyy-MM-dd を出力
	 * 
	 * @param dateTime
	 * @return 2013-08-16
	 */
	public static String stringOnlyDate(long dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date(dateTime));
	}

	/**
	 * 今日か判定し、今日の場合は時間、それ以外は日付を表示
	 * 
	 * @return "HH:mm"か日付
	 */
	public static CharSequence strMatchDateOrTime(long dateTime) {
		// Unlike the UTC formatters above, "today" is judged in the device's default time zone by
		// comparing the year, month and day of now and of the target.
		Calendar currentCal = Calendar.getInstance();
		Calendar targetCal = Calendar.getInstance();
		targetCal.setTimeInMillis(dateTime);
		if (currentCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR) &&
				currentCal.get(Calendar.MONTH) == targetCal.get(Calendar.MONTH) &&
				currentCal.get(Calendar.DATE) == targetCal.get(Calendar.DATE)) {
			return strMatchTime(dateTime);
		} else {
			return strMatchDate(dateTime);
		}
	}

	/**
	 * 時間を表示
	 * 
	 * @return "HH:mm"
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence strMatchTime(long dateTime) {
		// Uses the default time zone and a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(dateTime);
	}

	/**
	 * 国リソースから短い月日表記取得
	 * j  m  d 表示
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence strMatchDate(long dateTime) {
		// Takes the locale's MEDIUM date pattern and formats with it in the default time zone.
		String pattern = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())).toLocalizedPattern();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(dateTime);
	}

	/**
	 * 国リソースから短い年月日表記取得
	 * j  m  d yy 表示
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence strMatchLongDate(long dateTime) {
		String pattern = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())).toLocalizedPattern();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(dateTime);
	}

	/**
	 * 国リソースから短い年月日、短い時間表記取得
	 * j  m  d yy 表示
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence strMatchLongDateTime(long dateTime) {
		String pattern = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())).toLocalizedPattern()
				+ " HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(dateTime);
	}

	/**
	 * 国リソースから長い年月日表記
	 * j  m  d yy 表示
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence strMatchFullDate(long dateTime) {
		Locale lc = Locale.getDefault();
		
		// These are exact equality checks, so only ja_JP and plain ja use the fixed Japanese form.
		// Every other locale, including other ja variants, gets the FULL pattern.
		if (Locale.JAPAN.equals(lc) || Locale.JAPANESE.equals(lc)) {
			return jpStrMatchFullDate(dateTime);
		}
		String pattern = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault())).toLocalizedPattern();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(dateTime);
	}
	
	/**
	 * 日本用短い年月日表記取得( Ex.2014年1月1日(月) 　)
	 * j  m  d yy 表示
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence jpStrMatchFullDate(long dateTime) {
		// The pattern is fixed, so only the weekday text inside the brackets follows the default
		// locale.
		return android.text.format.DateFormat.format("yyyy年M月d日(E)", dateTime);
	}
	
	/**
	 * 日本用短い年月日表記取得(Ex.1914年1月 )
	 * j  m  d yy 表示
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence jpStrMatchYearMonth(long dateTime) {
		return android.text.format.DateFormat.format("yyyy年M月", dateTime);
	}
	
	/**
	 * 国リソースから短い年月表記
	 * j  m  d yy 表示
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence strMatchYearMonth(long dateTime, Locale locale) {
		CharSequence temp;
		// Locales are matched exactly, so zh_HK, for example, falls through to the MMMM yyyy form.
		if (locale.equals(Locale.JAPAN) ||
				locale.equals(Locale.TAIWAN) || locale.equals(Locale.TRADITIONAL_CHINESE) ||
				locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			// 日本、中国、台湾
			temp = ((String) android.text.format.DateFormat.format("yyyy年MMMM", dateTime)).replace("年年", "年");
		} else if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN)) {
			temp = ((String) android.text.format.DateFormat.format("yyyy년MMMM", dateTime)).replace("년년", "년");
		} else {
			// Elsewhere the month name comes first, for example January 2014 in English.
			temp = android.text.format.DateFormat.format("MMMM yyyy", dateTime);
		}
		
		return temp;
	}
	

	/**
	 * 国リソースから年と短い月表記
	 * yy m 表示
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static CharSequence strMatchYearShortMonth(long dateTime, Locale locale) {
		CharSequence temp;
		if (locale.equals(Locale.JAPAN) ||
				locale.equals(Locale.TAIWAN) || locale.equals(Locale.TRADITIONAL_CHINESE) ||
				locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			// 日本、中国、台湾
			temp = ((String)android.text.format.DateFormat.format("yyyy年MMM", dateTime)).replace("年年", "年");
		} else if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN)) {
			// 韓国
			temp = ((String)android.text.format.DateFormat.format("yyyy년MMM", dateTime)).replace("년년", "년");
		} else {
			temp = android.text.format.DateFormat.format("MMM yyyy", dateTime);
		}
		return temp;
	}
	
	/**
	 * Builds a Japanese date range of start, ～ and end, where 0 marks a missing endpoint. For
	 * example, with the current year 2014, a start of 2014-03-05 and an end of 2015-01-10, the
	 * start drops its year: 3月5日(...) ～ 2015年1月10日(...).
	 */
	public static CharSequence jpStrMatchFullDateTerm(long startDateTime, long endDateTime) {
		StringBuilder sb = new StringBuilder();
		// Stays 0 when there is no start, so the end date then always keeps its year.
		int sy = 0;
		if (startDateTime != 0l) {
			Calendar currentCal = Calendar.getInstance();
			Calendar startCal = Calendar.getInstance();
			startCal.setTimeInMillis(startDateTime);
			CharSequence sd = FormatUtils326.jpStrMatchFullDate(startDateTime);
			int cy = currentCal.get(Calendar.YEAR);
			sy = startCal.get(Calendar.YEAR);
			// 今年なら年を省略
			if (cy == sy) {
				// Drops the first five characters, which are the four-digit year and 年.
				sd = sd.subSequence(5, sd.length());
			}
			sb.append(sd).append(" ～ ");
		}

		// 期間が10年未満の場合のみ終了日を表示
		if (endDateTime != 0l && (startDateTime == 0l || (endDateTime - startDateTime) < 10l * 365 * 24 * 60 * 60 * 1000)) {
			Calendar endCal = Calendar.getInstance();
			endCal.setTimeInMillis(endDateTime);
			CharSequence ed = FormatUtils326.jpStrMatchFullDate(endDateTime);
			int ey = endCal.get(Calendar.YEAR);
			// 開始と同じ年なら年を省略
			if (sy == ey) {
				ed = ed.subSequence(5, ed.length());
			}
			// With no start, the result begins with the separator, such as " ～ 2015年1月10日(...)".
			// With both dates 0, the result is empty.
			if (sb.length() == 0) {
				sb.append(" ～ ");
			}
			sb.append(ed);
		}
		return sb.toString();
	}
	
	/**
	 * DateTimeを指定形式に出力（年度抜きとか曜日表示抜きとかできる
	 * 
	 * @param context
	 * @param dateTime
	 * @param shorter
	 * @param y
	 * @param M
	 * @param d
	 * @param e
	 * @param hm
	 * @return
	 */
	public static final String strDeviceDateTime(Context context, long dateTime, boolean shorter, boolean y, boolean M, boolean d,
			boolean e, boolean hm) {
		// Date parts are added only when M is set. Otherwise y, d, e and shorter have no effect.
		int flag = 0;
		if (M) {
			flag |= DateUtils.FORMAT_SHOW_DATE;
			flag |= (y ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
			// FORMAT_SHOW_DATE is already set, so d true adds nothing and d false hides the day of
			// the month.
			flag |= (d ? DateUtils.FORMAT_SHOW_DATE : DateUtils.FORMAT_NO_MONTH_DAY);
			flag |= (e ? DateUtils.FORMAT_SHOW_WEEKDAY : 0);
			flag |= (shorter ? (DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY) : 0);
		}
		if (hm) {
			// Shows the time of day without the words noon or midnight.
			flag |= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT;
		}
		return DateUtils.formatDateTime(context, dateTime, flag);
	}

	/**
	 * 国別PhoneNumberをE.164用フォーマットに変換
	 * 変換失敗時はnull
	 * 
	 * @param phoneNo
	 * @param countryCd
	 * @return
	 */
	public final static String phoneNotoE164(String phoneNo, String countryCd) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber;
		String rv = null;
		try {
			// Input that cannot be parsed throws NumberParseException, and the method then returns
			// null.
			phoneNumber = phoneUtil.parse(phoneNo, countryCd);
			// Input that already starts with + is returned as typed, minus the +, with any spaces
			// or hyphens kept instead of being reformatted.
			if (phoneNo.startsWith("+")) {
				rv = phoneNo.substring(1);
			} else {
				// E.164 without the leading +. For example, 090-1234-5678 with JP gives
				// +819012345678, so 819012345678 is returned.
				rv = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
			}
		} catch (NumberParseException e) {
			rv = null;
			e.printStackTrace();
		}
		return rv;
	}

	/**
	 * E.164フォーマットの電話番号を国内の番号に変換
	 * 変換失敗時は空文字
	 * 
	 * @param e164
	 * @param countryCd
	 * @return
	 */
	public final static String e164toPhoneNo(String e164, String countryCd) {
		return e164toPhoneNo(e164, countryCd, false);
	}

	/**
	 * E.164フォーマットの電話番号を国内の番号に変換
	 * 変換失敗時は空文字
	 * 
	 * @param e164
	 * @param countryCd
	 * @param useHyphen
	 * @return
	 */
	public final static String e164toPhoneNo(String e164, String countryCd, boolean useHyphen) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		String pn = e164;
		Phonenumber.PhoneNumber phoneNumber;
		String rv = "";
		try {
			// A bare digit string is read as international, with its country code first, so
			// 819012345678 becomes +819012345678. A leading 0 is left for countryCd to read as a
			// national number.
			if (!e164.startsWith("+") && !e164.startsWith("0")) {
				// 国番号付きのE.164として解析するため
				pn = "+" + pn;
			}
			phoneNumber = phoneUtil.parse(pn, countryCd);
			// The national form, for example 090-1234-5678 for that JP number.
			rv = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
		} catch (NumberParseException e) {
			rv = "";
			e.printStackTrace();
		}
		if (!useHyphen) {
			// Removes hyphens only. Any spaces or brackets in the national form stay.
			rv = rv.replace("-", "");
		}
		return rv;
	}

	/**
	 * email
	 * Emailチェック
	 * 
	 * @param email
	 * @return
	 */
	public final static boolean emailCheck(String email) {
		// null and "" are rejected before the regex. Anything else must match
		// Patterns.EMAIL_ADDRESS as a whole.
		if (email == null || email.equals("")) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(email).matches();
		}
	}

	/**
	 * 各種文字チェック
	 * 
	 * @param charactors
	 * @param type
	 * @param min
	 * @param max
	 * @return
	 */
	public final static int charCheck(String charactors, int type, int min, int max) {
		boolean typeResult = true;
		// Each regex needs at least one character, so an empty string fails any typed check.
		// TYPE_NOCHECK and unknown types leave typeResult true.
		switch (type) {
		case TYPE_ALPHA:
			typeResult = charactors.matches("^[a-zA-Z]+$");
			break;
		case TYPE_NUMBER:
			typeResult = charactors.matches("^[0-9]+$");
			break;
		case TYPE_ALPHA_NUMBER:
			typeResult = charactors.matches("^[a-zA-Z0-9]+$");
			break;
		default:
			break;
		}

		// The type check wins over length. abc1 as TYPE_ALPHA with min 1 and max 3 gives
		// TYPE_ERROR, not OVER. 12345 as TYPE_NUMBER with max 4 gives OVER.
		if (!typeResult) { // タイプチェック
			return TYPE_ERROR;
		} else if (charactors.length() < min) { // min
			return LESS;
		} else if (charactors.length() > max) { // max
			return OVER;
		}
		return OK;
	}
}
