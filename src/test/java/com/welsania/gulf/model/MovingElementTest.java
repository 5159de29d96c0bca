/*
 * Checks health and score arithmetic on a MovingElement that has no physics body.
 */
package com.welsania.gulf.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MovingElementTest {

    @Test
    void healthDropsOnlyWhileAboveZeroAndDestroyFreezesTheScore() {
        MovingElement unit = new MovingElement();
        unit.setHealth(10);
        assertEquals(-20, unit.subHealth(30));
        // Health is already -20, which is not above zero, so this hit is ignored; substractHealth
        // below subtracts anyway.
        assertEquals(-20, unit.subHealth(5));
        unit.substractHealth(5);
        assertEquals(-25, unit.getHealth());

        unit.addScore();
        unit.addScore(50);
        unit.destroy();
        unit.addScore();
        unit.addScore(50);
        // The score is 1 + 50 from before destroy; both later additions are dropped.
        assertEquals(51, unit.getScore());
    }
}
