/*
 * Message-only DownloadException subtype that adds no state of its own.
 */
package com.dorbedor.radio.core.download;

public class NoMemoryException extends DownloadException {
	private static final long serialVersionUID = 1L;

	public NoMemoryException(String message) {
		super(message);
	}
}
