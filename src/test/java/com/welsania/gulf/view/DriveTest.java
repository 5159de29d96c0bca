/*
 * Drives the vehicle of a level-1 game through the backend's key callback and the real mouse. It
 * checks wheel motor speeds, forward travel, and how engine pitch and bands follow the throttle.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DriveTest {

    @Test
    void keyADrivesForwardAndStepsTheEngineUpThroughItsBands() throws Exception {
        final WorldView view = play(1);
        frames(20);
        // Pitch is reset so that the band checks start from the bottom.
        run(() -> GameAudio.pitch = 0);
        final float startX = onGl(() -> view.body.getPosition().x);

        key(GLFW.GLFW_KEY_A, true);
        frames(15);
        assertTrue(GameAudio.engine2High);
        frames(30);
        assertEquals(100f, onGl(() -> view.rearWheelRevoluteJoint.getMotorSpeed()));
        assertTrue(GameAudio.engine3High);
        key(GLFW.GLFW_KEY_A, false);
        frames(1);

        // Forward here means more than 0.5 world units along x.
        assertTrue(onGl(() -> view.body.getPosition().x) > startX + 0.5f);
        float pitch = GameAudio.pitch;
        frames(2);
        // With A released, the pitch falls frame by frame.
        assertTrue(GameAudio.pitch < pitch);
    }

    @Test
    void keyDBacksUpAndARightPedalTurnsBothWheels() throws Exception {
        final WorldView view = play(1);
        key(GLFW.GLFW_KEY_D, true);
        frames(2);
        assertEquals(-100f, onGl(() -> view.rearWheelRevoluteJoint.getMotorSpeed()));
        key(GLFW.GLFW_KEY_D, false);
        frames(2);
        assertEquals(0f, onGl(() -> view.rearWheelRevoluteJoint.getMotorSpeed()));

        // press takes y from the top, so 720 - 150 is 150 above the bottom, where the right pedal
        // is.
        press(1180, 720 - 150);
        frames(3);
        assertTrue(onGl(() -> view.hud.right
                && view.rearWheelRevoluteJoint.getMotorSpeed() == 100f
                && view.frontWheelRevoluteJoint.getMotorSpeed() == 100f));
        release();
        frames(2);
        assertFalse(onGl(() -> view.hud.right));
    }
}
