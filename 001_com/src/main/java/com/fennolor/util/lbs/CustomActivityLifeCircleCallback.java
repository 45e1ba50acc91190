/*
 * Mirrors the Activity lifecycle callbacks, so an implementer can be invoked at each matching
 * stage.
 */
package com.fennolor.util.lbs;

import android.os.Bundle;

public interface CustomActivityLifeCircleCallback {
    void onCreate(Bundle save);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onSaveInstanceState(Bundle save);
}
