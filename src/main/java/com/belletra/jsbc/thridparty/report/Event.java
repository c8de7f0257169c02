/*
 * Wraps one key and value in an immutable single-entry map for event parameters.
 */
package com.belletra.jsbc.thridparty.report;

import java.util.Collections;
import java.util.Map;

/**
 * 上报事件的参数
 */
public class Event {
	public static Map<String, Object> create(String key, Object value) {
		return Collections.singletonMap(key, value);
	}
}
