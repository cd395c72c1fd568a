/*
 * Carries a list of tag groups together with a hash string that arrives alongside that list.
 */
package com.dorbedor.radio.models.inner;

import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NTagGroup;

import java.util.List;

/**
 * 用于标签列表数据返回的采集对象
 */
public class NTagAll extends NObject {

    public String tag_list_hash;
    public List<NTagGroup> tag_list;

}
