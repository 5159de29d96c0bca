/*
 * Starts the game as the launcher does, then calls create() again to get a fresh SplashScreen. It
 * checks the window size, the desktop resolver, the title's skew, and that the StartScreen it
 * opens keeps the same resolver.
 */
package com.welsania.gulf.screens;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.welsania.gulf.Gulf;
import com.welsania.gulf.desktop.DesktopActionResolver;
import com.welsania.gulf.model.SpriteAccessor;
import org.junit.jupiter.api.Test;

class SplashScreenTest {

    @Test
    void launcherShowsSplashThatSkewsTheTitleThenOpensStartMenu() throws Exception {
        final Gulf game = start();
        final SplashScreen splash = onGl(() -> {
            game.create();
            return (SplashScreen) game.getScreen();
        });
        assertEquals(1280, (int) onGl(() -> Gdx.graphics.getWidth()));
        assertEquals(720, (int) onGl(() -> Gdx.graphics.getHeight()));
        assertTrue(SplashScreen.ar instanceof DesktopActionResolver);

        final float[] skew = new float[2];
        // getValues fills skew and returns 2, so the wait is for the first skew value to pass 10
        // within 200 frames.
        until(() -> new SpriteAccessor().getValues(splash.title, SpriteAccessor.SKEW_X2X3, skew) == 2
                && skew[0] > 10, 200);

        awaitScreen(StartScreen.class, 600);
        assertSame(SplashScreen.ar, ((StartScreen) game.getScreen()).ar);
    }
}
