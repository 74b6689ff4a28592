/*
 * Unchecked exception with an optional ErrorMessage whose text, when present and non-empty,
 * replaces the standard exception message.
 */
package com.cyralia.surveyapp.exception;

public class BaseException extends RuntimeException {

	protected ErrorMessage errorMessage;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(ErrorMessage errorMessage) {
		this.errorMessage = errorMessage;
	}

	public BaseException(Throwable t, ErrorMessage errorMessage) {
		super(t);
		this.errorMessage = errorMessage;
	}

	/**
	 * Wraps the cause in a GENERAL_ERROR ErrorMessage that holds the cause's own message text.
	 */
	public BaseException(Throwable t) {
		super(t);
		errorMessage = new ErrorMessage();
		errorMessage.setType(ErrorType.GENERAL_ERROR);
		errorMessage.setMessage(t.getMessage());
	}

	/**
	 * Never returns null: when errorMessage is absent or its text is null or empty, the superclass
	 * message is used, and a null there becomes empty.
	 */
	@Override
	public String getMessage() {
		if (errorMessage == null || errorMessage.getMessage() == null
				|| errorMessage.getMessage().equals("")) {
			final String message = super.getMessage();
			return message == null ? "" : message;
		}
		return errorMessage.getMessage();
	}

	public ErrorMessage getErrorMessage() {
		return errorMessage;
	}
}
