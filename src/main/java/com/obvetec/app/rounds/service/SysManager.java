/*
 * Maps the one-letter visit type codes I, O and E to display names through a fixed static table.
 * Any other code, including null, comes back unchanged.
 */
package com.obvetec.app.rounds.service;

import java.util.HashMap;
import java.util.Map;

public class SysManager {
	private static final Map<String, String> ADM_TYPES = new HashMap<String, String>();
	static {
		ADM_TYPES.put("I", "住院");
		ADM_TYPES.put("O", "门诊");
		ADM_TYPES.put("E", "急诊");
	}

	/** 就诊类型的名称，未知类型原样返回 */
	public static String getAdmTypeDesc(String admType) {
		String desc = ADM_TYPES.get(admType);
		return desc == null ? admType : desc;
	}
}
