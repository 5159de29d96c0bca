/*
 * Checks GameAudio's static engine and effect state directly on the render thread. The engine test
 * counts calls to setEngineHigh and setEngineLow and reads the pitch and the band flags. The
 * effects test swaps in sounds that count plays, checks throttling and silencing, and restores the
 * real sounds in finally.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.audio.Sound;
import com.welsania.gulf.screens.SplashScreen;
import com.welsania.gulf.screens.StartScreen;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GameAudioTest {

    @BeforeAll
    static void startGame() throws Exception {
        start();
        // a screen that leaves the engine alone between the steps below
        run(() -> game.setScreen(new StartScreen(game, SplashScreen.ar)));
    }

    /** A sound that only counts how often it is played. */
    static Sound counting(final AtomicInteger plays) {
        // Answers 0L for methods declared to return long, as play is, since null could not be
        // unboxed there; other methods get null.
        return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play"))
                        plays.incrementAndGet();
                    return method.getReturnType() == long.class ? 0L : null;
                });
    }

    static void repeat(final int times, final Runnable step) throws Exception {
        // All steps run in one render-thread task, so no frame passes between them.
        run(() -> {
            for (int i = 0; i < times; i++)
                step.run();
        });
    }

    @Test
    void engineClimbsSlowlyThroughItsBandsAndFallsFast() throws Exception {
        run(() -> {
            GameAudio.silentAll = false;
            GameAudio.pitch = 0;
        });
        repeat(10, GameAudio::setEngineHigh);
        assertTrue(GameAudio.engine2High);
        repeat(25, GameAudio::setEngineHigh);
        // 35 rising steps reach 0.35, so each step adds 0.01.
        assertEquals(0.35f, GameAudio.pitch, 0.001f);
        assertTrue(GameAudio.engine3High && !GameAudio.engine2High);

        repeat(1, GameAudio::setEngineLow);
        // One falling step drops 0.08: 0.35 - 0.08 = 0.27, which is back in band 2.
        assertEquals(0.27f, GameAudio.pitch, 0.001f);
        assertTrue(GameAudio.engine2High && !GameAudio.engine3High);
        repeat(4, GameAudio::setEngineLow);
        // 0.27 - 4 x 0.08 would be -0.05, so the pitch stops at 0.
        assertEquals(0, GameAudio.pitch);
        assertTrue(GameAudio.engine1High);

        repeat(300, GameAudio::setEngineHigh);
        // 300 rising steps at 0.01 each would pass 3.0, yet the pitch is held between 2.0 and
        // 2.02.
        assertTrue(GameAudio.pitch >= 2.0f && GameAudio.pitch < 2.02f);
        assertTrue(GameAudio.engine6High);
        run(() -> GameAudio.silentAll = true);
        repeat(1, GameAudio::setEngineLow);
        // When all is silent, a falling step sets stopEngine.
        assertTrue(GameAudio.stopEngine);
        run(() -> GameAudio.silentAll = false);
    }

    @Test
    void effectsArePlayedAtMostOncePerWindowAndSilencedWhenAllIsSilent() throws Exception {
        final Sound shoot = GameAudio.shoot;
        final Sound blast = GameAudio.blast;
        AtomicInteger shots = new AtomicInteger();
        AtomicInteger blasts = new AtomicInteger();
        try {
            run(() -> {
                GameAudio.shoot = counting(shots);
                GameAudio.blast = counting(blasts);
                GameAudio.shoot();
                GameAudio.shoot();
            });
            // Two calls in the same instant give only one play.
            assertEquals(1, shots.get());
            // After this 200 ms wait, the next shoot plays again.
            Thread.sleep(200);
            run(GameAudio::shoot);
            assertEquals(2, shots.get());

            Thread.sleep(200);
            run(() -> {
                GameAudio.silentAll = true;
                GameAudio.shoot();
                GameAudio.playBlast();
                GameAudio.playSilentBlast();
                GameAudio.playSilentBlast();
            });
            assertEquals(2, shots.get());
            // Of one playBlast and two playSilentBlast calls made while silent, exactly one
            // reaches the blast sound.
            assertEquals(1, blasts.get());
        } finally {
            run(() -> {
                GameAudio.silentAll = false;
                GameAudio.shoot = shoot;
                GameAudio.blast = blast;
            });
        }
    }
}
