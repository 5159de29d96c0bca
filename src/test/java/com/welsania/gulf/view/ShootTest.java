/*
 * Taps the screen to fire the player's gun and checks one bullet, one shoot emitter and 50 noise
 * per shot, the cannon turned to desiredAngle, and a cooldown that drops a second tap made at
 * once.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ShootTest {

    @Test
    void touchTurnsTheCannonAndFiresOncePerCooldownWithNoise() throws Exception {
        final WorldView view = play(1);
        assertEquals(0, WorldUpdate.noiseLevel);

        tap(400, 600);
        assertEquals(1, (int) onGl(() -> WorldUpdate.bullets.size));
        assertEquals(1, (int) onGl(() -> WorldView.shootEmitters.size));
        assertEquals(50, WorldUpdate.noiseLevel);
        assertEquals(view.desiredAngle, onGl(() -> view.addon.getAngle()), 0.001f);

        tap(400, 600);
        assertEquals(1, (int) onGl(() -> WorldUpdate.bullets.size));
        assertEquals(50, WorldUpdate.noiseLevel);

        // Sleeps 1000 minus nine times gun1Speed milliseconds, the wait the cooldown is expected
        // to need, so the third tap must fire and bring noise to 100.
        Thread.sleep(1000 - (long) com.welsania.gulf.model.PartsValues.gun1Speed * 9);
        tap(400, 600);
        assertEquals(100, WorldUpdate.noiseLevel);
    }
}
