/*
 * Checks the enemy base's destruction cycle in a level-1 game. There is no reward while three
 * parts are down, and 50 points once the helipad falls too. After TIME_TO_REPAIR the base is
 * rebuilt and the first wave's tank and helicopter counts are set.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welsania.gulf.model.StaticElement;
import com.welsania.gulf.model.MovingElement;
import org.junit.jupiter.api.Test;

class EnemyBaseTest {

    @Test
    void baseDownPaysFiftyThenIsRebuiltAndTheNextWaveStarts() throws Exception {
        final WorldView view = play(1);
        final MovingElement vehicle = vehicle();
        final StaticElement base = view.enemyBase;
        run(() -> WorldUpdate.noiseLevel = 50);
        frames(1);
        assertEquals(0, WorldUpdate.wave);

        run(() -> {
            base.subHanger1(100);
            base.subHanger2(100);
            base.subTower(100);
        });
        frames(2);
        assertEquals(0, vehicle.getScore());
        run(() -> base.subHelipad(100));
        frames(2);
        assertEquals(50, vehicle.getScore());
        assertTrue(base.baseDestroyed);
        assertSame(base.helipad4Sprite, base.helipadCurrSprite);

        // Moves the destroy time back by the repair time instead of waiting it out.
        run(() -> base.timeOfDestroy -= base.TIME_TO_REPAIR);
        frames(2);
        assertFalse(base.baseDestroyed);
        // All four parts are back at 100, so the sum is 400.
        assertEquals(400, base.getHanger1Health() + base.getHanger2Health() + base.getTowerHealth() + base.getHelipadHealth());
        assertEquals(1, WorldUpdate.wave);
        assertEquals(view.WAVE1_TANKS, view.numberOfTanks);
        assertEquals(view.WAVE1_HELICOPTERS, view.numberOfChoppers);
        assertEquals(50, vehicle.getScore());
    }
}
