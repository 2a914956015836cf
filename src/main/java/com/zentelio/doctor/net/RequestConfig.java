package com.zentelio.doctor.net;

import java.util.Map;

/**
 * 一次请求的配置：请求标识、方式、地址、返回类型、参数和上传文件
 */
public class RequestConfig {
	private String requestCode; // 请求标识，回传到BaseModel的request_code
	private String method; // 请求方式 post
	private String webAddress; // 请求地址
	private Class cls; // result解析的类型，ArrayList时按element解析列表
	private Class element; // 列表元素类型
	private Map<String, String> data; // 表单参数
	private Map<String, String> files; // 上传文件：参数名 -> 本地路径

	public String getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public void setWebAddress(String webAddress) {
		this.webAddress = webAddress;
	}

	public Class getCls() {
		return cls;
	}

	public void setCls(Class cls) {
		this.cls = cls;
	}

	public Class getElement() {
		return element;
	}

	public void setElement(Class element) {
		this.element = element;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public Map<String, String> getFiles() {
		return files;
	}

	public void setFiles(Map<String, String> files) {
		this.files = files;
	}
}
