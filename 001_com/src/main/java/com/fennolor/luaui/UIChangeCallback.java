package com.fennolor.luaui;

/**
 * 控件变化回调
 */
public interface UIChangeCallback {

    /**
     * 某个控件被移除
     */
    void onViewRemove(int viewUid);

    /**
     * 所有控件被清理
     */
    void onViewClear();

}
