/*
 * Date helpers that build a new SimpleDateFormat with Locale.CHINA on each call, so no formatter
 * instance is shared between threads.
 */
package com.synodex.nsdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化、解析与时间差。
 */
public class DateUtil {

	private DateUtil() {
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 解析失败时返回当前时间。
	 */
	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
			return new Date();
		}
	}

	/**
	 * a 与 b 相差多少个单位：'s' 秒，'m' 分，'h' 时，'d' 天，其余按毫秒。
	 */
	public static long diff(Date a, Date b, char unit) {
		// Integer division truncates toward zero. For example, 90 seconds apart gives 1 for 'm',
		// and a b later than a gives negative counts.
		long millis = a.getTime() - b.getTime();
		switch (unit) {
		case 's':
			return millis / 1000;
		case 'm':
			return millis / (60 * 1000);
		case 'h':
			return millis / (3600 * 1000);
		case 'd':
			return millis / (24 * 3600 * 1000);
		default:
			return millis;
		}
	}
}
