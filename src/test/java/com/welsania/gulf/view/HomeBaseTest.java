/*
 * Drives the home base's two tap targets: circle2Sprite opens the spawn buttons, after which a
 * mission button sends a friendly helicopter, and circleSprite heals the player vehicle. tapCentre
 * reads a sprite's bounds inside onGl and taps the world point at its middle, so the taps follow
 * wherever the sprite is placed.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.welsania.gulf.model.MovingElement;
import org.junit.jupiter.api.Test;

class HomeBaseTest {

    static void tapCentre(final Sprite button) throws Exception {
        float[] centre = onGl(() -> new float[] {button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2});
        tapWorld(centre[0], centre[1]);
    }

    @Test
    void spawnButtonThenAMissionSendsAFriendlyHelicopter() throws Exception {
        final WorldView view = play(1);
        tapCentre(view.homeBase.circle2Sprite);
        assertTrue(view.hud.showButtons);
        // Opening the spawn buttons is expected to raise noiseLevel to 50.
        assertEquals(50, WorldUpdate.noiseLevel);

        // Screen point 200, 435 is expected to be the first mission button; afterwards one home
        // unit carries mission 1 and the buttons are closed.
        tap(200, 435);
        until(() -> WorldUpdate.homeUnit.size == 1, 80);
        assertEquals(1, WorldUpdate.homeUnit.get(0).getMission());
        assertFalse(view.hud.showButtons);
        assertTrue(view.homeBase.spawnChopper);
    }

    @Test
    void healAddsTwentyUpToAHundredAndThenWaits() throws Exception {
        final WorldView view = play(1);
        final MovingElement vehicle = vehicle();
        run(() -> vehicle.setHealth(90));
        tapCentre(view.homeBase.circleSprite);
        // 90 plus 20 would give 110; the result is capped at 100.
        assertEquals(100, vehicle.getHealth());

        // A second heal right after the first must do nothing: health set to 50 stays at 50, so
        // healing waits before it can be used again.
        run(() -> vehicle.setHealth(50));
        tapCentre(view.homeBase.circleSprite);
        assertEquals(50, vehicle.getHealth());
    }
}
