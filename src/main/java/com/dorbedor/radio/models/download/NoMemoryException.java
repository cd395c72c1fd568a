/*
 * Thrown when the bytes still to download exceed free storage.
 */
package com.dorbedor.radio.models.download;

public class NoMemoryException extends DownloadException {
	private static final long serialVersionUID = 1L;

	public NoMemoryException(String message) {
		super(message);
	}
}
