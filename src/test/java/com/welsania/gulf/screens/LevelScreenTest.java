/*
 * Checks LevelScreen in the running game: the mission button acts only once its slide-in has
 * stopped, and the labels show scores from the "data" preferences. Retry leads to BuildScreen3,
 * exit leads to StartScreen, and interstitials are capped per run.
 */
package com.welsania.gulf.screens;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.view.WorldUpdate;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LevelScreenTest {

    /**
     * Static so the first test can check, after the switch, that the vehicle's body lives in the
     * new game's world.
     */
    static MovingElement vehicle;

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    static LevelScreen show() throws Exception {
        vehicle = new MovingElement();
        vehicle.setGunType(2);
        return onGl(() -> {
            LevelScreen screen = new LevelScreen(game, vehicle, null, 1, 1);
            game.setScreen(screen);
            return screen;
        });
    }

    @Test
    void missionStartsTheNextGameOnlyOnceTheSlideInHasStopped() throws Exception {
        final LevelScreen screen = show();
        // While the button is still sliding, a tap 150 to the right of its left edge must be
        // ignored.
        until(() -> screen.missionButton.getX() < 1000, 200);
        float x = onGl(() -> screen.missionButton.getX()) + 150;
        tap(x, 500);
        assertFalse(onGl(() -> screen.missionPressed));
        assertSame(screen, game.getScreen());

        // The resting x is 640 minus half the width, so the button is centred on the 1280-wide
        // screen.
        until(() -> screen.missionButton.getX() == 640 - screen.missionButton.getWidth() / 2, 200);
        tap(640, 500);
        final float restingY = onGl(() -> screen.missionButton.getY());
        // Pressing lifts the button more than 100 above its resting y before the GameScreen opens.
        until(() -> screen.missionButton.getY() > restingY + 100, 20);
        awaitScreen(GameScreen.class, 100);
        assertSame(WorldUpdate.world, vehicle.getBody().getWorld());
    }

    @Test
    void showsScoresFromPreferencesAndRetryOpensBuildScreen() throws Exception {
        run(() -> {
            Preferences data = Gdx.app.getPreferences("data");
            data.putInteger("lastLevel", 7);
            data.putInteger("gunType", 2);
            data.putInteger("bestLevel", 42);
            data.putInteger("bestGunType", 3);
            data.flush();
        });
        final LevelScreen screen = show();
        frames(2);
        // Last-run labels have a leading space and three spaces after the colon; best-score labels
        // have neither.
        assertEquals(" Kills:   7", onGl(() -> screen.killLabel.getText().toString()));
        assertEquals(" Gun Type:   2", onGl(() -> screen.gunTypeLabel.getText().toString()));
        assertEquals("Kills: 42", onGl(() -> screen.bestKillLabel.getText().toString()));
        assertEquals("Gun Type: 3", onGl(() -> screen.bestGunTypeLabel.getText().toString()));

        until(() -> screen.missionButton.getX() == 640 - screen.missionButton.getWidth() / 2, 200);
        float[] centre = onGl(() -> new float[] {screen.retryButton.getX() + 150, screen.retryButton.getY() + 150});
        tap(centre[0], centre[1]);
        awaitScreen(BuildScreen3.class, 100);
    }

    @Test
    void exitReturnsToStartMenu() throws Exception {
        show();
        frames(2);
        tap(1120, 645);
        awaitScreen(StartScreen.class, 10);
    }

    @Test
    void interstitialIsAskedForAtMostFiveTimesARun() throws Exception {
        // Starting at 3 with four screens shown, the first two screens ask (3 to 4, then 4 to 5)
        // and the last two are refused at the cap of 5.
        SplashScreen.numberOfShowAds = 3;
        printed.clear();
        for (int i = 0; i < 4; i++)
            show();
        // printed is copied first because streaming a synchronized list does not lock it, and the
        // game thread may be adding lines meanwhile.
        assertEquals(2, new java.util.ArrayList<String>(printed).stream().filter(line -> line.equals("ads: interstitial")).count());
        assertEquals(5, SplashScreen.numberOfShowAds);
    }
}
