/*
 * A genre entry with an id, English and Chinese names, a chosen flag and a color string. Equality
 * and hash use only gid, so two entries with the same gid match even when their names or flag
 * differ.
 */
package com.dorbedor.radio.models.model;

/**
 * 某个基本的基因类型
 */
public class NGenre extends NObject {

    private static final long serialVersionUID = 8082779163204378337L;

    /**
     * 基因的id
     */
    public final int gid;
    /**
     * 基因的英文名
     */
    public final String en = null;
    /**
     * 基因的中文名
     */
    public final String zh = null;
    /**
     * 是否勾选该基因
     */
    public final boolean is_choose;
    /**
     * 该类基因特色色值
     */
    public final String color = null;

    public NGenre() {
        gid = 0;
        is_choose = false;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (this == o) equal = true;
        else if (o == null || getClass() != o.getClass()) equal = false;
        else {
            NGenre nGenre = (NGenre) o;
            equal = gid == nGenre.gid;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Returns gid directly, which matches equals comparing gid alone.
        return gid;
    }

}
