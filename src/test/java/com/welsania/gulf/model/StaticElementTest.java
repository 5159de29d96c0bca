/*
 * Takes the first hangar of the enemy base in a running level-1 game through its damage stages.
 * After each hit it checks the current sprite, the health and the collision mask of the hangar's
 * body.
 */
package com.welsania.gulf.model;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welsania.gulf.view.WorldUpdate;
import org.junit.jupiter.api.Test;

class StaticElementTest {

    static short mask(StaticElement base) {
        return base.getHanger1().getFixtureList().get(0).getFilterData().maskBits;
    }

    @Test
    void damageStagesFollowHealthAndARuinIsClampedUntilTheBaseIsReset() throws Exception {
        play(1);
        final StaticElement base = enemyBase();
        // The hits add up so health goes from 100 to 90, 60, 20 and 0, and each step shows the
        // next damaged sprite.
        Object[][] stages = {{10, base.hanger11Sprite}, {30, base.hanger12Sprite}, {40, base.hanger13Sprite}, {20, base.hanger14Sprite}};
        run(base::setSpritePositions);
        assertSame(base.hanger1Sprite, base.hanger1CurrSprite);
        for (Object[] stage : stages) {
            run(() -> {
                base.subHanger1((Integer) stage[0]);
                base.setSpritePositions();
            });
            assertSame(stage[1], base.hanger1CurrSprite);
        }
        assertEquals(0, base.getHanger1Health());
        assertEquals(WorldUpdate.GROUND | WorldUpdate.BULLET, (int) onGl(() -> mask(base)));

        // A hit at 0 keeps health at 0 but drops BULLET from the mask and marks the base under
        // attack, while isDestroyed stays false.
        run(() -> base.subHanger1(10));
        assertEquals(0, base.getHanger1Health());
        assertEquals(WorldUpdate.GROUND, (int) onGl(() -> mask(base)));
        assertTrue(base.baseUnderAttack);
        assertFalse(base.isDestroyed());

        // resetBase restores the health, the mask and the BASE category.
        run(base::resetBase);
        assertEquals(100, base.getHanger1Health());
        assertEquals(WorldUpdate.GROUND | WorldUpdate.BULLET, (int) onGl(() -> mask(base)));
        assertEquals(WorldUpdate.BASE, (int) onGl(() -> base.getHanger1().getFixtureList().get(0).getFilterData().categoryBits));
    }
}
