/*
 * Three values that ZoomHeadView reads as the scroll direction when a gesture ends.
 */
package com.dorbedor.radio.ui.widget.observablescrollview;

/**
 * 控制滚动方向的枚举类
 *
 */
public enum ScrollState {

    STOP, UP, DOWN

}
