/*
 * Single-method callback that delivers a MoldbabyInfo object to its implementer.
 */
package com.mitaro.gbf.callback;

import com.mitaro.gbf.bean.MoldbabyInfo;

public interface WindowCallback {
    void setData(MoldbabyInfo moldbabyInfo);
}
