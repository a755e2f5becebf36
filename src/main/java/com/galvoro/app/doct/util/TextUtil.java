/*
 * Masks part of a user name for display; blank names and names of three or fewer characters come
 * back unchanged.
 */
package com.galvoro.app.doct.util;

import com.solsanix.app.util.Validator;

public class TextUtil {

	/*
	 * 隐藏用户名中间三个字符,只有>=4才做处理
	 */
	public static String hideUserName(String userName) {
		try {
			if (!Validator.isBlank(userName) && userName.length() > 3) {
				// Characters 3 to 5 become "***", so "abcd" gives "abc***" and "abcdefgh" gives
				// "abc***gh".
				if (userName.length() < 6) {
					userName = userName.substring(0, 3) + "***";
				} else {
					userName = userName.substring(0, 3) + "***" + userName.substring(6);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userName;
	}
}
