/*
 * Static helpers for toasts, input checks, money formatting and image upload, holding no state of
 * their own. isMobileNO and isIDCard return false for null; isOKpwd leaves the rule to
 * ValidateUtil and only adds the toast; Upload reaches storage through MyApplication's OSS service
 * and bucket.
 */
package com.mitaro.gbf.tools;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.mitaro.gbf.MyApplication;

/**
 * 常用工具：提示、格式校验、金额格式、图片上传
 */
public class CommonUtil {

	public static void ToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void ToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 11 位手机号，13x、14x、15x、17x、18x 开头 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1[34578]\\d{9}$", mobile);
	}

	/** 密码须由 6~16 位字母或数字组成；不合格时自己提示原因 */
	public static boolean isOKpwd(String pwd) {
		if (ValidateUtil.isPwd(pwd)) {
			return true;
		}
		ToastUtil.showToast("密码须由6~16位字母或数字组成");
		return false;
	}

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 身份证号：15 位全数字，或 17 位数字加一位校验码（数字或 X）；出生日期须真实存在，18 位的校验码须符合
	 */
	public static boolean isIDCard(String id) {
		if (id == null) {
			return false;
		}
		String birth;
		if (id.matches("^[1-9]\\d{14}$")) {
			// A 15-digit number holds a two-digit year, so "19" is prefixed: the digits 800101
			// from positions 6 to 11 become 19800101.
			birth = "19" + id.substring(6, 12);
		} else if (id.matches("^[1-9]\\d{16}[0-9Xx]$")) {
			birth = id.substring(6, 14);
			// The regex guarantees the first 17 characters are digits; each digit times its weight
			// is summed, and sum % 11 picks the required last character from ID_CHECK_CODES, so
			// remainder 2 requires X and remainder 0 requires 1, with a lower-case x accepted
			// through toUpperCase.
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
			}
			if (Character.toUpperCase(id.charAt(17)) != ID_CHECK_CODES.charAt(sum % 11)) {
				return false;
			}
		} else {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates that do not exist, such as 19990230, which lenient
		// mode would roll over into March; a date later than now is rejected as well.
		format.setLenient(false);
		try {
			return format.parse(birth).getTime() <= System.currentTimeMillis();
		} catch (ParseException e) {
			return false;
		}
	}

	/** 金额保留两位小数，如 12.5 得 "12.50" */
	public static String formaterDouble(double value) {
		// DecimalFormat rounds half-even by default, so 0.125 becomes 0.12.
		return new DecimalFormat("0.00").format(value);
	}

	/** 积分换成元：100 积分 = 1 元 */
	public static double getInt_2_double(Integer integral) {
		return integral == null ? 0 : integral / 100.0;
	}

	/**
	 * 把图片上传到 OSS，返回图片地址；失败返回 null。
	 * 调用方在主线程上且马上要用地址，所以在后台线程里上传并等它传完。
	 */
	public static String Upload(String path) {
		// Characters other than letters, digits, dot, underscore and hyphen become underscores, so
		// "my photo.jpg" becomes "my_photo.jpg", and the millisecond prefix separates uploads of
		// the same name.
		String name = new File(path).getName().replaceAll("[^A-Za-z0-9._-]", "_");
		final OSSFile ossFile = MyApplication.ossService.getOssFile(MyApplication.ossBucket,
				System.currentTimeMillis() + "_" + name);
		ossFile.setUploadFilePath(path, "image/jpeg");
		// The one-element array lets the worker record success for the outer method; join makes
		// that write visible once it returns.
		final boolean[] done = { false };
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ossFile.upload();
					done[0] = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			// On interrupt the flag is restored and waiting stops; unless the upload had already
			// finished, null is returned while the upload may still be running.
			Thread.currentThread().interrupt();
		}
		return done[0] ? ossFile.getResourceURL() : null;
	}
}
