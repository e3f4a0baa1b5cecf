package com.dalteria.security;

/**
 * 提供 Base64 的加解密
 */
public final class Base64 implements DataSecurity {
	/**
	 * 对传递进来的数据做Base64加密
	 * 
	 * @param data
	 *            传递进来的数据
	 * @return 加密后的字符串，如果加密异常则返回 null
	 */
	public String encrypt(String data) {
		if (data == null)
			return null;

		// 对字符串进行Base64加密
		try {
			// The MIME encoder breaks lines with CRLF every 76 characters. getBytes uses the
			// platform default charset, so non-ASCII text only round-trips when both sides share
			// that default.
			return java.util.Base64.getMimeEncoder().encodeToString(data.getBytes());
		} catch (Exception e1) {
			// 如果加密异常则返回 null
			
			return null;
		}
	}

	/**
	 * 对传递进来的数据做Base64解密
	 * 
	 * @param data
	 *            传递进来的数据
	 * @return 解密后的字符串，如果解密异常则返回 null
	 */
	public String decrypt(String data) {
		// 对字符串进行Base64解密
		try {
			// The MIME decoder skips characters outside the alphabet, such as line breaks. Null
			// input throws here and gives null.
			return new String(java.util.Base64.getMimeDecoder().decode(data));
		} catch (Exception e) {
			// 如果解密异常则返回 null
			e.printStackTrace();
			return null;
		}

	}
}
