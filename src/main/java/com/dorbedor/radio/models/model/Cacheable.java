package com.dorbedor.radio.models.model;

import com.dorbedor.radio.models.database.IMDBHelper;

/**
 * A response that keeps itself in the NCache table; content is the raw JSON of the response.
 */
public interface Cacheable {

    void saveCache(IMDBHelper helper, String content);
}
