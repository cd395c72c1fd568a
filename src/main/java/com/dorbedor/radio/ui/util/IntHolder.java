/*
 * Boxes one int that can be overwritten through setInteger after construction, so every holder of
 * the same reference sees the update.
 */
package com.dorbedor.radio.ui.util;

/**
 * 可修改的int容器
 */
public final class IntHolder {
    private int value;

    public IntHolder(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    public void setInteger(int value){
        this.value = value;
    }
}
