package com.nd.dianjin.other;

/** The status code and error code at the head of a response. */
class ResponseHead {
	int statusCode;
	int responErrorCode;

	int getStatusCode() {
		return statusCode;
	}

	int getResponErrorCode() {
		return responErrorCode;
	}
}
