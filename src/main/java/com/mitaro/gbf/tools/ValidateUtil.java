/*
 * Static form checks. Each on* method, isAdderss and isCellphone tests its fields in a fixed
 * order, appends the message of the first failed check to the caller's buffer and returns false,
 * or returns true and leaves the buffer untouched. isEmail and isPwd return only a boolean, and
 * getDateTime formats epoch milliseconds.
 */
package com.mitaro.gbf.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

	/**
	 *
	 * @param user 用户名（手机号）
	 * @param pw
	 * @param sb 错误映射
	 * @return
	 */
	public static boolean onLogin(String user, String pw, StringBuffer sb){
		// Only one message is appended, because the checks form an else-if chain. The buffer is
		// never cleared, so a reused buffer accumulates messages.
		boolean result=false;
		if(isEmpty(user)){
			sb.append("手机号码或会员名不能为空");
		}else if(isEmpty(pw)){
			sb.append("密码不能为空");
		}else{
			result=true;
		}
		return result;
	}
	public static boolean onRegister( String code, String pw, StringBuffer sb){
		boolean result=false;
		if(isEmpty(code)){
			sb.append("验证码不能为空");
		}else if(isEmpty(pw)){
			sb.append("密码不能为空");
		}else{
			result=true;
		}
		return result;
	}
	public static boolean onFindPW( String code, String pw,String pwSure, StringBuffer sb){
		boolean result=false;
		if(isEmpty(code)){
			sb.append("验证码不能为空");
		}else if(isEmpty(pw)){
			sb.append("密码不能为空");
		}else if(isEmpty(pwSure)){
			sb.append("确认密码不能为空");
		}else if(!pw.equals(pwSure)){
			sb.append("两次密码不一致");
		}else{
			result=true;
		}
		return result;
	}
	public static boolean onUpdatePw( String old, String newPw,String pwSure, StringBuffer sb){
		boolean result=false;
		if(isEmpty(old)){
			sb.append("旧密码不能为空");
		}else if(isEmpty(newPw)){
			sb.append("新密码不能为空");
		}else if(isEmpty(pwSure)){
			sb.append("确认密码不能为空");
		}else if(!newPw.equals(pwSure)){
			sb.append("两次密码不一致");
		}else{
			result=true;
		}
		return result;
	}
	public static boolean isAdderss( String name,  String phone,String location, StringBuffer sb,String province,String city){
		boolean result=false;
		if(isEmpty(name)){
			sb.append("请输入收货人姓名");
		}else if(isEmpty(phone)){
			sb.append("请输入联系电话");
		}else if(!CommonUtil.isMobileNO(phone)){
			sb.append("联系电话格式不正确");
		}else if(isEmpty(location)){
			sb.append("请输入收货人地址");
		}else if(isEmpty(province)){
			sb.append("请输入收货人省份");
		}else if(isEmpty(city)){
			sb.append("请输入收货人市区");
		}else{
			result=true;
		}
		return result;
	}
	public static boolean isCellphone(String cellphone, StringBuffer sb){
		boolean result=false;
		if(isEmpty(cellphone)){
			sb.append("手机号码不能为空");
		}else{
			// Eleven digits: 13, 14, 15, 17 or 18, then eight more. "13812345678" passes;
			// "12812345678" fails.
			String regex = "^((13[0-9])|(14[0-9])|(15([0-9]))|(17([0-9]))|(18[0-9]))\\d{8}$";	     
		    Pattern pattern = Pattern.compile(regex);
		    
		    Matcher matcher=pattern.matcher(cellphone);
		    if(!matcher.matches()){
		    	sb.append("手机号码格式错误");
		    }else{
		    	result=true;
		    }
		}
		return result;
	}
	
	/**
	 * 验证邮箱
	 * @param value
	 * @return
	 */
	public static boolean isEmail(String value) {
		Pattern pattern;
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();
	}
	/**
	 *  密码验证：须由6~16位字母或数字组成.
	*/
	public static boolean isPwd(String value) {
		if (value != null) {
			try {
				// The whole string must be 6 to 16 ASCII letters or digits. "abc123" passes, while
				// "abc12" and "abc_123" fail.
				Pattern pattern = Pattern.compile("[0-9a-zA-Z]{6,16}");
				Matcher matcher = pattern.matcher(value);
				if (matcher.matches()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static boolean isEmpty(String text) {
		// Whitespace counts as content, so " " passes every check built on this.
		return text == null || text.length() == 0;
	}

	public static String getDateTime(long dateTime) {
		// Uses a two-digit year and the default time zone; 0 gives 70-01-01 00:00:00 when that
		// zone is UTC.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		return sDateFormat.format(new Date(0 + dateTime));
	}
}
