/*
 * Keeps one process-wide refresh timestamp in a static field that every caller shares.
 */
package com.raltetix.news.hengyangribao;

public class AppState {
	// 刷新时间
	public static long refreshTime;
}
