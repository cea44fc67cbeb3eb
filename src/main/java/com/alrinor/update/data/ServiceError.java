/*
 * Holds an error code and message read through getters; the class defines no setters.
 */
package com.alrinor.update.data;

/**
 * 服务器返回的错误信息
 */
public class ServiceError {
	private int errorCode;
	private String errorMsg;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
