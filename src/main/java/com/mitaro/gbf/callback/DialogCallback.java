/*
 * Lets a dialog hand back a UserBean carrying the value the user entered.
 */
package com.mitaro.gbf.callback;

import com.mitaro.gbf.bean.UserBean;

public interface DialogCallback {
	void setData(UserBean bean);
}
