package com.welsania.gulf.model;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.welsania.gulf.view.WorldUpdate;
import org.junit.jupiter.api.Test;

class BulletDamageTest {

    /** A unit standing where the target is, firing at it as the units of the game do. */
    static void fireFromInside(final Body target, final int type) throws Exception {
        // The shooting body is created at the target's position, so the shot starts inside it.
        run(() -> {
            BodyDef at = new BodyDef();
            at.position.set(target.getPosition());
            MovingElement unit = new MovingElement();
            unit.setBody(WorldUpdate.world.createBody(at));
            assertTrue(unit.shoot(target, type));
        });
        // Two frames let the world step and apply the hit before health is read.
        frames(2);
    }

    @Test
    void playerBulletOnEnemyHangerTakesATenthOfDestroyPowerAndEnemyBulletOnTheVehicleTakesTwo() throws Exception {
        play(2);
        final StaticElement base = enemyBase();
        fireFromInside(base.getHanger1(), 2);
        // The cast comes before the division, so the hanger loses a tenth of the power rounded
        // toward zero.
        assertEquals(100 - (int) PartsValues.gun2Power / 10, base.getHanger1Health());
        assertEquals(100, base.getHanger2Health());

        // the vehicle stands inside the home helipad, which would take the bullet until it is a ruin
        final StaticElement home = homeBase();
        run(() -> home.subHelipad(200));
        final MovingElement vehicle = vehicle();
        fireFromInside(vehicle.getBody(), 1);
        // An enemy bullet takes 2 from the vehicle's 100.
        assertEquals(98, vehicle.getHealth());
    }
}
