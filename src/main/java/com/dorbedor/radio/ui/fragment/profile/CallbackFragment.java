/*
 * Abstract base fragment that keeps one externally set CallBackListener, through which an editing
 * screen can return its result in one of three shapes: chosen tags as an id-to-name SparseArray, a
 * single string, or a list of strings.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.util.SparseArray;

import com.dorbedor.radio.ui.fragment.BaseFragment;

import java.util.List;

public abstract class CallbackFragment extends BaseFragment {

    protected CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    interface CallBackListener {

        /** 选择标签完毕后编辑界面的回调 */
        void onChoseTagDone(SparseArray<String> selectedLabels);


        /** 一般返回String, 例如：个人简介 */
        void onStringReturn(String string);

        /** 返回String列表, 例如：品牌类型 */
        void onStringArrReturn(List<String> stringList);
    }
}
