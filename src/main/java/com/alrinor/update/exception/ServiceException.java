/*
 * Carries a display message plus an optional numeric code from server error replies. selfErrorMsg
 * keeps the message passed in and stays empty when only a cause is given. errorCode stays -1
 * unless a constructor supplies it. tryParseErrorDescription builds one from a JSON object holding
 * errorCode and errorMsg.
 */
package com.alrinor.update.exception;

import org.json.JSONObject;

/**
 * 服务异常类，在调用网络请求时，若服务器返回异常信息，则抛出该异常信息类
 *
 */

public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;
	private String selfErrorMsg = "";

	// 错误代码
	private int errorCode = -1;

	public ServiceException(String message) {
		super(message);
		selfErrorMsg = message;
	}

	public ServiceException(String message, int code) {
		super(message);
		selfErrorMsg = message;
		this.errorCode = code;
	}

	public ServiceException(Exception cause) {
		super(cause);
	}

	public ServiceException(String message, Exception cause) {
		super(message, cause);
		selfErrorMsg = message;
	}

	public ServiceException(String message, Exception cause, int code) {
		super(message, cause);
		selfErrorMsg = message;
		this.errorCode = code;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getSelfErrorMsg() {
		return selfErrorMsg;
	}

	/**
	 * 解析服务异常
	 * @param json
	 * @return
	 */
	public static ServiceException tryParseErrorDescription(JSONObject json) {
		int code = 0;
		String msg = "";
		code = json.optInt("errorCode");
		msg = json.optString("errorMsg");
		// A non-zero code or a non-empty message is enough. For example,
		// {"errorCode":0,"errorMsg":""} yields null, while a missing code with message "x" yields
		// an exception with code 0.
		if ((code != 0) || (msg != null && msg.equals("") == false)) {
			return new ServiceException(msg, code);
		} else {
			return null;
		}
	}

}
