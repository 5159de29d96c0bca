package com.welsania.gulf;

import com.badlogic.gdx.Game;
import com.welsania.gulf.screens.SplashScreen;

/**
 * The game: built with the platform's ActionResolver and opened on the splash screen.
 */
public class Gulf extends Game {

    ActionResolver ar;

    public Gulf(ActionResolver ar) {
        this.ar = ar;
    }

    @Override
    public void create() {
        // Passes the resolver on; SplashScreen keeps it in a static field that later screens read.
        setScreen(new SplashScreen(this, ar));
    }
}
