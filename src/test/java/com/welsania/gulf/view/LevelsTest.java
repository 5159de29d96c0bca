/*
 * Builds Levels directly, with no game running, and checks what the constructor's two numbers
 * select: terrain length, addon type, rock count and rock goal.
 */
package com.welsania.gulf.view;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LevelsTest {

    @Test
    void eachLevelAndTypeSetsItsTerrainRocksAddonAndGoal() {
        Levels first = new Levels(1, 1);
        assertEquals(45, first.terrain.length);
        assertEquals(0, first.addonType);
        assertEquals(10, first.numberOfRocks);
        assertEquals(0, first.rocksGoal);

        Levels third = new Levels(3, 2);
        assertEquals(2, third.addonType);

        // Level 4 with type 9 expects 40 rocks and a goal of 20.
        Levels rocks = new Levels(4, 9);
        assertEquals(4, rocks.addonType);
        assertEquals(40, rocks.numberOfRocks);
        assertEquals(20, rocks.rocksGoal);

        Levels endless = new Levels(9, 3);
        assertEquals(4, endless.addonType);
        assertEquals(0, endless.numberOfRocks);

        // Level 5 with type 1 is expected to set nothing: terrain stays null and the rock count
        // stays 0.
        Levels unknown = new Levels(5, 1);
        assertNull(unknown.terrain);
        assertEquals(0, unknown.numberOfRocks);
    }
}
