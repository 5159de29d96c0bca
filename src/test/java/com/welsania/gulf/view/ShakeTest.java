/*
 * Checks Shake inside a running level and on its own with a bare camera. The level test compares
 * the world camera with its follow target before, during and after a hit on the enemy base. The
 * bare tests call update with fixed time steps and bound or compare camera.position.x after each
 * step.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import org.junit.jupiter.api.Test;

class ShakeTest {

    /**
     * Sums the absolute gaps between the camera and body position times 100 plus 2000 in x and
     * plus 1000 in y; a body at (1, 2) gives a target of (2100, 1200), and 0 means no shake.
     */
    static float offset(WorldView view) {
        return Math.abs(view.camera.position.x - (view.body.getPosition().x * 100 + 2000))
                + Math.abs(view.camera.position.y - (view.body.getPosition().y * 100 + 1000));
    }

    @Test
    void hitOnABaseShakesTheWorldCameraForASecond() throws Exception {
        final WorldView view = play(1);
        frames(60);
        assertEquals(0, onGl(() -> offset(view)), 1f);
        run(() -> view.enemyBase.subTower(10));
        frames(1);
        assertTrue(onGl(() -> offset(view)) > 1f);
        // A hit is expected to shake for about one second, so after 1.1 s the camera must be back
        // within 1 of its target.
        Thread.sleep(1100);
        frames(2);
        assertEquals(0, onGl(() -> offset(view)), 1f);
    }

    @Test
    void shakeFadesOverItsLastSecondAndThenLeavesTheCamera() {
        Shake shake = new Shake();
        OrthographicCamera camera = new OrthographicCamera();
        Vector2 centre = new Vector2(0, 0);
        // A 2 second shake stepped by 0.1: time left is 2 minus 0.1 per step, and the x offset
        // must stay within 400 times the smaller of that and 1, plus 1; at step 15, 0.5 s left
        // allows 201.
        shake.shake(2);
        for (int step = 1; step <= 25; step++) {
            shake.update(0.1f, camera, centre);
            float left = Math.max(0, 2 - step * 0.1f);
            assertTrue(Math.abs(camera.position.x) <= 400 * Math.min(left, 1) + 1, "step " + step);
        }
        // After 25 steps (2.5 s) the shake is over, so update must leave a moved camera where it
        // was.
        camera.position.set(5, 5, 0);
        shake.update(0.1f, camera, centre);
        assertEquals(5, camera.position.x);
    }

    @Test
    void offsetMovesSmoothlyAcrossSampleBoundaries() {
        Shake shake = new Shake();
        // Fills the samples with a rising ramp, 1/40 up to sampleCount/40, so a jump across a
        // sample boundary would show as a step of more than 1 between 0.001 s updates.
        for (int i = 0; i < shake.sampleCount; i++)
            shake.samples[i] = (i + 1) / 40f;
        OrthographicCamera camera = new OrthographicCamera();
        Vector2 centre = new Vector2(0, 0);
        shake.shake(5);
        shake.update(0.001f, camera, centre);
        for (int step = 2; step <= 200; step++) {
            float last = camera.position.x;
            shake.update(0.001f, camera, centre);
            assertEquals(last, camera.position.x, 1f, "step " + step);
        }
    }
}
