/*
 * Drives one unit backed by Box2D physics, such as a tank, chopper or home unit, and draws it.
 * Each step a caller runs one attack method, which keeps the body inside the screen width, pushes
 * or motors it along x, scans every body in the shared WorldUpdate.world for a target in range and
 * calls shoot. shoot spawns a bullet body whose collision filter and tag depend on which side
 * fired, adds it to a WorldUpdate bullet list, plays a sound and adds a particle emitter to a
 * WorldView list. The draw methods turn box-unit positions into world pixels with a factor of 100.
 * The body, and for tanks the wheels, joint and sprites, must be set before the attack or draw
 * methods run. The static WorldUpdate.wave value changes fire rate and particle files.
 */
package com.welsania.gulf.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.welsania.gulf.view.GameAudio;
import com.welsania.gulf.view.WorldUpdate;
import com.welsania.gulf.view.WorldView;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * posX and posY from Element are plain stored values here; the physics position lives in body, and
 * nothing in this class syncs the two.
 */
public class MovingElement extends Element {

    /**
     * Main Box2D body. Its position is in box units, where one unit is 100 world pixels, as
     * BOX_TO_WORLD and WORLD_TO_BOX convert.
     */
    protected Body body;

    protected int bodyType;

    /**
     * Wheel bodies read by drawTanks; both must be set, along with the wheel sprites, before that
     * call.
     */
    protected Body wheel1, wheel2;

    protected Body axle1, axle2;

    /**
     * Motor joint on the rear wheel. attackTank does nothing at all while this is null, and drives
     * the tank only by setting its motor speed.
     */
    public RevoluteJoint rearWheelRevoluteJoint;// accelerator

    protected int wheelType;

    protected int roofType;

    protected int gunType;

    public int level1 = 0, level2 = 0, level3 = 0, level4 = 0;

    /**
     * Starts at 100. subHealth stops subtracting once it reaches 0 or below; substractHealth
     * always subtracts.
     */
    public int health = 100;

    /**
     * Set by attackChopper with type 2; drawChopper then gives the sprite an alpha of 0.
     */
    public boolean specialMission = false;

    /**
     * True while a target was in range during the latest scan, which pauses the horizontal driving
     * in the attack methods. Each matching body in a scan overwrites it, so the last matching body
     * listed decides its value.
     */
    boolean floating = false;

    /**
     * Time of the last shot in milliseconds. Starting at 0 lets the first shoot call fire at once,
     * since the elapsed time is then larger than any cooldown.
     */
    private long shootStartTime = 0L;

    /**
     * Box units to world pixels: a body at x 1.5 is drawn at 150 pixels.
     */
    private static final float BOX_TO_WORLD = 100f;

    /**
     * World pixels to box units, the inverse of BOX_TO_WORLD: 30 pixels become 0.3.
     */
    private static final float WORLD_TO_BOX = 0.01f;

    public int enemyNumber = 0;

    int score = 0;

    Sprite enemySprite;

    Sprite wheel1Sprite, wheel2Sprite;

    /**
     * Set by destroy(). Once it is true, both addScore overloads leave score unchanged.
     */
    boolean destroyed = false;

    public int mission = 0;

    public void addScore() {
        if (!destroyed)
            score++;
    }

    public void addScore(int sc) {
        if (!destroyed)
            score += sc;

    }

    public int getScore() {
        return score;
    }

    public void setEnemyNumber(int number) {
        this.enemyNumber = number;
    }

    public int getEnemyNumber() {
        return enemyNumber;
    }

    /**
     * Subtracts only while health is above 0, then returns the new value. So one hit can push it
     * below 0: 10 with sub 30 gives -20, and later calls keep returning -20.
     */
    public int subHealth(int sub) {
        if (health > 0) {
            health -= sub;
        }
        return health;
    }

    public Body getBody() {
        return body;
    }

    public Sprite getEnemySprite() {
        return enemySprite;
    }

    public void setEnemySprite(Sprite s) {
        enemySprite = s;
    }

    public void setWheels(Sprite s1, Sprite s2) {
        wheel1Sprite = s1;
        wheel2Sprite = s2;
    }

    public void setWheel1(Body w) {
        wheel1 = w;
    }

    public void setWheel2(Body w) {
        wheel2 = w;
    }

    public void setAxle1(Body a) {
        axle1 = a;
    }

    public void setAxle2(Body a) {
        axle2 = a;
    }

    public Body getAxle1() {
        return axle1;
    }

    public Body getAxle2() {
        return axle2;
    }

    public void setRevoluteJoint(RevoluteJoint r) {
        rearWheelRevoluteJoint = r;
    }

    public Body getWheel1() {
        return wheel1;
    }

    public Body getWheel2() {
        return wheel2;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getWheelType() {
        return wheelType;
    }

    public void setWheelType(int wheelType) {
        this.wheelType = wheelType;
    }

    public int getRoofType() {
        return roofType;
    }

    public void setRoofType(int roofType) {
        this.roofType = roofType;
    }

    public int getGunType() {
        return gunType;
    }

    public void setParticleEmitter(ParticleEmitter pe) {
        this.emitter = pe;
    }

    public void setGunType(int gunType) {
        this.gunType = gunType;
    }

    /**
     * Unlike subHealth, this subtracts even when health is already 0 or below.
     */
    public void substractHealth(int sub) {
        health -= sub;
    }

    public int getHealth() {

        return health;
    }

    public void setHealth(int health) {

        this.health = health;
    }

    private ParticleEmitter emitter;

    @Override
    public void setPosX(float posX) {
        this.posX = posX;
    }

    @Override
    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getMission() {
        return mission;
    }

    public void setMission(int m) {
        mission = m;
    }

    @Override
    public float getPosX() {
        return posX;
    }

    @Override
    public float getPosY() {
        return posY;
    }

    /**
     * The force scales with mass, so the upward acceleration it adds is 10 box units per second
     * squared whatever the body weighs; it also wakes the body.
     */
    public void floating() {
        // upward force to keep the body hovering
        body.applyForce(new Vector2(0, 10f * body.getMass()), body.getWorldCenter(), true);
    }



    /**
     * Guards startShootEmitter, which calls start() only while this is false; addParticleEmitter
     * sets it to true after every emitter it builds.
     */
    boolean shootStarted = false;

    /**
     * Per-step AI for a tank. It keeps the tank on screen, drives the rear-wheel motor, and fires
     * enemy bullets at bodies tagged "body" or with tags starting "homeUnit" within 50 box units.
     * At zero health it only retags its body as "removeTank".
     */
    public void attackTank() {

        if (rearWheelRevoluteJoint != null) {

            if (health > 0) {
                int random = (int) (Math.random() * 2);
                // Bodies outside 0 to sceenLength, in box units, are put back on the nearer edge.
                if (body.getPosition().x < 0 || body.getPosition().x > WorldUpdate.sceenLength * WORLD_TO_BOX) {
                    // Example: with sceenLength 4000 the allowed range is 0 to 40, so x 41.5
                    // becomes 40 and x -2 becomes 0, while y and angle are kept.
                    body.setTransform(MathUtils.clamp(body.getPosition().x, 0, WorldUpdate.sceenLength * WORLD_TO_BOX), body.getPosition().y, body.getAngle());
                }
                if (!floating) {

                    // The motor speed is reset to -100 every step. It flips to 100 once x velocity
                    // drops below -10 and back to -100 above 10, reversing the wheel whenever the
                    // speed passes 10 either way.
                    rearWheelRevoluteJoint.setMotorSpeed(-100);
                    if (body.getLinearVelocity().x < -10) {
                        rearWheelRevoluteJoint.setMotorSpeed(100);
                    }

                    if (body.getLinearVelocity().x > 10) {
                        rearWheelRevoluteJoint.setMotorSpeed(-100);
                    }

                }

                // A fresh list on every call, filled by getBodies with every body in the shared
                // world.
                Array<Body> bodies = new Array<Body>();

                // When the shared world is null the scan is skipped, but the motor speed set above
                // still applies.
                if (WorldUpdate.world != null) {

                    WorldUpdate.world.getBodies(bodies);

                    for (int i = 0; i < bodies.size; i++) {

                        Body actor = bodies.get(i);

                        if (actor != null && actor.getUserData() != null) {

                            // equals on the user data object, so only a tag equal to the String
                            // "body" matches.
                            if (actor.getUserData().equals("body")) {

                                // Distance is in box units, so 50 here is 5000 world pixels.
                                if (body.getPosition().dst(actor.getPosition()) < 50) {

                                    floating = true;
                                    shoot(actor, 1);
                                    // Stops the motor while engaging; the next call sets it back
                                    // to -100 before scanning again.
                                    rearWheelRevoluteJoint.setMotorSpeed(0);

                                } else {
                                    floating = false;
                                }

                            }

                            // Checking the length first keeps substring(0, 8) from throwing on
                            // shorter tags.
                            if (actor.getUserData().toString().length() >= 8) {
                                if (actor.getUserData().toString().substring(0, 8).equals("homeUnit")) {

                                    if (body.getPosition().dst(actor.getPosition()) < 50) {

                                        floating = true;
                                        shoot(actor, 1);
                                        rearWheelRevoluteJoint.setMotorSpeed(0);

                                    } else {
                                        floating = false;
                                    }

                                }
                            }
                        }

                    }
                }

            } else if (health <= 0) {
                // Only retags the body; this method changes nothing else for a dead tank.
                body.setUserData("removeTank");
            }

        }

    }

    /**
     * Per-step AI for a home unit that moves right. It clamps x to the screen, pushes right, keeps
     * its height over ground tags, and fires player bullets at the targets for missionType (1
     * chopper tags, 2 tank tags, 3 airfield buildings) within 100 box units. At zero health it
     * tips and falls.
     */
    public void homeUnitAttack(int missionType) {

        if (health > 0) {
            if (body.getPosition().x < 0 || body.getPosition().x > WorldUpdate.sceenLength * WORLD_TO_BOX) {
                body.setTransform(MathUtils.clamp(body.getPosition().x, 0, WorldUpdate.sceenLength * WORLD_TO_BOX), body.getPosition().y, body.getAngle());
            }
            if (!floating) {


                // Pushes +50 each step, then corrects: above 10 a -50 cancels the push, and below
                // -10 another +50 is added.
                body.applyLinearImpulse(new Vector2(50, 0), body.getWorldCenter(), true);
                if (body.getLinearVelocity().x > 10) {
                    body.applyLinearImpulse(new Vector2(-50, 0), body.getWorldCenter(), true);
                }
                if (body.getLinearVelocity().x < -10) {
                    body.applyLinearImpulse(new Vector2(50, 0), body.getWorldCenter(), true);
                }


            }

            Array<Body> bodies = new Array<Body>();

            if (WorldUpdate.world != null) {

                WorldUpdate.world.getBodies(bodies);
                for (int i = 0; i < bodies.size; i++) {

                    Body actor = bodies.get(i);

                    if (actor != null) {

                        if (actor.getUserData() != null) {

                            // Height keeping over any ground or hill tag. Within 60 box units it
                            // pushes up by 20, or down by 10 when rising faster than 10. Farther
                            // away it adds a small lift of 3. Each ground body in the list adds
                            // its own impulse, so several ground bodies mean several pushes per
                            // step.
                            if (actor.getUserData().equals("ground") || actor.getUserData().equals("leftLowHill") || actor.getUserData().equals("leftHighHill")
                                    || actor.getUserData().equals("rightLowHill") || actor.getUserData().equals("levelGround") || actor.getUserData().equals("rightHighHill")) {
                                if (body.getPosition().dst(actor.getPosition()) < 60) {
                                    if (body.getLinearVelocity().y > 10) {
                                        body.applyLinearImpulse(new Vector2(0, -10), body.getWorldCenter(), true);
                                    } else {
                                        body.applyLinearImpulse(new Vector2(0, 20), body.getWorldCenter(), true);
                                    }

                                } else {
                                    body.applyLinearImpulse(new Vector2(0, 3), body.getWorldCenter(), true);
                                }
                            }
                        }
                        // A NullPointerException in the target checks is printed, and the scan
                        // goes on with the next body.
                        try {
                            if (actor.getUserData() != null) {

                                //missionType 3:
                                if (missionType == 3) {


                                    // A new building is drawn for every body scanned. So in each
                                    // scan a given hangar, tower or helipad matches with a
                                    // one-in-four chance.
                                    int random = returnOneToFour();
                                    String landing = "";
                                    if (random == 1) {
                                        landing = "hanger1";
                                    }
                                    if (random == 2) {
                                        landing = "hanger2";
                                    }
                                    if (random == 3) {
                                        landing = "tower";
                                    }
                                    if (random == 4) {
                                        landing = "helipad";
                                    }

                                    if (actor.getUserData().equals(landing)) {

                                        if (body.getPosition().dst(actor.getPosition()) < 100) {

                                            floating = true;
                                            shoot(actor, 2);
                                            // Pushes left and up while shooting, away from the
                                            // direction the unit moves.
                                            body.applyLinearImpulse(new Vector2(-30, 10), body.getWorldCenter(), true);

                                        } else {
                                            floating = false;
                                        }

                                    }
                                }
                                //mission 1:
                                if (missionType == 1) {
                                    // The length guard keeps substring from throwing, and any tag
                                    // that starts with "chopper" matches.
                                    if (actor.getUserData().toString().length() >= 7) {
                                        if (actor.getUserData().toString().substring(0, 7).equals("chopper")) {

                                            if (body.getPosition().dst(actor.getPosition()) < 100) {

                                                floating = true;
                                                shoot(actor, 2);
                                                body.applyLinearImpulse(new Vector2(-30, 10), body.getWorldCenter(), true);

                                            } else {
                                                floating = false;
                                            }

                                        }
                                    }
                                }
                                // mission 2:
                                if (missionType == 2) {
                                    if (actor.getUserData().toString().length() >= 4) {
                                        if (actor.getUserData().toString().substring(0, 4).equals("tank")) {

                                            if (body.getPosition().dst(actor.getPosition()) < 100) {

                                                floating = true;
                                                shoot(actor, 2);
                                                body.applyLinearImpulse(new Vector2(-30, 10), body.getWorldCenter(), true);

                                            } else {
                                                floating = false;
                                            }

                                        }
                                    }
                                }
                            }

                        } catch (NullPointerException e) {
                            System.out.println(e);

                        }

                    }

                }

            }

        } else if (health <= 0) {

            // Dead: the impulse (20, -100) lands 2 box units right of the centre (200 pixels times
            // 0.01), so it adds spin, and freeing the rotation lets the body tumble. This repeats
            // on every call while health stays at 0 or below.
            body.applyLinearImpulse(new Vector2(20, -100), new Vector2(body.getWorldCenter().x + (200 * WORLD_TO_BOX),
                    body.getWorldCenter().y), true);
            body.setFixedRotation(false);

        }

    }

    /**
     * Per-step AI for a chopper moving left. typeOfAttack 1 hunts "body" and "homeUnit" tags, and
     * 2 hunts the airfield buildings with tags starting "H" and marks specialMission. Both fire
     * enemy bullets (type 1). Height keeping and the dead-state fall match homeUnitAttack.
     */
    public void attackChopper(int typeOfAttack) {

        if (health > 0) {

            if (typeOfAttack == 2) {

                specialMission = true;
            }
            if (body.getPosition().x < 0 || body.getPosition().x > WorldUpdate.sceenLength * WORLD_TO_BOX) {
                body.setTransform(MathUtils.clamp(body.getPosition().x, 0, WorldUpdate.sceenLength * WORLD_TO_BOX), body.getPosition().y, body.getAngle());
            }
            if (!floating) {

                // -50 each step, with the same ±10 correction as homeUnitAttack but mirrored.
                body.applyLinearImpulse(new Vector2(-50, 0), body.getWorldCenter(), true);
                if (body.getLinearVelocity().x < -10) {
                    body.applyLinearImpulse(new Vector2(50, 0), body.getWorldCenter(), true);
                }
                if (body.getLinearVelocity().x > 10) {
                    body.applyLinearImpulse(new Vector2(-50, 0), body.getWorldCenter(), true);
                }

            }

            Array<Body> bodies = new Array<Body>();

            if (WorldUpdate.world != null) {

                WorldUpdate.world.getBodies(bodies);
                for (int i = 0; i < bodies.size; i++) {

                    Body actor = bodies.get(i);
                    if (actor != null) {
                        if (actor.getUserData() != null) {

                            if (actor.getUserData().equals("ground") || actor.getUserData().equals("leftLowHill") || actor.getUserData().equals("leftHighHill")
                                    || actor.getUserData().equals("rightLowHill") || actor.getUserData().equals("levelGround") || actor.getUserData().equals("rightHighHill")) {
                                if (body.getPosition().dst(actor.getPosition()) < 60) {
                                    if (body.getLinearVelocity().y > 10) {
                                        body.applyLinearImpulse(new Vector2(0, -10), body.getWorldCenter(), true);
                                    } else {
                                        body.applyLinearImpulse(new Vector2(0, 20), body.getWorldCenter(), true);
                                    }

                                } else {
                                    body.applyLinearImpulse(new Vector2(0, 3), body.getWorldCenter(), true);
                                }
                            }
                        }
                        try {

                            if (actor.getUserData() != null) {

                                //typeOfAttack 1: attack bomber/transporter
                                if (typeOfAttack == 1) {
                                    if (actor.getUserData().equals("body")) {

                                        if (body.getPosition().dst(actor.getPosition()) < 100) {

                                            floating = true;

                                            shoot(actor, 1);

                                            // Pushes right and up while shooting, away from the
                                            // direction the chopper moves.
                                            body.applyLinearImpulse(new Vector2(30, 10), body.getWorldCenter(), true);

                                        } else {

                                            floating = false;
                                        }

                                    }

                                    if (actor.getUserData().toString().length() >= 8) {
                                        if (actor.getUserData().toString().substring(0, 8).equals("homeUnit")) {

                                            if (body.getPosition().dst(actor.getPosition()) < 100) {

                                                floating = true;
                                                shoot(actor, 1);

                                                body.applyLinearImpulse(new Vector2(30, 10), body.getWorldCenter(), true);

                                            } else {

                                                floating = false;
                                            }

                                        }
                                    }

                                }
                                // typeOfAttack 2: attack airport
                                if (typeOfAttack == 2) {

                                    // As in homeUnitAttack, the building is drawn again for each
                                    // body scanned.
                                    int random = returnOneToFour();
                                    String landing = "";
                                    if (random == 1) {
                                        landing = "Hhanger1";
                                    }
                                    if (random == 2) {
                                        landing = "Hhanger2";
                                    }
                                    if (random == 3) {
                                        landing = "Htower";
                                    }
                                    if (random == 4) {
                                        landing = "Hhelipad";
                                    }

                                    if (actor.getUserData().equals(landing)) {
                                        if (body.getPosition().dst(actor.getPosition()) < 100) {

                                            floating = true;

                                            shoot(actor, 1);

                                            body.applyLinearImpulse(new Vector2(30, 10), body.getWorldCenter(), true);

                                        } else {

                                            floating = false;
                                        }

                                    }
                                }

                            }
                        } catch (NullPointerException e) {
                            System.out.println(e);

                        }
                    }

                }

            }

        } else if (health <= 0) {

            body.applyLinearImpulse(new Vector2(20, -100), new Vector2(body.getWorldCenter().x + (200 * WORLD_TO_BOX),
                    body.getWorldCenter().y), true);
            body.setFixedRotation(false);

        }

    }

    /**
     * Maps Math.random(), which lies in [0, 1), onto 1 to 4 in equal quarters: 0.1 gives 1, 0.5
     * gives 2, 0.6 gives 3 and 0.9 gives 4. The default 0 is kept only if no branch matches, which
     * that range rules out.
     */
    private int returnOneToFour() {
        int randomNumber = 0;
        double random = Math.random();
        if (random <= 0.25) {
            randomNumber = 1;
        } else if (random <= 0.5) {
            randomNumber = 2;
        } else if (random <= 0.75) {
            randomNumber = 3;
        } else if (random <= 1) {
            randomNumber = 4;
        }
        return randomNumber;
    }

    /**
     * Fires one bullet body at enemy if the cooldown has passed, and returns whether it did. Type
     * 1 makes an enemy bullet and any other type a player bullet. The type picks the tag, the
     * collision filter, the list it joins and the particle file.
     */
    protected boolean shoot(Body enemy, int type) {

        boolean fired = false;

        // Cooldown in ms by wave: 2000 below wave 2 and 1500 from wave 2 on. At wave 5 both cuts
        // apply, giving 500.
        long attackSpeed = 2000;

        if (WorldUpdate.wave >= 2) {
            attackSpeed -= 500;
        }
        if (WorldUpdate.wave < 6 && WorldUpdate.wave > 4) {
            attackSpeed -= 1000;
        }

        if (System.currentTimeMillis() - shootStartTime > attackSpeed) {

            // The bullet starts at the shooter's position in box units.
            BodyDef bulletDef = new BodyDef();
            bulletDef.type = BodyDef.BodyType.DynamicBody;
            bulletDef.position.set(body.getPosition().x, body.getPosition().y);
            Body bullet = WorldUpdate.world.createBody(bulletDef);
            if (type == 1) {
                bullet.setUserData("enemyBullet");
            } else {
                bullet.setUserData("bullet");
            }
            // Bullet mode turns on continuous collision, so a fast bullet does not pass through
            // thin bodies between steps.
            bullet.setBullet(true);

            // create the shape polygon with dimensions
            PolygonShape bulletShape = new PolygonShape();
            float width = 30;
            float height = 30;
            // setAsBox takes half extents, so 30 pixels become 0.3 box units each way and the box
            // is 0.6 by 0.6.
            bulletShape.setAsBox(width * WORLD_TO_BOX, height * WORLD_TO_BOX);
            // create fixture definition
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = bulletShape;
            fixtureDef.density = 5f;
            fixtureDef.friction = 0.5f;
            fixtureDef.restitution = 0.01f;
            if (type == 1) {
                // Enemy bullets collide only with the ground, tractor, rock and home base
                // categories, and pass through everything else.
                fixtureDef.filter.categoryBits = WorldUpdate.ENEMY_BULLET;
                fixtureDef.filter.maskBits = (short) (WorldUpdate.GROUND | WorldUpdate.TRACTOR | WorldUpdate.ROCK | WorldUpdate.HOME_BASE);
            } else {
                // Player bullets collide only with the ground, enemy, rock and base categories.
                fixtureDef.filter.categoryBits = WorldUpdate.BULLET;
                fixtureDef.filter.maskBits = (short) (WorldUpdate.GROUND | WorldUpdate.ENEMY | WorldUpdate.ROCK | WorldUpdate.BASE);
            }

            Fixture fixture = bullet.createFixture(fixtureDef);
            // Box2D copies the shape into the fixture when it is created, so the shape can be
            // disposed at once.
            bulletShape.dispose();
            // The fixture's data is its creation time in ms. The impulse below is the vector to
            // the target scaled by 10000, so it grows with distance: an offset of (3, 4) gives
            // (30000, 40000).
            fixture.setUserData(System.currentTimeMillis());

            // fire the bullet towards the target
            bullet.applyLinearImpulse(enemy.getPosition().sub(body.getPosition()).scl(10000), bullet.getWorldCenter(), true);

            // add bullet to bullet array for drawing in WorldView
            if (type == 1) {
                WorldUpdate.enemyBullets.add(bullet);
            } else {
                WorldUpdate.bullets.add(bullet);
            }

            // The sound plays only while GameAudio.stopEngine is false.
            if (!GameAudio.stopEngine) {
                GameAudio.shoot();
            }

            // The cooldown restarts from the moment this shot fired.
            shootStartTime = System.currentTimeMillis();

            addParticleEmitter(type);

            fired = true;

        }
        return fired;
    }

    /**
     * Builds a continuous, additive particle emitter for a shot and adds it to the enemy or player
     * list in WorldView. For type 1 the file depends on wave: below 2, 2 to 3, and 4 to 5 each
     * have their own file, and from wave 6 no file is loaded. Any other type always uses
     * particle.txt.
     */
    public void addParticleEmitter(int type) {

        ParticleEmitter pe = new ParticleEmitter();
        BufferedReader reader = null;


        try {
            if (type == 1) {
                if (WorldUpdate.wave < 2) {
                    // 2024 is the reader's buffer size in characters.
                    pe.load(reader = Gdx.files.internal("data/particleEnemy.txt").reader(2024));
                }
                if (WorldUpdate.wave >= 2 && WorldUpdate.wave < 4) {
                    pe.load(reader = Gdx.files.internal("data/particle2.txt").reader(2024));
                }
                if (WorldUpdate.wave >= 4 && WorldUpdate.wave < 6) {
                    pe.load(reader = Gdx.files.internal("data/particle3.txt").reader(2024));
                }
            } else {
                pe.load(reader = Gdx.files.internal("data/particle.txt").reader(2024));
            }
        } catch (IOException e) {
            // After an IO error is printed, the emitter is still set up and added.
            System.out.println(e);
            e.printStackTrace();
        } finally {
            // Closes whichever reader was opened. closeQuietly ignores null, which covers the case
            // where no file was loaded.
            StreamUtils.closeQuietly(reader);
        }

        // The particles use the WorldView.ball sprite, with an X scale ranging from 70 to 200.
        pe.setSprites(Array.with(WorldView.ball));
        pe.getXScale().setHigh(200);
        pe.getXScale().setLow(70);
        pe.setAdditive(true);
        pe.setContinuous(true);
        startShootEmitter(pe);
        shootStarted = true;

        if (type == 1) {
            WorldView.enemyShootEmitters.add(pe);
        } else {
            WorldView.shootEmitters.add(pe);
        }

    }

    /**
     * Starts pe only while shootStarted is false, then sets the flag.
     */
    private void startShootEmitter(ParticleEmitter pe) {
        if (!shootStarted) {
            pe.start();
            shootStarted = true;

        }
    }

    /**
     * Makes a new Sprite from chopperRegion on every call, sized 2 × chopperWidth by 2 ×
     * chopperHeight and centred on the body. For example, at body x 4 the left edge is 400 -
     * chopperWidth pixels. The origin at the sprite's centre makes the rotation turn about the
     * body position.
     */
    public void drawChopper(SpriteBatch batch, TextureRegion chopperRegion) {

        enemySprite = new Sprite(chopperRegion);
        enemySprite.setBounds(body.getPosition().x * BOX_TO_WORLD - WorldUpdate.chopperWidth, body.getPosition().y * BOX_TO_WORLD
                - WorldUpdate.chopperHeight, WorldUpdate.chopperWidth * 2, WorldUpdate.chopperHeight * 2);
        enemySprite.setOrigin(WorldUpdate.chopperWidth, WorldUpdate.chopperHeight);
        enemySprite.setRotation((float) Math.toDegrees(body.getAngle()));
        if (specialMission) {
            // With specialMission set, the alpha is 0.
            enemySprite.setColor(255, 255, 255, 0);
        }
        enemySprite.draw(batch);

    }

    /**
     * Needs enemySprite, both wheel sprites and both wheel bodies set first. It moves the existing
     * sprites to the bodies' pixel positions and angles, and fixes the hull size at 885 by 334
     * pixels.
     */
    public void drawTanks(SpriteBatch batch) {

        enemySprite.setBounds(body.getPosition().x * BOX_TO_WORLD - (enemySprite.getWidth() / 2), body.getPosition().y * BOX_TO_WORLD
                - (enemySprite.getHeight() / 2), 885f, 334f);
        enemySprite.setOrigin(enemySprite.getWidth() / 2, enemySprite.getHeight() / 2);
        enemySprite.setRotation((float) Math.toDegrees(body.getAngle()));
        enemySprite.draw(batch);

        // draw wheels

        wheel1Sprite.setBounds(wheel1.getPosition().x * BOX_TO_WORLD - 130f, wheel1.getPosition().y * BOX_TO_WORLD - 130f,
                260f, 260f);
        // Wheels are 260 pixels square, offset by half that (130) so each centres on its wheel
        // body.
        wheel1Sprite.setOrigin(wheel1Sprite.getWidth() / 2, wheel1Sprite.getHeight() / 2);
        wheel1Sprite.setRotation((float) Math.toDegrees(wheel1.getAngle()));
        wheel1Sprite.draw(batch);
        wheel2Sprite.setBounds(wheel2.getPosition().x * BOX_TO_WORLD - 130f, wheel2.getPosition().y * BOX_TO_WORLD - 130f,
                260f, 260f);
        wheel2Sprite.setOrigin(wheel2Sprite.getWidth() / 2, wheel2Sprite.getHeight() / 2);
        wheel2Sprite.setRotation((float) Math.toDegrees(wheel2.getAngle()));
        wheel2Sprite.draw(batch);


    }

    /**
     * Marks the element destroyed; after this, addScore no longer counts.
     */
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
        }
    }

}
