/*
 * Opens the credits in the running game and checks that the title drops below 1220 within three
 * frames and settles at 0. It then taps the exit corner at (1230, 650) to return to the start
 * menu.
 */
package com.welsania.gulf.screens;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CreditsScreenTest {

    @Test
    void creditsScrollDownAndExitReturnsToStartMenu() throws Exception {
        start();
        final CreditsScreen screen = onGl(() -> {
            CreditsScreen credits = new CreditsScreen(game);
            game.setScreen(credits);
            return credits;
        });
        frames(3);
        assertTrue(onGl(() -> screen.title.getY()) < 1220);
        until(() -> screen.title.getY() == 0, 400);

        tap(1230, 650);
        awaitScreen(StartScreen.class, 10);
    }
}
