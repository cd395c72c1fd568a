package com.dorbedor.radio.api.gene;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorbedor.radio.api.base.IAKObject;
import com.dorbedor.radio.api.base.IAKShare;

import java.util.ArrayList;

/**
 * gene
 * 
 */
public class IAKGene extends IAKObject {

	/**
	 * The JSON key "gene_type" is mapped to GeneType by IMGene.
	 */
	@SerializedName("gene_type")
	@Expose
	public final String geneType = null;

	/**
	 * Kept as a string because it can hold "false", "waiting" or another value.
	 */
	@SerializedName("is_set")
	@Expose
	public final String status = null;

	@Expose
	public final String email = null;
	@Expose
	public final String nick = null;

	@Expose
	public final IAKShare share = null;

	/**
	 * Genre: If is_set is true, return selected Genre list.
	 */
	@Expose
	public final ArrayList<IAKGenre> genre_list = null;

	@SerializedName("image4app")
	@Expose
	public final String imageUrlString = null;
	
	/**
	 * IMGene.isUpdate compares this value to detect a changed gene.
	 */
	@Expose
	public final int update_time;

	// assigned in the constructor so the value is not a compile-time constant
	public IAKGene() {
		update_time = 0;
	}

	// hashCode and equals to tell if two IAKGene objects with the same gene type
	// id.
	public boolean equals(Object o) {
		boolean result = false;
		if (o == this) {
			result = true;
		} else if ((o == null) || (o.getClass() != this.getClass())) {
			result = false;
		} else {
			// object must be IAKGene at this point
			IAKGene iakGene = (IAKGene) o;
			// Identity is the gene type alone; both geneType values must be non-null.
			result = (iakGene.geneType.equals(geneType));
		}
		return result;
	}

	/**
	 * Matches equals by hashing only geneType.
	 */
	public int hashCode() {
		return geneType.hashCode();
	}
}
