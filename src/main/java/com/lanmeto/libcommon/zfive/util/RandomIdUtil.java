/*
 * Makes an id by adding a random int, which may be negative, to the current time in milliseconds.
 */
package com.lanmeto.libcommon.zfive.util;

import java.util.Random;

public class RandomIdUtil {
	private  static Random random = new Random();
	public static long generateRandomId() {
		return System.currentTimeMillis() + new Random().nextInt();
	}
}
