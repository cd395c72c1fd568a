/*
 * City picker data: a list of top cities and city names grouped under string keys.
 */
package com.dorbedor.radio.models.model;

import java.util.List;
import java.util.Map;

public class NCityList extends NObject {

    public List<String> top_cities;
    public Map<String, List<String>> cities;
}
