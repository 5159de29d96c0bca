/*
 * Opens a fresh BuildScreen3 in the running game with a chosen bestLevel in the "data"
 * preferences, waits for its intro animation, and taps gun tags with the real mouse. Ad requests
 * are checked as lines in printed. The gun 3 lock is checked by its grey tint and by a tap that
 * leaves the screen in place.
 */
package com.welsania.gulf.screens;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.welsania.gulf.model.PartsValues;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BuildScreen3Test {

    @BeforeAll
    static void startGame() throws Exception {
        start();
    }

    static BuildScreen3 show(final int bestLevel) throws Exception {
        // The preference is flushed before the screen is built, so the new screen can read the new
        // value.
        final BuildScreen3 screen = onGl(() -> {
            Preferences data = Gdx.app.getPreferences("data");
            data.putInteger("bestLevel", bestLevel);
            data.flush();
            BuildScreen3 build = new BuildScreen3(game, 1, SplashScreen.ar);
            game.setScreen(build);
            return build;
        });
        until(() -> screen.animationFinished, 400);
        return screen;
    }

    static void tapTag(final Sprite tag) throws Exception {
        // Tag coordinates are read on the render thread; tap counts y from the bottom, as the
        // sprites do.
        float[] centre = onGl(() -> new float[] {tag.getX() + tag.getWidth() / 2, tag.getY() + tag.getHeight() / 2});
        tap(centre[0], centre[1]);
    }

    @Test
    void touchingATagOpensTheGameWithThatGunAndAdsShowOnlyWhileChoosing() throws Exception {
        printed.clear();
        final BuildScreen3 screen = show(0);
        assertTrue(printed.contains("ads: showAds true"));
        // The speed bar grows to twice gun 1's speed, and the tap waits for that.
        until(() -> screen.speedBlock1.getWidth() >= PartsValues.gun1Speed * 2, 100);

        printed.clear();
        tapTag(screen.tag2);
        awaitScreen(GameScreen.class, 300);
        assertEquals(2, screen.destroyer.getGunType());
        assertTrue(printed.contains("ads: showAds false"));
    }

    @Test
    void gunThreeStaysLockedUntilBestScoreReaches500() throws Exception {
        // 499 is one below 500, so the second screen below is the first that opens gun 3.
        final BuildScreen3 locked = show(499);
        assertEquals(Color.DARK_GRAY, locked.tag3.getColor());
        tapTag(locked.tag3);
        frames(120);
        assertSame(locked, game.getScreen());

        final BuildScreen3 open = show(500);
        tapTag(open.tag3);
        awaitScreen(GameScreen.class, 300);
        assertEquals(3, open.destroyer.getGunType());
    }
}
