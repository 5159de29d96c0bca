/*
 * Checks HUD.saveScore against the "data" preferences: each call writes the current score and gun
 * type as lastLevel and gunType, while bestLevel and bestGunType change only when the score beats
 * the stored best.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welsania.gulf.model.MovingElement;
import org.junit.jupiter.api.Test;

class HUDTest {

    @Test
    void saveScoreKeepsTheBestUntilItIsBeaten() throws Exception {
        final WorldView view = play(3);
        final MovingElement vehicle = vehicle();
        final Preferences data = onGl(() -> Gdx.app.getPreferences("data"));
        // A best of 10 is seeded first; a score of 4 with gun type 3 stays below it, so only the
        // last values change.
        run(() -> {
            data.putInteger("bestLevel", 10);
            data.putInteger("bestGunType", 1);
            vehicle.addScore(4);
            view.hud.saveScore();
        });
        assertEquals(4, data.getInteger("lastLevel"));
        assertEquals(3, data.getInteger("gunType"));
        assertEquals(10, data.getInteger("bestLevel"));
        assertEquals(1, data.getInteger("bestGunType"));

        // Adding 8 brings the score to 12, which beats 10, so both best values are replaced, the
        // gun type with 3.
        run(() -> {
            vehicle.addScore(8);
            view.hud.saveScore();
        });
        assertEquals(12, data.getInteger("bestLevel"));
        assertEquals(3, data.getInteger("bestGunType"));
    }
}
