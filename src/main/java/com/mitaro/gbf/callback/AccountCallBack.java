package com.mitaro.gbf.callback;

/**
 * Callback that hands the amount entered in a withdrawal dialog back to its caller.
 */
public interface AccountCallBack {
	void getAccount(String account);
}
