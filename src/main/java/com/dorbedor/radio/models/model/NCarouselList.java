/*
 * Carousel entries with their carousel_list_hash, a field NSplash also carries; it extends
 * NObject, so it has no NObjectList paging.
 */
package com.dorbedor.radio.models.model;

import java.util.List;

public class NCarouselList extends NObject {

    public String carousel_list_hash;
    public List<NCarousel> carousel_list;
}
