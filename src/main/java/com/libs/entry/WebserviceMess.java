package com.libs.entry;

import java.io.Serializable;

/**
 * One request to a WebserviceTask and its answer: messId names the request (and comes back as the
 * Message's what), data carries the request's argument going in and the result coming back, and
 * errorCode is 200 on success.
 */
public class WebserviceMess implements Serializable {

	private static final long serialVersionUID = 1L;
	int messId = 0;
	int errorCode = 0;
	Object data = null;

	public int getMessId() {
		return messId;
	}

	public void setMessId(int messId) {
		this.messId = messId;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
