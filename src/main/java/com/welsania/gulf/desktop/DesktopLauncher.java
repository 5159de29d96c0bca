/*
 * Launches the game on the desktop backend with a DesktopActionResolver. configuration() is public
 * and static, so other code such as the test harness can open the same 1280x720 window and change
 * only what it needs.
 */
package com.welsania.gulf.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welsania.gulf.Gulf;

/**
 * Starts the game in a 1280x720 desktop window.
 */
public class DesktopLauncher {

    public static void main(String[] arg) {
        new Lwjgl3Application(new Gulf(new DesktopActionResolver()), configuration());
    }

    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Gulf");
        config.setWindowedMode(1280, 720);
        return config;
    }
}
