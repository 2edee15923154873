package com.nd.dianjin.other;

/** What a request's handler gets in obj with MSG_ERROR. */
public class RequestError {
	public enum Type {
		Server, Connection
	}

	public final Type type;

	RequestError(final Type type) {
		this.type = type;
	}
}
