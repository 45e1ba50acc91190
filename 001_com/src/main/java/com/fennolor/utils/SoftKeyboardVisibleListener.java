/*
 * Receives keyboard show and hide notifications from SoftKeyboardObserver within this package.
 */
package com.fennolor.utils;

interface SoftKeyboardVisibleListener {
    void onShow();

    void onHide();
}
