/*
 * Checks enemy spawning and removal in a level-1 game. Without noise no enemies appear, and a
 * noise level of 50 brings tanks out between the hangars and helicopters over the helipad. A
 * helicopter near the vehicle shoots, and a dead tank is removed and counted as a kill.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.welsania.gulf.model.MovingElement;
import org.junit.jupiter.api.Test;

class EnemiesTest {

    @Test
    void noiseBringsTanksAndHelicoptersOutOfTheEnemyBase() throws Exception {
        final WorldView view = play(1);
        frames(10);
        assertEquals(0, (int) onGl(() -> view.tanks.size + view.choppers.size));

        run(() -> WorldUpdate.noiseLevel = 50);
        until(() -> view.tanks.size > 0 && view.choppers.size > 0, 10);
        // The helicopter appears within 20 units in x of the enemy helipad.
        assertEquals(onGl(() -> view.enemyBase.getHelipad().getPosition().x),
                onGl(() -> view.choppers.get(0).getBody().getPosition().x), 20f);
        assertTrue(onGl(() -> view.tanks.get(0).getBody().getPosition().x > view.enemyBase.getHanger1().getPosition().x - 20
                && view.tanks.get(0).getBody().getPosition().x < view.enemyBase.getHanger2().getPosition().x));
    }

    @Test
    void helicopterNearTheVehicleOpensFire() throws Exception {
        final WorldView view = play(1);
        run(() -> {
            view.spawnChopper();
            // Placed 10 right of and 20 above the vehicle so that it is close enough to fire.
            view.choppers.get(0).getBody().setTransform(view.body.getPosition().x + 10, view.body.getPosition().y + 20, 0);
        });
        until(() -> WorldUpdate.enemyBullets.size > 0, 60);
        // drawn with the enemy's bullet2 sprite, which no gun-1 shot uses
        until(() -> {
            for (Sprite sprite : view.plants)
                if (sprite.getWidth() == view.bullet2Width * 2)
                    return true;
            return false;
        }, 5);
    }

    @Test
    void deadTankIsRemovedAndCountedAsAKill() throws Exception {
        final WorldView view = play(1);
        final MovingElement vehicle = vehicle();
        run(() -> view.spawnTanks());
        final MovingElement tank = onGl(() -> view.tanks.get(0));
        // 100 damage kills the tank, which must be gone within five frames with the kill added to
        // the score.
        run(() -> tank.subHealth(100));
        until(() -> view.tanks.size == 0, 5);
        assertEquals(1, vehicle.getScore());
    }
}
