// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: the engine (GL view, Lua game) is not rebuilt here.
// It loads the game's native library (stubs/jni/cocos2dlua.c) and runs GL-thread work on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dlua");
    }

    public void runOnGLThread(Runnable action) {
        // Runs on the UI thread here; Cocos2d-x queues it on the GL thread.
        runOnUiThread(action);
    }

    public void runOnDrawFrame(Runnable action) {
        runOnUiThread(action);
    }
}
