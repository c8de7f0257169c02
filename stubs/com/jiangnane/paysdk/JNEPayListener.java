// Stand-in for the JNE billing SDK's payment listener.
package com.jiangnane.paysdk;

import java.util.Map;

public interface JNEPayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int reasonCode);

	void payCancel(Map<String, String> params);
}
