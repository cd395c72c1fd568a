/*
 * Groups a session id, a user, a profile and four gene slots into one object. The no-arg
 * constructor fills every field with a fresh default and marks each gene as unset. The other
 * constructor takes the four genes out of a SparseArray, keyed by their NGene type codes.
 */
package com.dorbedor.radio.models.inner;

import android.util.SparseArray;

import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserProfile;

/**
 * 用于采集返回对象，方便赋值
 */
public class NUserStatus extends NObject {

    private static final long serialVersionUID = 7916335366141204891L;

    public String sid;
    public NUser user;

    public NGene prefer_gene;
    public NGene dorbedor_gene;
    public NGene douban_gene;
    public NGene xiami_gene;

    public NUserProfile profile;

    public NUserStatus() {

        sid = "";
        user = new NUser();

        prefer_gene = new NGene(NGene.GenePrefer);
        dorbedor_gene = new NGene(NGene.GeneDorbedor);
        douban_gene = new NGene(NGene.GeneDouban);
        xiami_gene = new NGene(NGene.GeneXiami);

        profile = new NUserProfile();
    }


    /**
     * A type code that is absent from genes leaves that slot null, because SparseArray.get returns
     * null for missing keys.
     */
    public NUserStatus(String sid, NUser user, SparseArray<NGene> genes, NUserProfile profile) {
        this.sid = sid;
        this.user = user;

        prefer_gene = genes.get(NGene.GenePrefer);
        dorbedor_gene = genes.get(NGene.GeneDorbedor);
        douban_gene = genes.get(NGene.GeneDouban);
        xiami_gene = genes.get(NGene.GeneXiami);

        this.profile = profile;
    }

}
