/*
 * Runtime exception that passes each constructor form through to BaseException and adds one
 * accessor for error text returned by a web service.
 */
package com.cyralia.surveyapp.exception;

public class ApplicationException extends BaseException {
	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationException(ErrorMessage errorMessage) {
		super(errorMessage);
	}

	public ApplicationException(Throwable t, ErrorMessage errorMessage) {
		super(t, errorMessage);
	}

	public ApplicationException(Throwable t) {
		super(t);
	}

	/**
	 * Returns the stored text only when an ErrorMessage with type WS_RETURN_ERROR exists;
	 * otherwise returns null.
	 */
	public String getWsErrorMsg() {
		if (getErrorMessage() != null && getErrorMessage().getType() != null
				&& getErrorMessage().getType()
						.equals(ErrorType.WS_RETURN_ERROR)) {
			return getErrorMessage().getMessage();
		}
		return null;
	}
}
