package com.lanmeto.libcommon.util;

import java.util.Random;

public class IdUtils {

	private static Random random = new Random();

	/**
	 * generate current time random number id.
	 * 
	 * 生成ID： 当前毫秒 + 随机整数
	 * 
	 * @return
	 */
	public static long currentTimeRandomId() {
		Random rand = new Random();
		// nextInt() can be negative, so the id may be up to 2^31 below or above the current time.
		return System.currentTimeMillis() + rand.nextInt();
	}
}
