/*
 * Describes one gene source, one of prefer, dorbedor, douban or xiami, together with its set
 * state. Type and state are both kept as strings in serialized form, with the state under the JSON
 * name is_set. Private helpers convert them to and from int codes. The display methods switch on
 * the parsed type to choose a label, a placeholder and a color resource, and on the parsed state
 * to choose the status text.
 */
package com.dorbedor.radio.models.model;

import com.google.gson.annotations.SerializedName;
import com.dorbedor.radio.model.R;

import java.util.ArrayList;

/**
 * 某个基本的基因信息
 */
public class NGene extends NObject {

    private static final long serialVersionUID = 4241223088101806765L;

    /**
     * Int codes for the four sources; NUserStatus also uses them as SparseArray keys.
     */
    public static final int GenePrefer = 0;
    public static final int GeneDorbedor = 1;
    public static final int GeneDouban = 2;
    public static final int GeneXiami = 3;

    /**
     * State codes, stored in status as the strings "false", "true" and "waiting".
     */
    public static final int GeneSetNO = 0;
    public static final int GeneSetYES = 1;
    public static final int GeneSetWaiting = 2;

    /**
     * 基因的登录邮箱
     */
    public String email = null;
    /**
     * 基因的昵称
     */
    public String nick = null;
    /**
     * 基因的类型
     */
    public ArrayList<NGenre> genre_list;
    /**
     * 基因信息的描述
     */
    public String genre_text = null;
    /**
     * 应用内使用的图片
     */
    public String image4app;
    /**
     * 分享
     */
    public NShare share = null;

    /**
     * Gson reads and writes this field under the JSON name is_set, so the value arrives here as a
     * string.
     */
    @SerializedName(value = "is_set")
    public String status;
    public String gene_type;


    /**
     * A gene built this way starts in the unset state.
     */
    public NGene(int geneType) {
        this(geneType, GeneSetNO);
    }

    public NGene(int geneType, int status) {
        gene_type = getGeneTypeString(geneType);
        this.status = getGeneStatusString(status);
    }


    /**
     * Any code other than 1, 2 or 3 falls back to "prefer"; for example, 7 gives "prefer".
     */
    public static String getGeneTypeString(int gene) {
        switch (gene) {
            case GeneDorbedor:
                return "dorbedor";
            case GeneDouban:
                return "douban";
            case GeneXiami:
                return "xiami";
        }
        return "prefer";
    }

    /**
     * Unknown strings map to GenePrefer, and a null type throws, because a switch on a null String
     * throws NullPointerException.
     */
    private static int getGeneType(String type) {
        switch (type) {
            case "dorbedor":
                return GeneDorbedor;
            case "douban":
                return GeneDouban;
            case "xiami":
                return GeneXiami;
            default:
                return GenePrefer;
        }
    }

    private static String getGeneStatusString(int status) {
        switch (status) {
            case GeneSetYES:
                return "true";
            case GeneSetWaiting:
                return "waiting";
            default:
                return "false";
        }
    }

    /**
     * Unknown strings count as not set, and a null status throws NullPointerException in the
     * string switch.
     */
    private static int getGeneStatus(String status) {
        switch (status) {
            case "true":
                return GeneSetYES;
            case "waiting":
                return GeneSetWaiting;
            default:
                return GeneSetNO;
        }
    }

    public int getGeneType() {
        return getGeneType(gene_type);
    }

    public int getGeneStatus() {
        return getGeneStatus(status);
    }

    public String getName() {
        String t;
        switch (getGeneType(gene_type)) {
            case GenePrefer:
                t = "自选基因";
                break;
            case GeneDouban:
                t = "豆瓣";
                break;
            case GeneDorbedor:
                t = "晨曦电台";
                break;
            case GeneXiami:
                t = "虾米";
                break;
            default:
                t = "";
        }

        return t;
    }

    public String getPlaceholder() {
        String t;
        switch (getGeneType(gene_type)) {
            case GenePrefer:
                t = "快来激活基因";
                break;
            case GeneDouban:
                t = "输入豆瓣登录邮箱";
                break;
            case GeneDorbedor:
                t = "需要你登录";
                break;
            case GeneXiami:
                t = "输入虾米登录邮箱";
                break;
            default:
                t = "";
        }
        return t;
    }

    public int getColor() {
        int t;
        switch (getGeneType(gene_type)) {
            case GenePrefer:
                t = R.color.transparent;
                break;
            case GeneDouban:
                t = R.color.douban;
                break;
            case GeneDorbedor:
                t = R.color.dorbedor;
                break;
            case GeneXiami:
                t = R.color.xiami;
                break;
            default:
                t = R.color.transparent;
        }
        return t;
    }

    /**
     * A set or waiting gene shows its source color, and only an unset gene shows black.
     */
    public int getShowColor() {
        return getGeneStatus(status) != GeneSetNO ? getColor() : R.color.black;
    }

    /**
     * 返回的状态
     */
    public String getShowString() {
        String t;
        // An unset gene shows its per-source placeholder, such as the prompt for a douban login
        // email.
        switch (getGeneStatus(status)) {
            case NGene.GeneSetNO:
                t = getPlaceholder();
                break;
            case NGene.GeneSetWaiting:
                t = "基因更新中...";
                break;
            case NGene.GeneSetYES:
                // genre_text may be null once the gene is set. It defaults to null, so an
                // instance built with GeneSetYES and no genre_text shows the same text as empty.
                t = genre_text == null || genre_text.length() == 0 ? "基因数据不足" : genre_text;
                break;
            default:
                t = "";
        }
        return t;
    }

}
