package com.torrivio.monas.billing;

/**
 * The store's answer: 0 is success, USER_CANCELLED a purchase the user did not pay for, other
 * values are the store's billing response codes.
 */
public final class PurchaseResult {
	public static final int USER_CANCELLED = -1005;

	private final int response;
	private final String message;

	PurchaseResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public String getMessage() {
		return message;
	}
}
