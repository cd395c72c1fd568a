/*
 * Turns a raw server gene record into ready-to-show values. The constructor maps the record's type
 * string to a GeneType, and from that type it derives a name, a placeholder and a color resource.
 * It then maps the status string and picks the summary text, the image resource name and the
 * display color. Every derived field is final and set once, so geneType must be computed before
 * the lookups that use it. The raw record is kept for isUpdate comparisons and for export through
 * toJsonObject.
 */
package com.dorbedor.radio.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorbedor.radio.R;
import com.dorbedor.radio.api.base.IAKShare;
import com.dorbedor.radio.api.gene.IAKGene;
import com.dorbedor.radio.api.gene.IAKGenre;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class IMGene implements Serializable {

	/**
	 * genere type, see #GeneType
	 * 
	 */
	public final GeneType geneType;

	/**
	 * Gene type's Chinese name.
	 * 
	 */
	public final String name;

	/**
	 * Place holder string. Exp: when empty, just show this string.
	 */
	public final String placeholder;

	/**
	 * Gene type's color Res. Exp: different colors for gene.
	 */
	public final int color;

	/**
	 * reference #IAKGene object
	 */
	private final IAKGene iakGene;

	/**
	 * status of this gene
	 */
	public final GeneStatus status;

	/**
	 * select genre for choose or set by import.
	 */
	public final ArrayList<IAKGenre> genre_list;

	/**
	 * share for this gene.
	 */
	public final IAKShare share;

	public final String showString;

	public final String imageLocalString;

	public final int showColor;

	/**
	 * 
	 * @param iakGene
	 *            must not be null
	 */
	public IMGene(IAKGene iakGene) {
		// Any unrecognized string becomes GeneWeibo, and a null type string throws
		// NullPointerException from equals.
		geneType = geneTypeOfString(iakGene.geneType);

		name = nameOfGeneType(geneType);

		placeholder = placeholderOfGeneType(geneType);

		// GeneAll has no color case, so its color is 0.
		color = colorOfGeneType(geneType);


		this.iakGene = iakGene;
		status = geneStatusOfString(iakGene.status);

		// The same list instance as the raw record is exposed here, not a copy.
		genre_list = iakGene.genre_list;
		share = iakGene.share;

		// YES joins the genre names, Waiting shows fixed text with no image, and NO falls to the
		// default and shows the placeholder.
		switch (status) {
		case GeneSetYES:
			if (!iakGene.genre_list.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				Iterator<IAKGenre> iterator = iakGene.genre_list.iterator();
				while (iterator.hasNext()) {
					builder.append(iterator.next().zh + " / ");
				}
				// Drops the trailing three-character " / " separator, for example "A / B / "
				// becomes "A / B".
				showString = builder.substring(0, builder.length() - 3);
				// The image name comes from the first genre's gid padded to two digits: gid 7
				// gives "gene_monster_07", and gid 123 gives "gene_monster_123".
				imageLocalString = String.format("gene_monster_%02d",
						iakGene.genre_list.get(0).gid);
			} else {
				showString = "基因数据不足";
				imageLocalString = "gene_monster_01";
			}
			break;
		case GeneSetWaiting:
			showString = "基因更新中...";
			imageLocalString = null;
			break;
		default:
			showString = placeholder;
			imageLocalString = "gene_monster_01";
			break;
		}
		// Only an unset gene is shown in black, and both YES and Waiting keep the type color.
		if (status != GeneStatus.GeneSetNO) {
			showColor = color;
		} else {
			showColor = R.color.black;
		}
	}

	/**
	 * Reports a change when either the status or the raw update_time differs; the argument must
	 * not be null.
	 */
	public boolean isUpdate(IMGene gene) {
		if (gene.status != status || gene.iakGene.update_time != iakGene.update_time) {
			return true;
		} 
		return false;
	}

	public JsonObject toJsonObject() {
		Gson gson = new Gson();
		return gson.toJsonTree(iakGene).getAsJsonObject();
	}

	private GeneType geneTypeOfString(String gene_string) {
		GeneType geneType = null;
		if (gene_string.equals("all")) {
			geneType = GeneType.GeneAll;
		} else if (gene_string.equals("choose")) {
			geneType = GeneType.GeneChoose;
		} else if (gene_string.equals("dorbedor")) {
			geneType = GeneType.GeneDorbedor;
		} else if (gene_string.equals("douban")) {
			geneType = GeneType.GeneDouban;
		} else if (gene_string.equals("xiami")) {
			geneType = GeneType.GeneXiami;
		} else {
			geneType = GeneType.GeneWeibo;
		}
		return geneType;
	}

	/**
	 * Inverse of geneTypeOfString, for example GeneWeibo gives "weibo".
	 */
	private String stringOfGeneType(GeneType geneType) {
		String str = null;
		switch (geneType) {
		case GeneAll:
			str = "all";
			break;
		case GeneChoose:
			str = "choose";
			break;
		case GeneXiami:
			str = "xiami";
			break;
		case GeneDouban:
			str = "douban";
			break;
		case GeneDorbedor:
			str = "dorbedor";
			break;
		case GeneWeibo:
			str = "weibo";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Returns null only for a type without a case; every current GeneType has one.
	 */
	private String nameOfGeneType(GeneType geneType) {
		String Chinese_name = null;
		switch (geneType) {
		case GeneAll:
			Chinese_name = "所有基因";
			break;
		case GeneChoose:
			Chinese_name = "自选风格";
			break;
		case GeneDouban:
			Chinese_name = "豆瓣";
			break;
		case GeneDorbedor:
			Chinese_name = "看见音乐";
			break;
		case GeneWeibo:
			Chinese_name = "新浪微博";
			break;
		case GeneXiami:
			Chinese_name = "虾米";
			break;
		default:
			break;
		}
		return Chinese_name;
	}

	private String placeholderOfGeneType(GeneType geneType) {
		String phStr = null;
		switch (geneType) {
		case GeneAll:
			phStr = "快来激活基因";
			break;
		case GeneChoose:
			phStr = "快来自选喜欢风格";
			break;
		case GeneDouban:
			phStr = "输入豆瓣登录邮箱";
			break;
		case GeneDorbedor:
			phStr = "需要你登录";
			break;
		case GeneWeibo:
			phStr = "输入新浪登录邮箱";
			break;
		case GeneXiami:
			phStr = "输入虾米登录邮箱";
			break;
		default:
			break;
		}
		return phStr;
	}

	private int colorOfGeneType(GeneType geneType) {
		int color = 0;
		switch (geneType) {
		case GeneChoose:
			color = R.color.choose;
			break;
		case GeneDouban:
			color = R.color.douban;
			break;
		case GeneDorbedor:
			color = R.color.dorbedor;
			break;
		case GeneWeibo:
			color = R.color.weibo;
			break;
		case GeneXiami:
			color = R.color.xiami;
			break;
		default:
			break;
		}
		return color;
	}

	/**
	 * Null or "false" gives NO, "waiting" gives Waiting, and any other value, including "true",
	 * gives YES.
	 */
	private GeneStatus geneStatusOfString(String status_string) {
		GeneStatus geneStatus = GeneStatus.GeneSetNO;
		if (status_string == null || status_string.equals("false")) {
			geneStatus = GeneStatus.GeneSetNO;
		} else if (status_string.equals("waiting")) {
			geneStatus = GeneStatus.GeneSetWaiting;
		} else {
			geneStatus = GeneStatus.GeneSetYES;
		}
		return geneStatus;
	}

	/**
	 * dif genere type
	 * 
	 */
	public enum GeneType {
		GeneAll, GeneChoose, GeneDorbedor, GeneDouban, GeneXiami, GeneWeibo

	}

	/**
	 * gene status
	 * 
	 */
	public enum GeneStatus {
		GeneSetNO, GeneSetYES, GeneSetWaiting // inporting
	}
}
