/*
 * Checks wave cycling and enemy spawning in WorldView. setWave is called once, then again with
 * enemyBase.resetBase set; each reset must advance the wave, load that wave's tank and helicopter
 * counts and clear the flag. spawnEnemies is called with both spawn timers forced to 0 so each
 * call can spawn without waiting.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WorldUpdateTest {

    @Test
    void wavesCycleFromOneToFiveWithTheirCounts() throws Exception {
        final WorldView view = play(1);
        int[][] counts = {
            {view.WAVE1_TANKS, view.WAVE1_HELICOPTERS}, {view.WAVE2_TANKS, view.WAVE2_HELICOPTERS},
            {view.WAVE3_TANKS, view.WAVE3_HELICOPTERS}, {view.WAVE4_TANKS, view.WAVE4_HELICOPTERS},
            {view.WAVE5_TANKS, view.WAVE5_HELICOPTERS}, {view.WAVE1_TANKS, view.WAVE1_HELICOPTERS}};
        // The first call, with resetBase not set, is expected to give 5 tanks and no helicopters.
        run(view::setWave);
        assertEquals(5, view.numberOfTanks);
        assertEquals(0, view.numberOfChoppers);
        // Six resets expect waves 1, 2, 3, 4, 5 and 1 again, from i % 5 + 1, which is why the last
        // counts row repeats wave 1.
        for (int i = 0; i < counts.length; i++) {
            run(() -> {
                view.enemyBase.resetBase = true;
                view.setWave();
            });
            assertEquals(i % 5 + 1, WorldUpdate.wave);
            assertEquals(counts[i][0], view.numberOfTanks);
            assertEquals(counts[i][1], view.numberOfChoppers);
            assertFalse(view.enemyBase.resetBase);
        }
    }

    @Test
    void spawningStopsOnceTheWaveIsOutAndRestartsWhenItIsGone() throws Exception {
        final WorldView view = play(1);
        run(() -> {
            view.setWave();
            for (int i = 0; i < 10; i++) {
                view.lastTankSpawnTime = 0;
                view.lastChopperSpawnTime = 0;
                view.spawnEnemies(1);
            }
        });
        // Ten forced spawns are expected to stop at one past each wave count, so the sizes are the
        // counts plus 1.
        assertEquals(view.numberOfTanks + 1, (int) onGl(() -> view.tanks.size));
        assertEquals(view.numberOfChoppers + 1, (int) onGl(() -> view.choppers.size));

        // Once the tank list is empty, two forced spawns must leave only one tank.
        run(() -> {
            view.tanks.clear();
            view.lastTankSpawnTime = 0;
            view.spawnEnemies(1);
            view.lastTankSpawnTime = 0;
            view.spawnEnemies(1);
        });
        assertEquals(1, (int) onGl(() -> view.tanks.size));
    }
}
