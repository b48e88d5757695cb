/*
 * Callback whose onResult(boolean) hook does nothing unless a subclass overrides it.
 */
package com.obnolix.view;

public class DrawResultListener {
    public void onResult(boolean result) {}
}
