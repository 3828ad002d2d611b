package com.mitaro.gbf.tools;

/**
 * 限时抢购的时间计算
 */
public class DateUtil {

	/** 开始时间已到（毫秒时间戳） */
	public static boolean compareDate(long startTime) {
		return startTime <= System.currentTimeMillis();
	}

	/** 距结束时间还剩的毫秒数，已过期为 0 */
	public static long cutData(long endTime) {
		return Math.max(0, endTime - System.currentTimeMillis());
	}

	/**
	 * 把一段时长按格式写出：dd 天、HH 时、mm 分、ss 秒，各取两位，如 "dd天HH小时mm分ss秒" 得 "02天03小时04分05秒"
	 */
	public static String getDate(String pattern, long millis) {
		long seconds = millis / 1000;
		return pattern.replace("dd", two(seconds / 86400))
				.replace("HH", two(seconds % 86400 / 3600))
				.replace("mm", two(seconds % 3600 / 60))
				.replace("ss", two(seconds % 60));
	}

	/** 时长写成 时:分:秒，小时不满一天时也取两位，如 "51:04:05" */
	public static String formatTime(long millis) {
		long seconds = millis / 1000;
		return two(seconds / 3600) + ":" + two(seconds % 3600 / 60) + ":" + two(seconds % 60);
	}

	private static String two(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
