package com.cyralia.surveyapp.exception;

/**
 * Error details carried by BaseException: kind of error, code and text.
 */
public class ErrorMessage {

	private ErrorType type;
	private String code;
	private String message;

	public ErrorType getType() {
		return type;
	}

	public void setType(ErrorType type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
