/*
 * The envelope for one reply, filled through its setters by BaseAsyncTask.parse or failModel. An
 * empty or null error is what makes finish choose onTaskSuccess.
 */
package com.zentelio.doctor.net;

/**
 * 接口返回的公共结构：request_code、result、error、error_msg
 */
public class BaseModel {
	private String request_code; // 请求标识
	/**
	 * As filled by BaseAsyncTask.parse, the runtime type depends on the request: an ArrayList of
	 * the element type, an instance of cls, a String, or null.
	 */
	private Object result; // 返回内容
	private String error; // 错误码
	private String error_msg; // 错误信息
	private String msg; // 提示信息

	public String getRequest_code() {
		return request_code;
	}

	public void setRequest_code(String request_code) {
		this.request_code = request_code;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
