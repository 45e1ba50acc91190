/*
 * Callback for an operation that ends in exactly one of three outcomes, none of them carrying
 * data.
 */
package com.fennolor.util.lbs;

/*******************************************************************************
 ** SDK通用回调接口
 ******************************************************************************/

public interface CompleteCallback {
    void onFinish();

    void onFailed();

    void onCancel();
}
