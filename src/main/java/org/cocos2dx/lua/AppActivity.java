/*
 * Game activity that connects the process-wide managers to the Android lifecycle. onCreate
 * initialises Utils, then hands the activity to SDKManager and DeviceManager and starts
 * GameController. Every other callback except onDestroy calls the superclass first, then relays to
 * SDKManager and then to DeviceManager. onDestroy reverses this order: it stops the managers and
 * GameController before the superclass tears down.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.k3k.device.base.DeviceManager;
import com.k3k.lib.base.Utils;
import com.k3k.live.GameController;
import com.k3k.sdk.base.SDKManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
    // Override.
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Utils is initialised before any manager receives the activity; DeviceManager reads its
        // responder list through Utils.readFile.
        Utils.init(this);
        SDKManager.getInstance().onCreate(this);
        DeviceManager.getInstance().onCreate(this);
        // GameController starts only after both managers have the activity.
        GameController.getInstance().start();
    }

    // Override.
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
        DeviceManager.getInstance().onNewIntent(intent);
    }

    // Override.
    @Override
    protected void onStart()
    {
        super.onStart();
        SDKManager.getInstance().onStart();
        DeviceManager.getInstance().onStart();
    }

    // Override.
    @Override
    protected void onStop()
    {
        super.onStop();
        SDKManager.getInstance().onStop();
        DeviceManager.getInstance().onStop();
    }

    // Override.
    @Override
    protected void onRestart()
    {
        super.onRestart();
        SDKManager.getInstance().onRestart();
        DeviceManager.getInstance().onRestart();
    }

    // Override.
    @Override
    protected void onPause()
    {
        super.onPause();
        SDKManager.getInstance().onPause();
        DeviceManager.getInstance().onPause();
    }

    // Override.
    @Override
    protected void onResume()
    {
        super.onResume();
        SDKManager.getInstance().onResume();
        DeviceManager.getInstance().onResume();
    }

    // Override.
    @Override
    protected void onDestroy()
    {
        // The managers and GameController are shut down while the activity is still intact, before
        // super.onDestroy runs.
        SDKManager.getInstance().onDestroy();
        DeviceManager.getInstance().onDestroy();
        GameController.getInstance().stop();

        super.onDestroy();
    }

    // Override.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
        DeviceManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
