package com.dorbedor.radio.models.core;

import com.dorbedor.radio.models.core.lifecycle.Stoppable;

import java.io.File;

/**
 * Extends Stoppable, so the cache must also implement refresh().
 */
public interface FileCacheApi extends Stoppable {

	File getTvSplashFile();

}
