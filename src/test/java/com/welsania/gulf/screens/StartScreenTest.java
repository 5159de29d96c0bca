/*
 * Checks the first-launch flag in the "data" preferences and the menu's intro animation. It also
 * checks that the play and credits taps open BuildScreen3 and CreditsScreen.
 */
package com.welsania.gulf.screens;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartScreenTest {

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    static StartScreen show() throws Exception {
        return onGl(() -> {
            StartScreen screen = new StartScreen(game, SplashScreen.ar);
            game.setScreen(screen);
            return screen;
        });
    }

    @Test
    void firstLaunchIsStoredThenPlayShrinksIntoBuildScreen() throws Exception {
        run(() -> {
            Preferences data = Gdx.app.getPreferences("data");
            // With the key gone, the next StartScreen counts as a first start.
            data.remove("firstStart");
            data.flush();
        });
        final StartScreen screen = show();
        assertTrue(screen.firstStart);
        // Read with a default of true, so false here means the screen wrote the key.
        assertFalse(onGl(() -> Gdx.app.getPreferences("data").getBoolean("firstStart", true)));
        assertFalse(show().firstStart);

        final StartScreen menu = show();
        final float labelX = onGl(() -> menu.missionSprite.getX());
        // The intro ends with the title and play button both at y 310, while the mission label has
        // moved right of where it started.
        until(() -> menu.title.getY() == 310 && menu.play.getY() == menu.title.getY(), 300);
        assertTrue(onGl(() -> menu.missionSprite.getX()) > labelX);

        tap(640, 385);
        // Within the tap's frames the button starts shrinking below 300 wide, before BuildScreen3
        // opens.
        assertTrue(onGl(() -> menu.playPressed && menu.play.getWidth() < 300));
        awaitScreen(BuildScreen3.class, 60);
    }

    @Test
    void creditsOpensCreditsScreen() throws Exception {
        show();
        frames(2);
        tap(1230, 645);
        awaitScreen(CreditsScreen.class, 10);
    }
}
