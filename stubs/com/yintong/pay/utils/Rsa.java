// 替代品：连连支付 SDK 工具类（com.yintong.pay.utils.Rsa），只有应用用到的金额取两位小数。
package com.yintong.pay.utils;

import java.math.BigDecimal;

public class Rsa {

	/** 四舍五入保留两位小数 */
	public static double formatDouble2(double value) {
		return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
