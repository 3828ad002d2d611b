package com.mitaro.gbf.callback;

/**
 * Callback that hands a single email string back to its caller.
 */
public interface AccountCallBack {
	void getAccount(String email);
}
