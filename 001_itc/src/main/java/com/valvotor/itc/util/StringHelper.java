/*
 * Joins strings with or without trimming, and escapes values for SQL string and LIKE literals.
 */
package com.valvotor.itc.util;

/**
 * 字符串工具
 */
public class StringHelper {

	/**
	 * 拼接字符串，每一段先去掉首尾空白，null被忽略
	 */
	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				// For example, concat(" a ", null, "b ") gives "ab".
				sb.append(part.trim());
			}
		}
		return sb.toString();
	}

	/**
	 * 原样拼接，不去空白，null被忽略
	 */
	public static String concatNoTrim(CharSequence... parts) {
		StringBuilder sb = new StringBuilder();
		for (CharSequence part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	/**
	 * 转义放在SQL单引号中的值：反斜杠加倍，单引号写成两个单引号（MySQL、Oracle均适用）
	 */
	public static String addSlashes(String value) {
		// value must not be null. For example, it's becomes it''s.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * 转义Oracle中 LIKE '%v%' ESCAPE '\' 的值：\、%、_ 前加反斜杠，单引号写成两个单引号
	 */
	public static String addSlashesLikeOra(String value) {
		// Backslashes are doubled first so that the escapes added for % and _ are not doubled
		// again. For example, 5%_a' becomes 5\%\_a''.
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace("'", "''");
	}
}
