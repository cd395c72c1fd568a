package com.dorbedor.radio.api.user;

import com.dorbedor.radio.api.base.IAKObject;
import com.dorbedor.radio.api.gene.IAKGene;

/**
 * Reply of user/current: the signed-in state and the user's five gene sets.
 */
public class IAKUserCurrent extends IAKObject {

    public IAKUser login;
    public IAKGene all_gene;
    public IAKGene choose_gene;
    public IAKGene dorbedor_gene;
    public IAKGene douban_gene;
    public IAKGene xiami_gene;
}
