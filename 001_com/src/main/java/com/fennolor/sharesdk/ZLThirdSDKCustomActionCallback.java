package com.fennolor.sharesdk;

public interface ZLThirdSDKCustomActionCallback {
}
