/*
 * Thrown when the final file already has the server-reported length.
 */
package com.dorbedor.radio.models.download;

public class FileAlreadyExistException extends DownloadException {	
	private static final long serialVersionUID = 1L;
	
	public FileAlreadyExistException(String message) {
		super(message);
	}
}
