/*
 * A download error type that carries only a message passed to DownloadException.
 */
package com.dorbedor.radio.core.download;

public class FileAlreadyExistException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String message) {
		super(message);
	}

}
