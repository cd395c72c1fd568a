package com.dorbedor.radio.api.base;

import java.io.Serializable;

/**
 * statusCode has only a getter and is never assigned in this class.
 */
public class IAKResponse<T> implements Serializable {

	/**
	 * Status code of the response.
	 */
	private int statusCode;

	/**
	 * This field contains parsed object of the response.
	 */
	public T parsedResult;
	


	public int getStatusCode() {
		return statusCode;
	}



	
}
