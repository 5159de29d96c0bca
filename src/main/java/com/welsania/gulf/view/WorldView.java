/*
 * Renders one level and drives its per-frame game loop on top of the physics world, tractor
 * bodies, level data and bases that WorldUpdate holds. The constructor starts audio, loads
 * atlases, animations and particle emitters, builds the HUD, fits the camera to a 1280x720 virtual
 * view and bakes static scenery into two SpriteCaches. Each render() call first copies Box2D
 * positions (meters times 100) onto sprites and emitters. It then draws sky, back terrain, actors,
 * particles, front terrain and fog in that order. After drawing it reads touch and key input, runs
 * enemy and home-unit behaviour, steps the world and removes flagged bodies. endLevel() switches
 * to a LevelScreen, and dispose() sets a flag so the next render() frees what is left.
 */
package com.welsania.gulf.view;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.screens.LevelScreen;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * WorldView.java
 * Façade of the whole rendering part.
 */
public class WorldView extends WorldUpdate {

    /**
     * initialise variables
     */
    float stateTime = 0;
    /**
     * Box2D bodies live in meters and sprites in pixels. WORLD_TO_BOX (0.01) and BOX_TO_WORLD
     * (100) convert between them, so a body at x = 55 m draws at 5500.
     */
    private final float WORLD_TO_BOX = 0.01f;
    private static final float BOX_TO_WORLD = 100f;// x*world_to_box OR x*box_to_world
    /**
     * Pixels each bird moves per rendered frame, not per second, so bird speed follows the frame
     * rate.
     */
    private static final float BIRD_SPEED = 10f;
    /**
     * X positions in pixels of the ten birds of each colour. setSprites scatters them over the
     * level length, and drawBirds moves them by BIRD_SPEED on every frame.
     */
    float [] greenBirds = new float[10];
    float [] blueBirds = new float[10];
    float [] redBirds = new float[10];
    /**
     * Level length in pixels: each terrain segment is 2000 pixels wide, so 12 segments give 24000.
     * It must be set before setSprites and setSky, which spread birds and clouds over it.
     */
    int levelLength;
    /**
     * Virtual HUD space. isSpriteTouch maps screen touches into this 1280x720 grid, whatever the
     * real screen size is.
     */
    public static final int VIRTUAL_WIDTH = 1280;
    public static final int VIRTUAL_HEIGHT = 720;
    /**
     * Horizontal speed cap in meters per second that checkBodyPositions applies to the tractor
     * body.
     */
    private static final int SPEED_LIMIT = 30;
    /**
     * Frames per bird sprite sheet. setSprites splits each bird region into this many equal
     * columns.
     */
    private static final int BIRD_FRAMES = 3;
    /**
     * Set after render() has disposed and rebuilt both terrain caches once on the first frame.
     */
    boolean onlyOnce = false;
    Sprite[] effects = new Sprite[10];
    /**
     * Nine small helicopter sprites handed to the HUD.
     */
    Sprite[] homeUnits = new Sprite[9];
    /**
     * 100 cloud sprites, placed and sized at random by setSky and drawn behind the terrain.
     */
    Sprite[] cloudSprite = new Sprite[100];
    Sprite enemyBaseBackground,homeBaseBackground, homeUnitBackground, exitButton, star1, star2, star3, star4, star5, progress, progress2,complete, arrow, leftPedalOn, leftPedalOff,
            rightPedalOn, rightPedalOff,bodySprite, wheel1Sprite, wheel2Sprite, gunSprite, ramp, truck,  addonSprite, pickerTrailerSprite, wheelTrailerSprite, hay, m1, m2,m3, sky,fog, healthSprite, spawnSprite, repairSprite,
    cross, hbBase1, hbBase2, hbHelipad,hbTower,
    ebBase1, ebBase2, ebHelipad,ebTower;

    /**
     * Sized from level.numberOfRocks. setOtherObjectsParameters fills it in the order rock bodies
     * appear in the world, so the world must not hold more rock bodies than this length.
     */
    Sprite[] rocks;
    /**
     * Rebuilt on every frame by setPlants. Besides plantings it also holds the sprites for player
     * and enemy bullets and cut hay.
     */
    Array<Sprite> plants;
    Animation<TextureRegion> helicopterAnimation,homeHelicopterAnimation,greenBirdAnimation, blueBirdAnimation, redBirdAnimation;
    TextureAtlas atlas, atlasGame,atlasBase;
    Vector2 exhaustPosition, exhaustPos;
    TextureRegion currentHelicopterFrame,currentHomeHelicopterFrame,currentGreenBirdFrame, currentBlueBirdFrame, currentRedBirdFrame;
    /**
     * Handles returned by endCache for the back (terrain) and front (terrainFront) caches;
     * render() draws each cache by its handle.
     */
    int cacheID = 0;
    int cacheID2 = 0;
    private Game game;
    SpriteCache terrain, terrainFront;
    long lastPlant = 0;
    /**
     * Stops exhaustEmitter.start() from running again on every frame while a drive input is held,
     * since start() restarts the emitter.
     */
    boolean exhaustStarted = false;
    boolean shootStarted = false;
    /**
     * Set once the tractor passes the level end; drive inputs then no longer start the engine or
     * motors.
     */
    boolean stopEngine = false;
    /**
     * Makes countPickedPlants run only once when level 4 ends.
     */
    boolean finish = false;
    /**
     * Set by dispose(); the end of render() then frees the world, batch, HUD, atlases and particle
     * textures.
     */
    boolean destroyGame = false;
    /**
     * Set the first time destroyDestroyer is seen in render(). It turns off the aiming and pedal
     * touch branch and stops tractor.destroy() and the shake from repeating.
     */
    boolean destroyerDestroyed = false;
    boolean disposed = false;
    /**
     * Wall-clock milliseconds when the level started; passed to the HUD.
     */
    public long gameStartTime = 0;
    /**
     * Reused by setTerrain to collect the world's bodies.
     */
    Array<Body> bodies = new Array<Body>();
    float step = 2 / 70f;
    double currentTime = 0;
    double newTime = System.currentTimeMillis() / 1000.0;
    double frameTime = Math.min(newTime - currentTime, 0.25);
    /**
     * Aim angle in radians computed from the last aiming touch; moveCannon applies it to the addon
     * body.
     */
    float desiredAngle = 0f;
    /**
     * Set by endLevel before the screen switch.
     */
    boolean isAdNowShowing = false;


    /**
     * used in other actors
     */
    public static Sprite ball;
    /**
     * Static so other actors can trigger camera shake. The constructor replaces it, so each level
     * starts with a fresh instance.
     */
    public static Shake shake;
    /**
     * One emitter per live bullet, kept index-aligned with bullets (and enemyShootEmitters with
     * enemyBullets). render() and removeBullets pair them by index, so adding to or removing from
     * one array without the other shifts every later pairing.
     */
    public static Array<ParticleEmitter> shootEmitters = new Array<ParticleEmitter>();
    public static Array<ParticleEmitter> enemyShootEmitters = new Array<ParticleEmitter>();



    /**
     * Actors
     */
    private MovingElement tractor;
    /**
     * Heads-up display built at the end of setSprites; the touch handling reads and writes its
     * button and pedal flags.
     */
    HUD hud;
    SpriteBatch batch;
    /**
     * Orthographic camera. The viewport is fitted to the screen's aspect ratio and zoom is 10, so
     * one virtual pixel spans ten world pixels.
     */
    OrthographicCamera camera;

    /**
     * The explosion and base emitters are loaded once and re-fired with reset() at each new
     * position, while shot trails get a new emitter per shot in checkControls.
     */
    ParticleEmitter exhaustEmitter, shootEmitter, enemyShootEmitter,
            explosion1Emitter, explosion2Emitter, baseEmitter,enemyExplosion1Emitter,
            enemyExplosion2Emitter;



    /**
     *
     * @param g -- the application
     * @param copyTractor -- tractor player
     * @param startingLevel -- index of level to be played
     * @param hard -- level type, as Levels reads it
     * @param plantPositions -- plant positions
     */
    public WorldView(Game g, MovingElement copyTractor, int startingLevel, int hard, Array<Object> plantPositions){
        // The superclass constructor must run first: it supplies the level, world, bodies and
        // bases that everything below reads.
        super(startingLevel, hard, copyTractor);

        // These arrays and shake are static, so without this reset a new level would inherit
        // emitters and shake state from the previous WorldView.
        shootEmitters = new Array<ParticleEmitter>();
        enemyShootEmitters = new Array<ParticleEmitter>();
        shake = new Shake();
        gameStartTime = System.currentTimeMillis();
        // Keeps the Android back key from leaving the app, so render() can handle it through
        // endLevel(1).
        Gdx.input.setCatchBackKey(true);
        this.game = g;
        this.tractor = copyTractor;
        shootStarted = false;
        tractor.setBody(body);

        // sounds
        if(!GameAudio.loaded){
            // Audio is loaded once per process; the static loaded flag keeps later levels from
            // constructing GameAudio again.
            new GameAudio();
            GameAudio.loaded = true;
        }
        // A failure to start ambient sound is only logged, so the level still loads without it.
        try {
            GameAudio.stopEngine = false;
            GameAudio.playAmbient();
        }
        catch(Exception e) {
            System.out.println("GameAUDIO ERROR "+e);
        }
        // Computed before setSprites and setSky because both spread birds and clouds over
        // levelLength; with 0 they would all sit at x = 0.
        levelLength = level.terrain.length * 2000;

        GameAudio.startEngine();

        // sprites
        setSprites();
        // Runs after setSprites because it takes its sprites from atlasGame, which setSprites
        // loads.
        setSky();


        // Kept for endLevel(1), which returns to the level screen with levelStart - 1.
        levelStart = startingLevel;
        batch = new SpriteBatch();

        // set view
        camera = new OrthographicCamera();
        camera.update();

        // Fits the viewport height to the screen's shape while the width stays 1280. For a 4:3
        // screen, 1.333 / 1.778 = 0.75 and the height becomes 720 * 1.25 = 900; for 16:9 it stays
        // 720; for 2:1 the ratio is 1.125 and it becomes 630.
        float ratioVirtual = VIRTUAL_WIDTH / (float)VIRTUAL_HEIGHT;
        float ratioCurrent = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
        float resRatio = ratioCurrent / ratioVirtual;
        camera.viewportHeight = VIRTUAL_HEIGHT * (1 + (1 - resRatio));
        camera.viewportWidth = VIRTUAL_WIDTH;


        // Centers the view so that before the first follow the world origin sits at the lower left
        // corner.
        camera.position.set(camera.viewportWidth / 2f,camera.viewportHeight / 2f, 0f);

        camera.update();

        // set projection
        batch.setProjectionMatrix(camera.combined);

        // The zoom is set after the projection was handed to the batch; it takes effect at the
        // next camera.update() in render(), which shows ten times more world in each direction.
        camera.zoom  = 10;

        // ball is also the particle image for every explosion and shot emitter. Its texture and
        // the base particle texture are freed only in the destroyGame branch of render().
        Texture ballTexture =   new Texture(Gdx.files.internal("data/particle.png"));
        Texture baseTexture =   new Texture(Gdx.files.internal("data/part.png"));
        ball =  new Sprite(ballTexture);
        Sprite baseSprite = new Sprite(baseTexture);

        // emitters
        exhaustEmitter = new ParticleEmitter();
        shootEmitter = new ParticleEmitter();
        enemyShootEmitter = new ParticleEmitter();
        explosion1Emitter = new ParticleEmitter();
        explosion2Emitter = new ParticleEmitter();
        baseEmitter = new ParticleEmitter();
        enemyExplosion1Emitter = new ParticleEmitter();
        enemyExplosion2Emitter = new ParticleEmitter();
        // Each emitter definition is read through a 2024-character buffered reader. An IOException
        // is only logged, leaving the emitters that did not load empty.
        try {
            exhaustEmitter.load(Gdx.files.internal("data/exhaustTractor").reader(2024));
            // The trail definition depends on the gun type; for a type outside 1 to 3,
            // shootEmitter stays unloaded.
            switch(copyTractor.getGunType()){
                case 1: shootEmitter.load(Gdx.files.internal("data/particle2.txt").reader(2024));break;
                case 2: shootEmitter.load(Gdx.files.internal("data/particle3.txt").reader(2024));break;
                case 3: shootEmitter.load(Gdx.files.internal("data/particle.txt").reader(2024));break;
            }
            explosion1Emitter.load(Gdx.files.internal("data/emiter").reader(2024));
            explosion2Emitter.load(Gdx.files.internal("data/emiter1").reader(2024));
            baseEmitter.load(Gdx.files.internal("data/baseEmitter").reader(2024));
            enemyExplosion1Emitter.load(Gdx.files.internal("data/emiter2").reader(2024));
            enemyExplosion2Emitter.load(Gdx.files.internal("data/emiter3").reader(2024));

        }
        catch (IOException e) {
            System.out.println("PARTICLE EMIITER "+e);
            e.printStackTrace();
        }
        // The loaded definitions get their image here, so they use ball rather than whatever image
        // path they name.
        explosion1Emitter.setSprites(Array.with(ball));
        explosion2Emitter.setSprites(Array.with(ball));
        // allowCompletion marks these emitters finished, so they show nothing until a remove
        // method positions them and calls reset().
        explosion1Emitter.allowCompletion();
        explosion2Emitter.allowCompletion();
        enemyExplosion1Emitter.setSprites(Array.with(ball));
        enemyExplosion2Emitter.setSprites(Array.with(ball));
        enemyExplosion1Emitter.allowCompletion();
        enemyExplosion2Emitter.allowCompletion();
        exhaustEmitter.setSprites(Array.with(ball));
        // Exhaust is continuous: it keeps emitting until stopExhaust calls allowCompletion.
        exhaustEmitter.setContinuous(true);
        baseEmitter.setSprites(Array.with(baseSprite));
        baseEmitter.allowCompletion();

        // Both bases share this one emitter instance, so triggering it for one base moves it away
        // from the other.
        enemyBase.setBaseEmitter(baseEmitter);
        homeBase.setBaseEmitter(baseEmitter);



        // Scales particle size and speed up for the zoomed-out camera: enemy blasts by 20 and 15,
        // player blasts by 10 and 6, base effects by 30.
        resizeParticleEmitter(explosion1Emitter,10f);
        resizeParticleEmitter(explosion2Emitter,6f);
        resizeParticleEmitter(enemyExplosion1Emitter,20f);
        resizeParticleEmitter(enemyExplosion2Emitter,15f);
        resizeParticleEmitter(baseEmitter,30f);


        // handle keyboard/touch inputs
        input = new InputHandler(world, body, camera);
        // From here on libGDX sends key and touch events to the InputHandler, whose flags (isA,
        // isD, isTouch, ...) checkControls reads on each frame.
        Gdx.input.setInputProcessor(input);

        // set terrain
        setTerrain();
        // Empty branch; it has no effect.
        if(!isAdNowShowing) {
        }

    }

    /**
     * Multiplies the upper bounds of the emitter's X scale and velocity ranges by scale. setHigh
     * and setLow set both min and max to that one value, so the random spread inside each range is
     * dropped. Example: a velocity highMax of 5 with scale 10 gives a fixed high of 50.
     */
    private void resizeParticleEmitter(ParticleEmitter pe, float scale) {
        float scaling = pe.getXScale().getHighMax();
        pe.getXScale().setHigh(scaling * scale);
        scaling = pe.getXScale().getLowMax();
        pe.getXScale().setLow(scaling * scale);
        scaling = pe.getVelocity().getHighMax();
        pe.getVelocity().setHigh(scaling * scale);
        scaling = pe.getVelocity().getLowMax();
        pe.getVelocity().setLow(scaling * scale);
    }


    /**
     * Called on every frame while a drive input is held. The flag makes start() run only on the
     * first frame, so the emitter is not restarted on each frame.
     */
    private void startExhaust() {
        if(!exhaustStarted) {
            exhaustEmitter.start();
            exhaustStarted = true;
            exhaustEmitter.setContinuous(true);
        }
    }



    /**
     * Starts pe only while shootStarted is false, then sets it; only stopShooting or a new
     * WorldView clears the flag again.
     */
    private void startShootEmitter(ParticleEmitter pe) {
        if(!shootStarted) {
            pe.start();
            shootStarted = true;
        }
    }

    /**
     * Runs once per frame after drawing. It sets addonLimitReached when the addon joint nears its
     * lower limit and then caps horizontal speed.
     */
    private void checkBodyPositions(){
        if(level.level == 2 && level.type != 9) {
            // Compares in hundredths of a radian, rounded, with a margin of 15. For a limit of
            // -0.50 the threshold is -50 + 15 = -35, so a joint angle of -0.40 (-40) counts as
            // reached.
            if (Math.round(addonRevoluteJoint.getJointAngle() * 100) < Math.round((ADDON_MIN_LIMIT * 100) + 15)) {
                addonLimitReached = true;
                // The trailing semicolon ends this if with an empty statement, so it has no
                // effect.
                if(System.currentTimeMillis() - lastPlant > 100);
            }
        }

        // Clamps x velocity to plus or minus SPEED_LIMIT and keeps y. For example, 34 m/s becomes
        // 30 and -31 becomes -30.
        if(body.getLinearVelocity().x > SPEED_LIMIT || body.getLinearVelocity().x < -SPEED_LIMIT){
            if(body.getLinearVelocity().x > SPEED_LIMIT) {
                body.setLinearVelocity(SPEED_LIMIT, body.getLinearVelocity().y);
            }
        }
        if(body.getLinearVelocity().x < -SPEED_LIMIT){
            body.setLinearVelocity(-SPEED_LIMIT, body.getLinearVelocity().y);
        }
    }

    /**
     * allowCompletion lets particles already in flight fade out. Clearing the flag lets the next
     * drive input call start() again.
     */
    private void stopExhaust() {
        exhaustEmitter.allowCompletion();
        exhaustStarted = false;
    }

    /**
     * Ends the emitter's emission and clears shootStarted so startShootEmitter will start the next
     * emitter it gets.
     */
    private void stopShooting(ParticleEmitter pe) {
        pe.allowCompletion();
        shootStarted = false;
    }



    /**
     * Method checkControls()
     * Method to check controls
     */
    protected void checkControls()
    {
        // Counts pointers found touching so far in the loop below; a second finger is what allows
        // aiming while a pedal is held.
        int numberOfFingers = 0;
        if(input != null) {

            // Key branches form one else-if chain, so A wins over D, S and W when several are
            // held. A drives only the rear motor forward and turns off the front motor; D drives
            // the rear in reverse.
            if (input.isA)
            {
                if(!stopEngine) {
                    startExhaust();
                    rearWheelRevoluteJoint.setMotorSpeed(100f);
                    frontWheelRevoluteJoint.enableMotor(false);
                    GameAudio.setEngineHigh();
                }

            }
            else if (input.isD)
            {
                if(!stopEngine) {
                    GameAudio.setEngineHigh();
                    startExhaust();
                    rearWheelRevoluteJoint.setMotorSpeed(-100f);
                }

            }
            else if (input.isS && (level.addonType == 1 || level.addonType == 2 || level.addonType == 4 || level.addonType == 0))
            {
                addonRevoluteJoint.setMotorSpeed(1);
            }
            else if (input.isW && (level.addonType == 1 || level.addonType == 2 || level.addonType == 4 || level.addonType == 0))
            {
                addonRevoluteJoint.setMotorSpeed(-1);
            }
            else if (!input.isTouch) {
                if(level.addonType == 0 || level.addonType == 2 || level.addonType == 4)
                    addonRevoluteJoint.setMotorSpeed(0);
                stopExhaust();
                GameAudio.setEngineLow();
                rearWheelRevoluteJoint.setMotorSpeed(0);
                frontWheelRevoluteJoint.setMotorSpeed(0);
            }
            // Touch handling runs only while the tractor still exists; after destroyerDestroyed
            // the branch further down only offers the continue arrow.
            if(input.isTouch &&  !destroyerDestroyed )
            {

                // Checks up to 20 pointers, the same limit the hit-test helpers use.
                for (int i = 0; i < 20; i++)
                {
                    if (Gdx.input.isTouched(i))
                    {
                        // Counted before the checks below, so on the second touched pointer this
                        // is already 2.
                        numberOfFingers ++;
                        // Touches on the base's spawn or health circles go to the else branch and
                        // neither aim nor work the pedals.
                        if(!isInGameSpriteTouch(spawnSprite) && !isInGameSpriteTouch(healthSprite)){

                            int iX = Gdx.input.getX(i);
                            int iY = Gdx.input.getY(i);
                            int width = Gdx.graphics.getWidth();
                            int height = Gdx.graphics.getHeight();
                            float x = iX;
                            // Flips y because screen touch coordinates grow downward while virtual
                            // HUD coordinates grow upward.
                            float y = height - iY;
                            float virtualX = VIRTUAL_WIDTH * (x / (float)width);
                            float virtualY = VIRTUAL_HEIGHT * (y / (float) height);

                            // Aims and fires when the touch is on no pedal or exit button and no
                            // mission menu is open. It also fires when a pedal is held but a
                            // second finger is down, so the player can drive and shoot at once.
                            if ((!isSpriteTouch(leftPedalOff) && !isSpriteTouch(rightPedalOff) && !hud.showButtons && !isSpriteTouch(exitButton)) || (isSpriteTouch(leftPedalOff) || isSpriteTouch(rightPedalOff)) && !hud.showButtons && numberOfFingers > 1) {
                                Vector3 touch = new Vector3();
                                // unproject turns the pointer's screen position into world pixels
                                // using the zoomed, moving camera.
                                camera.unproject(touch.set(Gdx.input.getX(i), Gdx.input.getY(i), 0));
                                Vector2 target = new Vector2(touch.x, touch.y);
                                // World pixels to meters; subtracting the addon position gives the
                                // direction from the gun to the touch.
                                target.scl(WORLD_TO_BOX);
                                target.sub(addon.getPosition());
                                target.nor();
                                Vector2 from = addon.getPosition();
                                // Vector2.angle() returns degrees from 0 to 360. A touch straight
                                // above the gun gives (0, 1), 90 degrees, so desiredAngle is about
                                // 1.571 radians.
                                desiredAngle = (float) Math.toRadians(target.angle());
                                touchPos = desiredAngle;


                                // The gun is turned before shoot() so that the shot leaves along
                                // the new aim.
                                moveCannon();
                                if(shoot()) {


                                    // Each shot gets its own trail emitter, loaded from the
                                    // definition for the tractor's gun type.
                                    ParticleEmitter pe = new ParticleEmitter();
                                    BufferedReader reader = null;
                                    try {
                                        // reader is assigned inside each case so the finally block
                                        // can close it. For a gun type outside 1 to 3 it stays
                                        // null, which closeQuietly ignores.
                                        switch(tractor.getGunType()){
                                            case 1: pe.load(reader = Gdx.files.internal("data/particle2.txt").reader(2024));break;
                                            case 2: pe.load(reader = Gdx.files.internal("data/particle3.txt").reader(2024));break;
                                            case 3: pe.load(reader = Gdx.files.internal("data/particle.txt").reader(2024));break;
                                        }

                                    }

                                    catch (IOException e) {
                                        System.out.println(e);
                                        e.printStackTrace();
                                    }
                                    finally {
                                        // Closes the reader on both success and IOException.
                                        StreamUtils.closeQuietly(reader);
                                    }

                                    pe.setSprites(Array.with(ball));
                                    // Replaces the loaded particle size with a fixed 70 to 200
                                    // range sized for the zoomed camera.
                                    pe.getXScale().setHigh(200f);
                                    pe.getXScale().setLow(70f);
                                    pe.setAdditive(true);
                                    pe.setContinuous(true);

                                    // Added after starting, at the end of shootEmitters, to stay
                                    // index-aligned with the bullet list.
                                    startShootEmitter(pe);
                                    shootEmitters.add(pe);
                                    // Each shot adds 50 noise, capped at 100: 80 becomes 130 and
                                    // is cut back to 100.
                                    noiseLevel += 50;
                                    if (noiseLevel > 100) {
                                        noiseLevel = 100;
                                    }

                                }

                            }

                            // Left pedal drives both wheel motors at -100 and right pedal at +100.
                            // hud.left and hud.right tell the HUD which pedal image to draw.
                            if (isSpriteTouch(leftPedalOff))
                            {
                                if(!stopEngine) {
                                    startExhaust();
                                    GameAudio.setEngineHigh();
                                    rearWheelRevoluteJoint.setMotorSpeed(-100f);
                                    frontWheelRevoluteJoint.setMotorSpeed(-100f);
                                    hud.left = true;
                                }
                            }
                            else hud.left = false;
                            if( isSpriteTouch(rightPedalOff))
                            {
                                if(!stopEngine) {
                                    startExhaust();
                                    GameAudio.setEngineHigh();
                                    rearWheelRevoluteJoint.setMotorSpeed(100f);
                                    frontWheelRevoluteJoint.setMotorSpeed(100f);

                                    hud.right = true;
                                }
                            }
                            else hud.right = false;
                            // The three mission buttons unpause the game. The pressed flags make
                            // the plop sound play only on the first frame of a press.
                            if(hud.showButtons) {
                                if(isSpriteTouch(m1)) {
                                    pause = false;
                                    // Plop plays only when this button was not already marked
                                    // pressed.
                                    if(!hud.m1Pressed) {
                                        GameAudio.plop();
                                    }
                                    hud.m1Pressed = true;
                                }
                                if(isSpriteTouch(m2)) {
                                    pause = false;
                                    if(!hud.m2Pressed) {
                                        GameAudio.plop();
                                    }
                                    hud.m2Pressed = true;
                                }
                                if(isSpriteTouch(m3)) {
                                    pause = false;
                                    if(!hud.m3Pressed) {
                                        GameAudio.plop();
                                    }
                                    hud.m3Pressed = true;
                                }

                            }

                        }
                        else {
                            // The spawn circle opens the mission buttons only when the home base
                            // currently offers them and they are not already open; opening them
                            // also adds 50 noise.
                            if (isInGameSpriteTouch(spawnSprite) && !hud.showButtons && homeBase.showingButtons) {
                                GameAudio.plop();
                                hud.showButtons = true;
                                noiseLevel += 50;
                            }
                            // Requests a heal through the static HUD flag; triggerHealing acts on
                            // it later in the same frame.
                            if (isInGameSpriteTouch(healthSprite) && !homeBase.heal && !HUD.triggerHealing) {
                                GameAudio.plop();
                                HUD.triggerHealing = true;

                            }
                        }
                    }
                }

                // Saves the score and leaves with type 1, which returns to the level screen.
                if(isSpriteTouch(exitButton)) {
                    hud.saveScore();
                    endLevel(1);
                }
            }

            else if(input.isTouch && destroyDestroyer) {
                // After the tractor is destroyed, tapping the arrow saves the score and leaves
                // with type 0.
                if(isSpriteTouch(arrow)) {
                    hud.saveScore();
                    endLevel(0);
                }
            }
            else {
                // No touch at all, so neither pedal is drawn as pressed.
                hud.left = false;
                hud.right = false;
            }



        }
    }

    /**
     * Acts on a spawn request from the HUD. homeBase.spawnChopper blocks repeats: further requests
     * are ignored while it stays true.
     */
    public void triggerSpawn() {
        if(hud.triggerSpawn && !homeBase.spawnChopper) {
            spawnHomeChopper(hud.spawnMission);
            GameAudio.playAffirmative();
            homeBase.spawnChopper = true;
            hud.triggerSpawn = false;
        }
    }
    /**
     * Adds 20 health, capped at 100: 90 becomes 110 and is cut back to 100. homeBase.heal blocks
     * another heal while it stays true.
     */
    public void triggerHealing() {
        if(HUD.triggerHealing && !homeBase.heal) {
            // Health is raised first and only then capped, so any value above 100 ends up at
            // exactly 100.
            tractor.setHealth(tractor.getHealth() + 20);
            if(tractor.getHealth() > 100) {
                tractor.setHealth(100);
            }
            homeBase.heal = true;

        }
    }
    /**
     * Points the exhaust along the gun's rotation: low angle = gun angle, high angle random within
     * 45 degrees either side. For a gun at 30 degrees the high range is -15 to 75.
     */
    public void startExhaustRotation() {
        float angle = gunSprite.getRotation();
        exhaustEmitter.getAngle().setLow(angle);
        exhaustEmitter.getAngle().setHighMin(angle-45f);
        exhaustEmitter.getAngle().setHighMax(angle+45f);

    }

    /**
     * Loads the three atlases and creates every sprite and animation. It must run after the
     * superclass has set tractor, level and both bases, and it builds the HUD last because the HUD
     * takes most of these sprites.
     */
    private void setSprites() {
        // Screens at least 900 pixels wide get the full-size atlases; narrower ones get the
        // smaller "_s" sets.
        if(Gdx.graphics.getWidth() >= 900)
            atlas=   new TextureAtlas("data/destroyer.txt");
        else
            atlas=   new TextureAtlas("data/destroyer_s.txt");
        if(Gdx.graphics.getWidth() >= 900)
            atlasGame=   new TextureAtlas("data/destroyerGame.txt");
        else
            atlasGame=   new TextureAtlas("data/destroyerGame_s.txt");

        if(Gdx.graphics.getWidth() >= 900)
            atlasBase =   new TextureAtlas("data/destroyerBase.txt");
        else
            atlasBase =   new TextureAtlas("data/base_s.txt");

        // createSprite returns a new Sprite on each call, so sprites made from the same region can
        // be placed independently.
        bodySprite = atlas.createSprite("body");

        // Both wheels use the same tyre picture, chosen by wheel type; any type other than 2 or 3
        // falls back to "tyre".
        switch(tractor.getWheelType()) {
            case 1: wheel1Sprite = atlas.createSprite("tyre");
                wheel2Sprite = atlas.createSprite("tyre");
                break;
            case 2: wheel1Sprite = atlas.createSprite("tyre2");
                wheel2Sprite = atlas.createSprite("tyre2");
                break;
            case 3: wheel1Sprite = atlas.createSprite("tyre3");
                wheel2Sprite = atlas.createSprite("tyre3");
                break;
            default:
                wheel1Sprite = atlas.createSprite("tyre");
                wheel2Sprite = atlas.createSprite("tyre");
                break;
        }

        // The gun image follows the gun type, with gun1 for any unknown type.
        switch(tractor.getGunType()) {
            case 1: gunSprite = atlas.createSprite("gun1");
                break;
            case 2: gunSprite = atlas.createSprite("gun2");
                break;
            case 3: gunSprite = atlas.createSprite("gun3");
                break;
            default: gunSprite = atlas.createSprite("gun1");
                break;
        }
        // addonSprite stays null for an addon type outside 1 to 4; render() only draws it when it
        // is set.
        if(level.addonType == 1) {
            addonSprite = atlasGame.createSprite("seeder");
        }
        if(level.addonType == 2) {
            addonSprite = atlasGame.createSprite("cutter");
        }
        // Only addon type 3 creates the trailer gear, trailer wheel and hay sprites. render()
        // draws them on level 4 outside type 9, so that level must use this addon.
        if(level.addonType == 3) {
            addonSprite = atlasGame.createSprite("trailer");
            pickerTrailerSprite = atlasGame.createSprite("gear");
            wheelTrailerSprite = atlas.createSprite("tyre3");
            hay = atlasGame.createSprite("hay2");
        }
        if(level.addonType == 4) {
            addonSprite = atlasGame.createSprite("plow");
        }


        // One stone sprite per rock the level declares; setOtherObjectsParameters places them on
        // each frame.
        rocks = new Sprite[level.numberOfRocks];

        for (int i = 0; i < rocks.length; i++) {
            rocks[i] = atlasGame.createSprite("stone");
        }

        leftPedalOn = atlasGame.createSprite("pedalon");
        rightPedalOn = atlasGame.createSprite("pedalon");
        // The right pedals reuse the left pedal images mirrored horizontally.
        rightPedalOn.flip(true, false);
        leftPedalOff = atlasGame.createSprite("pedaloff");
        rightPedalOff = atlasGame.createSprite("pedaloff");
        rightPedalOff.flip(true, false);
        exitButton = atlasGame.createSprite("exit");
        complete = atlasGame.createSprite("complete");
        star1 = atlasGame.createSprite("star");
        star2 = atlasGame.createSprite("star");
        star3 = atlasGame.createSprite("star");
        star4 = atlasGame.createSprite("star");
        star5 = atlasGame.createSprite("star");
        arrow = atlasGame.createSprite("arrow");
        progress = atlasGame.createSprite("progress");
        progress2 = atlasGame.createSprite("sky");
        m1 = atlasGame.createSprite("m1");
        m2 = atlasGame.createSprite("m2");
        m3 = atlasGame.createSprite("m3");
        homeUnitBackground = atlasGame.createSprite("homeunits");
        enemyBaseBackground = atlasGame.createSprite("enemybase");
        homeBaseBackground = atlasGame.createSprite("homebase");
        cross = atlasGame.createSprite("cross");

        // Each base receives its own set of hangar, tower and helipad sprites in their damage
        // stages.
        enemyBase.setHanger1Sprite(atlasBase.createSprite("hanger1"));
        enemyBase.setHanger11Sprite(atlasBase.createSprite("hanger11"));
        enemyBase.setHanger12Sprite(atlasBase.createSprite("hanger12"));
        enemyBase.setHanger13Sprite(atlasBase.createSprite("hanger13"));
        enemyBase.setHanger14Sprite(atlasBase.createSprite("hanger14"));
        enemyBase.setHanger2Sprite(atlasBase.createSprite("hanger2"));
        enemyBase.setHanger21Sprite(atlasBase.createSprite("hanger21"));
        enemyBase.setHanger22Sprite(atlasBase.createSprite("hanger22"));
        enemyBase.setHanger23Sprite(atlasBase.createSprite("hanger23"));
        enemyBase.setHanger24Sprite(atlasBase.createSprite("hanger24"));
        enemyBase.setTowerSprite(atlasBase.createSprite("tower"));
        enemyBase.setTower1Sprite(atlasBase.createSprite("tower1"));
        enemyBase.setTower2Sprite(atlasBase.createSprite("tower2"));
        enemyBase.setTower3Sprite(atlasBase.createSprite("tower3"));
        enemyBase.setTower4Sprite(atlasBase.createSprite("tower4"));
        enemyBase.setHelipadSprite(atlasBase.createSprite("helipad"));
        enemyBase.setHelipad1Sprite(atlasBase.createSprite("helipad1"));
        enemyBase.setHelipad2Sprite(atlasBase.createSprite("helipad2"));
        enemyBase.setHelipad3Sprite(atlasBase.createSprite("helipad3"));
        enemyBase.setHelipad4Sprite(atlasBase.createSprite("helipad4"));

        // The home base gets the same regions as new sprite instances, so the two bases never
        // share sprite state.
        homeBase.setHanger1Sprite(atlasBase.createSprite("hanger1"));
        homeBase.setHanger11Sprite(atlasBase.createSprite("hanger11"));
        homeBase.setHanger12Sprite(atlasBase.createSprite("hanger12"));
        homeBase.setHanger13Sprite(atlasBase.createSprite("hanger13"));
        homeBase.setHanger14Sprite(atlasBase.createSprite("hanger14"));
        homeBase.setHanger2Sprite(atlasBase.createSprite("hanger2"));
        homeBase.setHanger21Sprite(atlasBase.createSprite("hanger21"));
        homeBase.setHanger22Sprite(atlasBase.createSprite("hanger22"));
        homeBase.setHanger23Sprite(atlasBase.createSprite("hanger23"));
        homeBase.setHanger24Sprite(atlasBase.createSprite("hanger24"));
        homeBase.setTowerSprite(atlasBase.createSprite("tower"));
        homeBase.setTower1Sprite(atlasBase.createSprite("tower1"));
        homeBase.setTower2Sprite(atlasBase.createSprite("tower2"));
        homeBase.setTower3Sprite(atlasBase.createSprite("tower3"));
        homeBase.setTower4Sprite(atlasBase.createSprite("tower4"));
        homeBase.setHelipadSprite(atlasBase.createSprite("helipad"));
        homeBase.setHelipad1Sprite(atlasBase.createSprite("helipad1"));
        homeBase.setHelipad2Sprite(atlasBase.createSprite("helipad2"));
        homeBase.setHelipad3Sprite(atlasBase.createSprite("helipad3"));
        homeBase.setHelipad4Sprite(atlasBase.createSprite("helipad4"));

        // Small base icons for the HUD.
        hbBase1 = atlasBase.createSprite("hanger1m");
        hbBase2 = atlasBase.createSprite("hanger2m");
        hbTower = atlasBase.createSprite("tower");
        hbHelipad = atlasBase.createSprite("helipad");
        ebBase1 = atlasBase.createSprite("hanger1m");
        ebBase2 = atlasBase.createSprite("hanger2m");
        ebTower = atlasBase.createSprite("tower");
        ebHelipad = atlasBase.createSprite("helipad");

        // healthSprite and spawnSprite become the base's circle sprites and are also hit-tested in
        // world coordinates by isInGameSpriteTouch. The bounds the base gives them therefore
        // define the tap areas.
        repairSprite = atlasBase.createSprite("float");
        healthSprite = atlasBase.createSprite("float");
        spawnSprite = atlasBase.createSprite("float");

        homeBase.setCircleSprite(healthSprite);
        homeBase.setCircle2Sprite(spawnSprite);
        homeBase.setCircle3Sprite(repairSprite);

        homeBase.setRepairSprite(atlasBase.createSprite("repair"));
        homeBase.setHealthSprite(atlasBase.createSprite("health"));
        homeBase.setSpawnSprite(atlasBase.createSprite("spawn"));

        // Effect sprites for the base parts and the home base repair effect.
        enemyBase.setB1Sprite(atlasGame.createSprite("effect"));
        enemyBase.setB2Sprite(atlasGame.createSprite("effect"));
        enemyBase.setHsprite(atlasGame.createSprite("effect"));
        enemyBase.setTsprite(atlasGame.createSprite("effect"));
        homeBase.setRepairEffect(atlasGame.createSprite("effect"));

        TextureAtlas.AtlasRegion img;

        // The helicopter sheet is one row of four equal frames: a 400-pixel-wide region gives four
        // 100-pixel frames.
        img = atlasGame.findRegion("helicopter");
        // split returns rows by columns; the loop copies row 0, columns 0 to 3, into the
        // one-dimensional array the Animation needs.
        TextureRegion[][] tmp = img.split(img.getRegionWidth() / 4, img.getRegionHeight() );
        // Place the regions into a 1D array in the correct order, starting from the top
        // left, going across first. The Animation constructor requires a 1D array.
        TextureRegion[] walkFrames = new TextureRegion[4];
        int index = 0;
        for (int i = 0; i < 1; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                walkFrames[index++] = tmp[i][j];
            }
        }
        // 0.003 seconds per frame; render() loops it with stateTime.
        helicopterAnimation = new Animation(0.003f, walkFrames);

        img = atlasGame.findRegion("helicopterH");
        tmp = img.split(img.getRegionWidth() / 4, img.getRegionHeight() );
        walkFrames = new TextureRegion[4];
        index = 0;
        for (int i = 0; i < 1; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                walkFrames[index++] = tmp[i][j];
            }
        }
        homeHelicopterAnimation = new Animation(0.003f, walkFrames);


        img = atlasGame.findRegion("birdGreen");
        // Bird sheets hold three frames in one row, split the same way as the helicopter.
        tmp = img.split(img.getRegionWidth() / 3, img.getRegionHeight() );
        // Place the regions into a 1D array in the correct order, starting from the top
        // left, going across first. The Animation constructor requires a 1D array.
        walkFrames = new TextureRegion[BIRD_FRAMES];
        index = 0;
        for (int i = 0; i < 1; i++)
        {
            for (int j = 0; j < BIRD_FRAMES; j++)
            {
                walkFrames[index++] = tmp[i][j];
            }
        }
        // Green birds flap at 0.08 s per frame, blue and red at 0.1 s.
        greenBirdAnimation = new Animation(0.08f, walkFrames);

        img = atlasGame.findRegion("birdBlue");
        tmp = img.split(img.getRegionWidth() / 3, img.getRegionHeight() );
        // Place the regions into a 1D array in the correct order, starting from the top
        // left, going across first. The Animation constructor requires a 1D array.
        walkFrames = new TextureRegion[BIRD_FRAMES];
        index = 0;
        for (int i = 0; i < 1; i++)
        {
            for (int j = 0; j < BIRD_FRAMES; j++)
            {
                walkFrames[index++] = tmp[i][j];
            }
        }
        blueBirdAnimation = new Animation(0.1f, walkFrames);

        img = atlasGame.findRegion("birdRed");
        tmp = img.split(img.getRegionWidth() / 3, img.getRegionHeight() );
        // Place the regions into a 1D array in the correct order, starting from the top
        // left, going across first. The Animation constructor requires a 1D array.
        walkFrames = new TextureRegion[BIRD_FRAMES];
        index = 0;
        for (int i = 0; i < 1; i++)
        {
            for (int j = 0; j < BIRD_FRAMES; j++)
            {
                walkFrames[index++] = tmp[i][j];
            }
        }
        redBirdAnimation = new Animation(0.1f, walkFrames);

        // Each bird starts at a random x in [0, levelLength).
        for(int i = 0; i < greenBirds.length; i++) {
            greenBirds[i] = (float) (levelLength * Math.random());
        }
        for(int i = 0; i < blueBirds.length; i++) {
            blueBirds[i] = (float) (levelLength * Math.random());
        }
        for(int i = 0; i < redBirds.length; i++) {
            redBirds[i] = (float) (levelLength * Math.random());
        }
        // Nine copies of the small helicopter image handed to the HUD.
        for(int i = 0; i < homeUnits.length; i++) {
            homeUnits[i] = atlasGame.createSprite("helicopterM");
        }

        // Built last because it needs the sprites above, both bases and the world.
        hud = new HUD(gameStartTime, level, level.level, tractor, world, exitButton, star1, star2, star3, star4, star5, arrow, progress, progress2, leftPedalOn, leftPedalOff, rightPedalOn, rightPedalOff, m1, m2, m3, homeUnits, homeUnitBackground, homeBaseBackground, enemyBaseBackground, cross, hbBase1, hbBase2, hbHelipad,hbTower, ebBase1, ebBase2, ebHelipad,ebTower, enemyBase, homeBase);

    }


    /**
     * create new SpriteCache
     * -- add each sprite from atlas with it's coordinates
     * terrain = rendered in 1st place
     * terrainFront = rendered after the game objects
    */


    private void setTerrain() {
        // Both caches are open at the same time; each scenery body is added to the back cache or,
        // for "tree2", the front cache, chosen by its string user data.
        terrain = new SpriteCache();
        terrain.beginCache();


        // terrainFront is drawn after the actors, so its trees cover the tractor.
        terrainFront = new SpriteCache();
        terrainFront.beginCache();

        // Fills the reused bodies array with every body in the world.
        world.getBodies(bodies);

        // Hills go into the cache first, so trees added in later loops draw over them.
        for(Body b: bodies) {
            if (b.getUserData() != null && b.getUserData().equals("hill")) {
                // Centered on the body with a size of twice hillSizeX by twice hillSizeY.
                terrain.add(atlasGame.findRegion("hills"), b.getPosition().x * BOX_TO_WORLD - hillSizeX, b.getPosition().y * BOX_TO_WORLD - hillSizeY, hillSizeX * 2, hillSizeY * 2);
            }
        }

        for(Body b: bodies) {
            if (b.getUserData() != null) {
                if (b.getUserData().equals("treeA")) {
                    terrain.add(atlasGame.findRegion("tree"), b.getPosition().x * BOX_TO_WORLD - treeSize / 2, b.getPosition().y * BOX_TO_WORLD - treeSize / 2, treeSize, treeSize);
                }
                if (b.getUserData().equals("treeB")) {
                    terrain.add(atlasGame.findRegion("tree3"), b.getPosition().x * BOX_TO_WORLD - treeSize / 2, b.getPosition().y * BOX_TO_WORLD - treeSize / 2, treeSize, treeSize);
                }
            }
        }

        // Front trees get a random scale from 1 to 2. The offset still uses the unscaled half
        // size, so bigger trees grow up and right: at treeSize2 400 and ratio 1.5 the tree is 600
        // wide with its left edge 200 left of the body.
        for(Body b: bodies) {
            if (b.getUserData() != null && b.getUserData().equals("tree2")) {
                // Math.random() is in [0, 1), so ratio is in [1, 2).
                float ratio = (float) (1 + Math.random()); // between 1 and 2 times bigger
                // Sizes are cast to int, dropping any fraction of a pixel.
                terrainFront.add(atlasGame.findRegion("tree2"), b.getPosition().x * BOX_TO_WORLD - treeSize2 / 2, b.getPosition().y * BOX_TO_WORLD - treeSize2 / 2, (int) (treeSize2 * ratio), (int) (treeSize2 * ratio));
            }
        }
        // Ground pieces are 2000 pixels wide, matching the segment length behind levelLength.
        // "Right" pieces and fills are shifted down by their height so their top edge meets the
        // body position.
        for(Body b: bodies) {
            if (b.getUserData() != null) {
                if (b.getUserData().equals("leftLowHill")) {
                    terrain.add(atlasGame.findRegion("leftlow"), b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD, 2000, 500);
                }
                if (b.getUserData().equals("rightLowHill")) {
                    terrain.add(atlasGame.findRegion("rightlow"), b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD - 500, 2000, 500);
                }
                if (b.getUserData().equals("leftHighHill")) {
                    terrain.add(atlasGame.findRegion("lefthigh"), b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD, 2000, 800);
                }
                if (b.getUserData().equals("rightHighHill")) {
                    terrain.add(atlasGame.findRegion("righthigh"), b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD - 800, 2000, 800);
                }
                if (b.getUserData().equals("fill")) {
                    terrain.add(atlasGame.findRegion("fill"), b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD - 500, 2000, 2000);
                }
                if (b.getUserData().equals("leftFill")) {
                    terrain.add(atlasGame.findRegion("flatleft"), b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD, 2000, 500);
                }
                if (b.getUserData().equals("rightFill")) {
                    terrain.add(atlasGame.findRegion("flatright"), b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD - 500, 2000, 500);
                }
                if (b.getUserData().equals("levelGround")) {
                    terrain.add(atlasGame.findRegion("flat"), b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD - 500, 2000, 500);
                }
                if (b.getUserData().equals("barn")) {
                    // The barn is centered on its body.
                    terrain.add(atlasGame.findRegion("barn"), b.getPosition().x * BOX_TO_WORLD - barnWidth/2, b.getPosition().y * BOX_TO_WORLD - barnHeight/2, barnWidth, barnHeight);
                }
                // Only the ramp is positioned as a sprite rather than cached.
                if (b.getUserData().equals("ramp")) {
                    ramp.setBounds(b.getPosition().x * BOX_TO_WORLD, b.getPosition().y * BOX_TO_WORLD, rampWidth, rampHeight);
                }
            }
        }
        // endCache closes each cache and returns the handle that draw() needs.
        cacheID = terrain.endCache();
        cacheID2 = terrainFront.endCache();
        // The caches get the current camera projection; render() also sets it again before each
        // draw.
        terrain.setProjectionMatrix(camera.combined); // set camera for cache
        terrainFront.setProjectionMatrix(camera.combined);
    }


    /**
     * set the sky according to the level
     */
    private void setSky() {

        // Sky picture by level type; type 9 picks by level number 1 to 4. Any other type or number
        // leaves sky null, and setBounds below would then throw.
        if(level.type == 1) {
            sky = atlasGame.createSprite("sky");
        }
        if(level.type == 2) {
            sky = atlasGame.createSprite("sky2");
        }
        if(level.type == 3) {
            sky = atlasGame.createSprite("sky3");
        }
        // Type 9 picks the sky by level number instead of by type.
        if(level.type == 9) {
            switch(level.level) {
                case 1:	 sky = atlasGame.createSprite("sky");
                    break;
                case 2:	 sky = atlasGame.createSprite("sky2");
                    break;
                case 3:	 sky = atlasGame.createSprite("sky3");
                    break;
                case 4:	 sky = atlasGame.createSprite("sky4");
                    break;
            }
        }

        // A fixed, very large backdrop starting left of and below the level.
        sky.setBounds(-2000, -3000, 600000, 20000);
        fog = atlasGame.createSprite("fog");
        // Fog band placed below the ground line, drawn last over everything else.
        fog.setBounds(-2000, -5000, 200000, 5000);
        // Clouds get x in [0, levelLength) and y in [0, 7000).
        for(int i = 0; i < cloudSprite.length; i++) {
            cloudSprite[i] = atlasGame.createSprite("cloud");
            cloudSprite[i].setPosition((float)(levelLength * Math.random()), (float)(7000.0 * Math.random()));
            double temp = Math.random();
            // Scale floor of 0.3: a draw of 0.2 becomes 0.3, giving a 600 by 390 cloud; the
            // largest stay under 2000 by 1300.
            if(temp < 0.3) temp = 0.3f;
            cloudSprite[i].setSize((float)(2000.0 * temp), (float)(1300.0 * temp));
        }
    }

    /**
     * while rendering set all the non static parts of the objects
     * no interpolation used
     */
    private void setOtherObjectsParameters() {
        // k counts rock bodies found so far, so the n-th rock body in world order drives rocks[n].
        int k = 0;
        // A new array on each call; world.getBodies fills it.
        Array<Body> worldBodies = new Array<Body>();
        if(world != null) {
            world.getBodies(worldBodies);
            Body obj;
            for (int j = 0; j < worldBodies.size; j++) {
                obj = worldBodies.get(j);
                if (obj != null && obj.getUserData() != null) {
                    // Rocks are the only moving scenery placed here; every other body type is
                    // skipped.
                    if (obj.getUserData().equals("rock")) {
                        // The rock's first fixture must be a CircleShape. Its radius in meters
                        // times BOX_TO_WORLD gives the sprite's half size, so a 0.5 m rock draws
                        // 100x100.
                        float radius = ((CircleShape) obj.getFixtureList().get(0).getShape()).getRadius() * BOX_TO_WORLD;
                        rocks[k].setBounds(obj.getPosition().x * BOX_TO_WORLD - radius, obj.getPosition().y * BOX_TO_WORLD - radius, radius * 2, radius * 2);
                        rocks[k].setOrigin(radius, radius);
                        rocks[k].setRotation((float) Math.toDegrees(obj.getAngle()));
                        k++;
                    }

                }
            }
        }
    }

    /**
     * set tractor body parameters
     */
    private void setTractorDrawParameters() {

        // The x and y offsets use the sprite's size before setBounds applies 885 by 334. From the
        // second frame on this centers the body sprite; on the first frame it uses the atlas
        // region's size.
        bodySprite.setBounds(body.getPosition().x * BOX_TO_WORLD - bodySprite.getWidth() / 2f, body.getPosition().y * BOX_TO_WORLD - bodySprite.getHeight() / 2f, 885f, 334f);
        // Rotates about the sprite's center, matching the body's angle in degrees.
        bodySprite.setOrigin(bodySprite.getWidth() / 2f, bodySprite.getHeight() / 2f);
        bodySprite.setRotation((float) Math.toDegrees(body.getAngle()));

        Vector2 exhaustPosition = body.getWorldPoint(new Vector2(300f * WORLD_TO_BOX, 204f * WORLD_TO_BOX));
        // The gun is 308 by 87 pixels with its left edge at the addon center, 51 pixels below it.
        gunSprite.setBounds(addon.getWorldCenter().x * BOX_TO_WORLD, addon.getWorldCenter().y * BOX_TO_WORLD - 51, 308, 87); // recalculate from addon position
        // Pivot on the left edge, so the gun swings around the addon the way moveCannon turns it.
        gunSprite.setOrigin(0, gunHeight / 2f);
        gunSprite.setRotation((float) Math.toDegrees(addon.getAngle()));

        exhaustPosition = body.getWorldPoint(new Vector2(-100f * WORLD_TO_BOX, 234f * WORLD_TO_BOX));

        // Wheels are 260-pixel squares centered on their bodies (minus half of 260, which is 130).
        wheel1Sprite.setBounds(wheel1.getPosition().x * BOX_TO_WORLD - 130, wheel1.getPosition().y * BOX_TO_WORLD - 130, 260f, 260f);
        wheel1Sprite.setOrigin(wheel1Sprite.getWidth() / 2f, wheel1Sprite.getHeight() / 2f);
        wheel1Sprite.setRotation((float) Math.toDegrees(wheel1.getAngle()));

        wheel2Sprite.setBounds(wheel2.getPosition().x * BOX_TO_WORLD - 130, wheel2.getPosition().y * BOX_TO_WORLD - 130, 260f, 260f);
        wheel2Sprite.setOrigin(wheel2Sprite.getWidth() / 2f, wheel2Sprite.getHeight() / 2f);
        wheel2Sprite.setRotation((float) Math.toDegrees(wheel2.getAngle()));

    }

    /**
     * draw birds
     */
    private void drawBirds() {

        // Advances and draws each bird in one step. Indices 3, 5 and 9 of each colour fly left,
        // the rest right, each at a fixed height from 1000 to 3000 pixels.
        batch.draw(currentGreenBirdFrame,greenBirds[0] += BIRD_SPEED,1000f,100f,100f);
        batch.draw(currentGreenBirdFrame,greenBirds[1] += BIRD_SPEED,2000f,100f,100f);
        batch.draw(currentGreenBirdFrame,greenBirds[2] += BIRD_SPEED,3000f,100f,100f);
        // Minus here, so this bird moves left by 10 pixels each frame.
        batch.draw(currentGreenBirdFrame,greenBirds[3] -= BIRD_SPEED,1300f,100f,100f);
        batch.draw(currentGreenBirdFrame,greenBirds[4] += BIRD_SPEED,1500f,100f,100f);
        batch.draw(currentGreenBirdFrame,greenBirds[5] -= BIRD_SPEED,1800f,100f,100f);
        batch.draw(currentGreenBirdFrame,greenBirds[6] += BIRD_SPEED,1000f,100f,100f);
        batch.draw(currentGreenBirdFrame,greenBirds[7] += BIRD_SPEED,1300f,100f,100f);
        batch.draw(currentGreenBirdFrame,greenBirds[8] += BIRD_SPEED,1500f,100f,100f);
        batch.draw(currentGreenBirdFrame,greenBirds[9] -= BIRD_SPEED,1800f,100f,100f);

        batch.draw(currentBlueBirdFrame,blueBirds[0] += BIRD_SPEED,1000f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[1] += BIRD_SPEED,2000f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[2] += BIRD_SPEED,3000f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[3] -= BIRD_SPEED,1300f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[4] += BIRD_SPEED,1500f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[5] -= BIRD_SPEED,1800f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[6] += BIRD_SPEED,1000f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[7] += BIRD_SPEED,1300f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[8] += BIRD_SPEED,1500f,100f,100f);
        batch.draw(currentBlueBirdFrame,blueBirds[9] -= BIRD_SPEED,1800f,100f,100f);

        batch.draw(currentRedBirdFrame,redBirds[0] += BIRD_SPEED,1000f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[1] += BIRD_SPEED,2000f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[2] += BIRD_SPEED,3000f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[3] -= BIRD_SPEED,1300f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[4] += BIRD_SPEED,1500f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[5] -= BIRD_SPEED,1800f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[6] += BIRD_SPEED,1000f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[7] += BIRD_SPEED,1300f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[8] += BIRD_SPEED,1500f,100f,100f);
        batch.draw(currentRedBirdFrame,redBirds[9] -= BIRD_SPEED,1800f,100f,100f);

    }

    /**
     * set plant objects when obtained from Array
     */
    public void setPlants() {
        // Rebuilds the list on every frame with new sprites for plantings, bullets and cut hay,
        // sized from the current body positions.
        Array<Body> worldBodies = new Array<Body>();
        // A new list on each call, so sprites from the last frame are dropped rather than moved.
        plants = new Array<Sprite>();
        if (world != null) {
            world.getBodies(worldBodies);
            Body obj;
            for (int j = 0; j < worldBodies.size; j++) {
                obj = worldBodies.get(j);
                if (obj != null && obj.getUserData() != null) {
                    // planting0 to planting4 map to grass1 to grass5, each centered at grassWidth
                    // by grassHeight.
                    if (obj.getUserData().equals("planting0")) {
                        plants.add(atlasGame.createSprite("grass1"));
                        plants.get(plants.size - 1).setBounds(obj.getPosition().x * BOX_TO_WORLD - grassWidth / 2, obj.getPosition().y * BOX_TO_WORLD - grassHeight / 2, grassWidth, grassHeight);
                    }
                    if (obj.getUserData().equals("planting1")) {
                        plants.add(atlasGame.createSprite("grass2"));
                        plants.get(plants.size - 1).setBounds(obj.getPosition().x * BOX_TO_WORLD - grassWidth / 2, obj.getPosition().y * BOX_TO_WORLD - grassHeight / 2, grassWidth, grassHeight);
                    }
                    if (obj.getUserData().equals("planting2")) {
                        plants.add(atlasGame.createSprite("grass3"));
                        plants.get(plants.size - 1).setBounds(obj.getPosition().x * BOX_TO_WORLD - grassWidth / 2, obj.getPosition().y * BOX_TO_WORLD - grassHeight / 2, grassWidth, grassHeight);
                    }
                    if (obj.getUserData().equals("planting3")) {
                        plants.add(atlasGame.createSprite("grass4"));
                        plants.get(plants.size - 1).setBounds(obj.getPosition().x * BOX_TO_WORLD - grassWidth / 2, obj.getPosition().y * BOX_TO_WORLD - grassHeight / 2, grassWidth, grassHeight);
                    }
                    if (obj.getUserData().equals("planting4")) {
                        plants.add(atlasGame.createSprite("grass5"));
                        plants.get(plants.size - 1).setBounds(obj.getPosition().x * BOX_TO_WORLD - grassWidth / 2, obj.getPosition().y * BOX_TO_WORLD - grassHeight / 2, grassWidth, grassHeight);
                    }
                    // Player bullets use the size for the current gun type. For a type outside 1
                    // to 3 the size stays 0, so the sprite has no area.
                    if (obj.getUserData().equals("bullet")) {

                        if(obj != null) {
                            float bulletW = 0f;
                            float bulletH = 0f;
                            // bulletW and bulletH are half sizes, used both for centering and for
                            // the rotation origin.
                            switch(tractor.getGunType()) {
                                case 1:
                                    bulletW = bullet1Width;
                                    bulletH = bullet1Height;
                                    break;
                                case 2:
                                    bulletW = bullet2Width;
                                    bulletH = bullet2Height;
                                    break;
                                case 3:
                                    bulletW = bullet3Width;
                                    bulletH = bullet3Height;
                                    break;
                            }
                            plants.add(atlasGame.createSprite("bullet"));
                            // The sprite is twice the half size in each direction, centered on the
                            // body.
                            plants.get(plants.size - 1).setBounds(obj.getPosition().x * BOX_TO_WORLD - bulletW, obj.getPosition().y * BOX_TO_WORLD - bulletH, bulletW * 2, bulletH * 2);
                            plants.get(plants.size - 1).setRotation((float) Math.toDegrees(obj.getAngle()));
                            // The origin set at the center makes the rotation set above turn the
                            // sprite about the bullet position.
                            plants.get(plants.size - 1).setOrigin(bulletW, bulletH);
                        }
                    }
                    // Enemy bullets always use the gun type 2 size and their own image.
                    if (obj.getUserData().equals("enemyBullet")) {

                        if(obj != null) {
                            float bulletW = bullet2Width;
                            float bulletH = bullet2Height;
                            plants.add(atlasGame.createSprite("bullet2"));
                            plants.get(plants.size - 1).setBounds(obj.getPosition().x * BOX_TO_WORLD - bulletW, obj.getPosition().y * BOX_TO_WORLD - bulletH, bulletW * 2, bulletH * 2);
                            plants.get(plants.size - 1).setRotation((float) Math.toDegrees(obj.getAngle()));
                            plants.get(plants.size - 1).setOrigin(bulletW, bulletH);
                        }
                    }

                    // Cut plantings draw as hay at a quarter of the grass height.
                    if (obj.getUserData().equals("plantingCutted")) {
                        plants.add(atlasGame.createSprite("hay"));
                        plants.get(plants.size - 1).setBounds(obj.getPosition().x * BOX_TO_WORLD - grassWidth / 2, obj.getPosition().y * BOX_TO_WORLD - grassHeight / 2, grassWidth, grassHeight / 4);
                    }

                }
            }
        }
    }


    /**
     * main render() method in the engine
     */
    public void render() {
        // stateTime is the clock for every looping animation below.
        stateTime += Gdx.graphics.getDeltaTime();

        // Animation frames are picked before anything is drawn.
        currentHelicopterFrame = helicopterAnimation.getKeyFrame(stateTime, true);
        currentHomeHelicopterFrame = homeHelicopterAnimation.getKeyFrame(stateTime, true);

        // Sprite and list updates come before drawing so this frame shows the current physics
        // state.
        setTractorDrawParameters();
        setOtherObjectsParameters();
        setPlants();

        // The camera follows the tractor, offset 2000 pixels right and 1000 up so more of the way
        // ahead is visible.
        camera.position.set(body.getPosition().x * BOX_TO_WORLD +2000, body.getPosition().y * BOX_TO_WORLD +1000,0);
        camera.update();

        // mod shake actor
        shake.update(Gdx.graphics.getDeltaTime(), camera, new Vector2(camera.position.x, camera.position.y));

        // The tractor model gets its position in pixels.
        tractor.setPosX(body.getPosition().x * BOX_TO_WORLD);
        tractor.setPosY(body.getPosition().y * BOX_TO_WORLD);

        // The point (0, 0) in wheel1's local frame, so exhaustPos is simply wheel1's world
        // position.
        exhaustPosition = new Vector2(0f,0f);
        // getWorldPoint returns meters; the next line converts them to pixels.
        exhaustPos = wheel1.getWorldPoint(exhaustPosition);
        // Exhaust sits left of and below the rear wheel: for a wheel at (60, 2) m the emitter goes
        // to (6000 - wheelWidth/2, 200 - wheelWidth/2 - 40).
        exhaustEmitter.setPosition(exhaustPos.x * BOX_TO_WORLD - wheelWidth/2, exhaustPos.y * BOX_TO_WORLD - wheelWidth/2 - 40);
        // Each trail emitter follows the bullet with the same index; this only holds while both
        // arrays stay aligned.
        if(bullets.size > 0) {
            for (int i = 0; i < shootEmitters.size; i++) {
                ParticleEmitter pe = shootEmitters.get(i);
                pe.setPosition(bullets.get(i).getPosition().x * BOX_TO_WORLD, bullets.get(i).getPosition().y * BOX_TO_WORLD);
            }
        }
        if(enemyBullets.size > 0) {
            for (int i = 0; i < enemyShootEmitters.size; i++) {
                ParticleEmitter pe = enemyShootEmitters.get(i);
                pe.setPosition(enemyBullets.get(i).getPosition().x * BOX_TO_WORLD, enemyBullets.get(i).getPosition().y * BOX_TO_WORLD);
            }
        }
        // Runs after setTractorDrawParameters so it uses this frame's gun rotation.
        startExhaustRotation();
        batch.begin();
        // The batch keeps this dark tint. batch.draw calls such as the birds use it, while
        // Sprite.draw and the emitters use their own colours.
        batch.setColor(.1f,.1f,.1f, 1f);
        sky.draw(batch);

        // Clouds draw after the sky, in the same batch pass.
        for(int i = 0; i < cloudSprite.length; i++) {
            cloudSprite[i].draw(batch);
        }

        // The batch pass must end before the SpriteCache begins, since they issue their own draw
        // calls.
        batch.end();

        // SpriteBatch.end() turns GL blending off, so it is turned back on for the cache's
        // transparent pixels.
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);

        // The cache gets the projection from this frame's camera update.
        terrain.setProjectionMatrix(camera.combined);
        terrain.begin();
        terrain.draw(cacheID);
        terrain.end();
        // On the first frame both caches are disposed and rebuilt once; the front trees get new
        // random sizes in the rebuild.
        if(!onlyOnce) {
            terrain.dispose();
            terrainFront.dispose();
            setTerrain();
            onlyOnce = true;
        }

        // Bird frames are chosen here, after the terrain is drawn and before drawBirds.
        currentGreenBirdFrame = greenBirdAnimation.getKeyFrame(stateTime, true);


        currentBlueBirdFrame = blueBirdAnimation.getKeyFrame(stateTime, true);
        currentRedBirdFrame = redBirdAnimation.getKeyFrame(stateTime, true);

        batch.begin();
        // The batch now uses the camera from this frame for every world-space actor below.
        batch.setProjectionMatrix(camera.combined);
        // Draw order sets layering: birds, bases, tractor body, helicopters, tanks, gun, wheels,
        // addon parts, particles, rocks, then plants and bullets on top.
        drawBirds();
        enemyBase.draw(batch);
        homeBase.draw(batch);
        // The body is drawn before the gun and wheels, which therefore appear on top of it.
        bodySprite.draw(batch);
        for(int i = 0; i < homeUnit.size; i++) {
            homeUnit.get(i).drawChopper(batch, currentHomeHelicopterFrame);
        }
        for(int i = 0; i < choppers.size; i++) {
            choppers.get(i).drawChopper(batch, currentHelicopterFrame);
        }
        // Tanks get their body and wheel sprites the first time they are drawn.
        for(int i = 0; i < tanks.size; i++) {
            // A null enemy sprite means the tank has not been drawn before.
            if(tanks.get(i).getEnemySprite() == null) {
                tanks.get(i).setEnemySprite(atlasGame.createSprite("enemybody"));
                tanks.get(i).setWheels(atlas.createSprite("tyre"), atlas.createSprite("tyre"));
            }
            tanks.get(i).drawTanks(batch);
        }
        gunSprite.draw(batch);
        wheel1Sprite.draw(batch);
        wheel2Sprite.draw(batch);
        // Trailer parts exist only with addon type 3; these draws assume level 4 uses it.
        if(level.level == 4 && level.type != 9) hay.draw(batch);
        if(addonSprite != null) addonSprite.draw(batch);
        if(level.level == 4 && level.type != 9) wheelTrailerSprite.draw(batch);
        if(level.level == 4 && level.type != 9) pickerTrailerSprite.draw(batch);


        // The emitters advance by the frame's delta time while drawing, so their update and draw
        // are one call.
        exhaustEmitter.draw(batch, Gdx.graphics.getDeltaTime());

        for (int i = 0; i < shootEmitters.size; i++) {
            ParticleEmitter pe = shootEmitters.get(i);
            pe.draw(batch, Gdx.graphics.getDeltaTime());
        }

        for (int i = 0; i < enemyShootEmitters.size; i++) {
            ParticleEmitter pe = enemyShootEmitters.get(i);
            pe.draw(batch, Gdx.graphics.getDeltaTime());
        }

        // Rocks draw in the same pass after the particles.
        for(int i = 0; i < rocks.length; i++){
            rocks[i].draw(batch);
        }
        for(int j = 0; j < plants.size; j++) {
            plants.get(j).draw(batch);
        }

        // Explosions draw last in this pass so they cover actors and bullets.
        explosion2Emitter.draw(batch, Gdx.graphics.getDeltaTime());
        explosion1Emitter.draw(batch, Gdx.graphics.getDeltaTime());

        enemyExplosion2Emitter.draw(batch, Gdx.graphics.getDeltaTime());
        enemyExplosion1Emitter.draw(batch, Gdx.graphics.getDeltaTime());



        // Ending the batch turns blending off again, so it is re-enabled before the front cache
        // draws.
        batch.end();
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Front trees draw over the actors just drawn.
        terrainFront.setProjectionMatrix(camera.combined);
        terrainFront.begin();
        terrainFront.draw(cacheID2);
        terrainFront.end();
        batch.begin();
        // A third batch pass for base layers that cover the front terrain, then fog.
        homeBase.drawAfter(batch);
        fog.draw(batch);
        batch.end();


        // Game logic runs after drawing, so its changes show on the next frame.
        checkBodyPositions();
        checkControls();
        checkContacts();
        adjustPlayerRotation();
        triggerSpawn();
        triggerHealing();

        // End of level: x in pixels past the level length minus 4000. With 10 segments that is
        // 20000 - 4000 = 16000 pixels (160 m). Type 9 levels skip this.
        if(body.getPosition().x * BOX_TO_WORLD > level.terrain.length * 2000 - 4000 && level.type != 9) {
            GameAudio.stopEngine();
            rearWheelRevoluteJoint.setMotorSpeed(0);
            // Brakes by 2.5 m/s per frame while still moving right; the rear motor is already off.
            if(body.getLinearVelocity().x > 0){
                body.setLinearVelocity(new Vector2(body.getLinearVelocity().x - 2.5f, body.getLinearVelocity().y));
            }
            stopEngine = true;
            hud.levelComplete = true;
            // On level 4, the motor speed was just set to 0, so this is true on the first frame
            // past the end. finish makes the count run only once.
            if(level.level == 4 && rearWheelRevoluteJoint.getMotorSpeed() == 0 && !finish) {
                finish = true;
                countPickedPlants();
            }

        }
        // Below 5500 pixels the tractor is held still on every frame.
        if(body.getPosition().x * BOX_TO_WORLD < 5500){
            body.setLinearVelocity(new Vector2(0, 0));
        }
        // The base warning is set on every frame while the base is under attack.
        if(homeBase.baseUnderAttack) {
            hud.setMovingText("Base under Attack!    Defend the base!!", Color.RED);
        }
        hud.drawHUD();

        // Each chopper attacks with mission 1, or mission 2 when it is on a special mission.
        for(int i = 0; i < choppers.size; i++) {
            if(!choppers.get(i).specialMission) {
                choppers.get(i).attackChopper(1);
            }
            if(choppers.get(i).specialMission) {
                choppers.get(i).attackChopper(2);
            }
        }
        for(int i = 0; i < homeUnit.size; i++) {

            homeUnit.get(i).homeUnitAttack(homeUnit.get(i).getMission());

        }
        for(int i = 0; i < tanks.size; i++) {
            tanks.get(i).attackTank();
        }

        // noiseListener runs after the attack updates, once per frame.
        noiseListener();

        // While paused, physics does not step, but drawing and input still run.
        if (!pause) {
            doPhysicsStep(Gdx.graphics.getDeltaTime());
        }

        // Removals come after the physics step, so bodies flagged during it are destroyed outside
        // world.step().
        removeBullets();
        removeChoppers();
        removeTanks();
        removeHomeUnit();
        // Runs once: destroys the tractor and shakes the camera, then destroyerDestroyed turns off
        // the normal touch branch.
        if(destroyDestroyer && !destroyerDestroyed) {
            tractor.destroy();
            shake.shake(1);
            destroyerDestroyed = true;
        }
        // Runs on every frame while BACK is held; dispose() inside endLevel only acts the first
        // time.
        if(Gdx.input.isKeyPressed(com.badlogic.gdx.Input.Keys.BACK)){
            endLevel(1);
        }
        // The world, batch, atlases and particle images are disposed at the end of the frame
        // following dispose(), after everything else in this frame has used them.
        if(destroyGame) {
            // Destroying every body first, then disposing the world, frees the Box2D side before
            // the batch, HUD and textures.
            destroyAllObjects();
            world.dispose();
            batch.dispose();
            hud.dispose();
            atlas.dispose();
            atlasGame.dispose();
            atlasBase.dispose();
            ball.getTexture().dispose();
            baseEmitter.getSprites().first().getTexture().dispose();
        }
    }

    /**
     * Each call advances 1/35 s with 2 velocity and 2 position iterations; at 60 frames per second
     * that is about 1.71 simulated seconds per real second.
     */
    private void doPhysicsStep(float deltaTime) {
        // fixed step, the frame time is ignored
        world.step(1/35f, 2, 2);
    }

    /**
     * Hit-tests HUD sprites in 1280x720 virtual space. It returns true if any of up to 20 pointers
     * lies strictly inside the sprite's bounds, so touches on the edges do not count.
     */
    private boolean isSpriteTouch(Sprite sprite){
        int iX, iY;
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        float x,y;
        float virtualX,virtualY;
        for(int i=0; i<20; i++)
        {
            if( Gdx.input.isTouched(i))
            {
                iX = Gdx.input.getX(i);
                iY = Gdx.input.getY(i);

                x = iX;
                // On a 1920x1080 screen a touch at (960, 270) becomes y = 810 and then virtual
                // (640, 540).
                y = height - iY;
                virtualX = VIRTUAL_WIDTH * (x / (float)width);
                virtualY = VIRTUAL_HEIGHT * (y / (float) height);


                // input.isTouch() must also report a touch, so touches the handler has not
                // registered are ignored.
                if(input.isTouch() && virtualX > sprite.getX() && virtualX  < sprite.getX()+sprite.getWidth() && virtualY > sprite.getY() && virtualY < sprite.getY()+sprite.getHeight() ){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hit-tests sprites placed in the game world. The touch is unprojected through the camera, so
     * it follows camera moves and zoom.
     */
    private boolean isInGameSpriteTouch(Sprite sprite){
        for(int i=0; i<20; i++)
        {
            if( Gdx.input.isTouched(i))
            {
                final Vector3 touch = new Vector3();
                // Screen to world pixels, matching the coordinates the base sprites are placed in.
                camera.unproject(touch.set(Gdx.input.getX(i),Gdx.input.getY(i), 0));
                Vector2 target = new Vector2(touch.x,touch.y);

                if(input.isTouch() && target.x > sprite.getX() && target.x < sprite.getX()+sprite.getWidth() && target.y > sprite.getY() && target.y < sprite.getY()+sprite.getHeight() ){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Like isSpriteTouch, but only the upper half of the sprite counts.
     */
    private boolean isSpriteTouchUp(Sprite sprite){

        int iX, iY;
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        float x,y;
        float virtualX,virtualY;
        for(int i=0; i<20; i++)
        {
            if( Gdx.input.isTouched(i))
            {
                iX = Gdx.input.getX(i);
                iY = Gdx.input.getY(i);

                x = iX;
                y = height - iY;
                virtualX = VIRTUAL_WIDTH * (x / (float)width);
                virtualY = VIRTUAL_HEIGHT * (y / (float) height);

                // For a sprite at y 100 with height 80, only virtual y strictly between 140 and
                // 180 counts.
                if(input.isTouch() && virtualX > sprite.getX() && virtualX  < sprite.getX()+sprite.getWidth() && virtualY > sprite.getY() + sprite.getHeight()/2f && virtualY  < sprite.getY()+sprite.getHeight()  ){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lower-half version: for the same sprite, virtual y strictly between 100 and 140.
     */
    private boolean isSpriteTouchDown(Sprite sprite){

        int iX, iY;
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        float x,y;
        float virtualX,virtualY;
        for(int i=0; i<20; i++)
        {
            if( Gdx.input.isTouched(i))
            {
                iX = Gdx.input.getX(i);
                iY = Gdx.input.getY(i);

                x = iX;
                y = height - iY;
                virtualX = VIRTUAL_WIDTH * (x / (float)width);
                virtualY = VIRTUAL_HEIGHT * (y / (float) height);

                if(input.isTouch() && virtualX > sprite.getX() && virtualX  < sprite.getX()+sprite.getWidth() && virtualY > sprite.getY() && virtualY < sprite.getY()+sprite.getHeight()/2f) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes choppers whose body user data is "removeChopper". It fires the enemy explosion
     * there, destroys the body, drops the entry and adds score.
     */
    public void removeChoppers() {
        for(int i = 0; i < choppers.size; i++) {
            Body obj = choppers.get(i).getBody();
            if(obj != null && obj.getUserData() != null && obj.getUserData().equals("removeChopper")) {
                // Explosions sit 150 pixels below the body position.
                enemyExplosion1Emitter.setPosition(obj.getPosition().x * BOX_TO_WORLD, obj.getPosition().y * BOX_TO_WORLD - 150);
                enemyExplosion2Emitter.setPosition(obj.getPosition().x * BOX_TO_WORLD, obj.getPosition().y * BOX_TO_WORLD - 150);
                // reset() restarts the finished explosion emitters at their new position.
                enemyExplosion1Emitter.reset();
                enemyExplosion2Emitter.reset();
                // The body is destroyed before the chopper leaves the list, while getBody() still
                // reaches it.
                world.destroyBody(obj);
                GameAudio.playBlast();
                System.out.println(choppers.size);
                // Removing the entry shifts the later choppers down by one index.
                choppers.removeIndex(i);
                tractor.addScore();
            }

        }
    }

    /**
     * Tanks flagged "removeTank" lose their motor joint, both wheels, both axles and the hull,
     * then leave the list and add score.
     */
    public void removeTanks() {
        for(int i = 0; i < tanks.size; i++) {
            Body obj = tanks.get(i).getBody();
            if(obj != null && obj.getUserData() != null && obj.getUserData().equals("removeTank")) {
                enemyExplosion1Emitter.setPosition(obj.getPosition().x * BOX_TO_WORLD, obj.getPosition().y * BOX_TO_WORLD - 150);
                enemyExplosion2Emitter.setPosition(obj.getPosition().x * BOX_TO_WORLD, obj.getPosition().y * BOX_TO_WORLD - 150);
                enemyExplosion1Emitter.reset();
                enemyExplosion2Emitter.reset();
                // The joint is destroyed before the bodies it connects, since destroying a body in
                // Box2D also removes its joints.
                world.destroyJoint(tanks.get(i).rearWheelRevoluteJoint);
                world.destroyBody(tanks.get(i).getWheel1());
                world.destroyBody(tanks.get(i).getWheel2());
                world.destroyBody(tanks.get(i).getAxle1());
                world.destroyBody(tanks.get(i).getAxle2());
                world.destroyBody(obj);
                GameAudio.playBlast();
                System.out.println(tanks.size);
                tanks.removeIndex(i);
                tractor.addScore();
            }

        }
    }

    /**
     * Home units flagged "removeHomeUnit" explode and are removed. The player gets a message
     * instead of score.
     */
    public void removeHomeUnit() {
        for(int i = 0; i < homeUnit.size; i++) {
            Body obj = homeUnit.get(i).getBody();
            if(obj != null && obj.getUserData() != null && obj.getUserData().equals("removeHomeUnit")) {
                enemyExplosion1Emitter.setPosition(obj.getPosition().x * BOX_TO_WORLD, obj.getPosition().y * BOX_TO_WORLD - 150);
                enemyExplosion2Emitter.setPosition(obj.getPosition().x * BOX_TO_WORLD, obj.getPosition().y * BOX_TO_WORLD - 150);
                enemyExplosion1Emitter.reset();
                enemyExplosion2Emitter.reset();
                world.destroyBody(obj);
                GameAudio.playBlast();
                homeUnit.removeIndex(i);
                // The message is shown in black, unlike the red base warning.
                hud.setMovingText("Unit destroyed!", Color.BLACK);
            }

        }
    }
    /**
     * Removes bullets flagged "remove" (with an explosion), player bullets older than 10 seconds,
     * and those whose x velocity is exactly 0. Each time it also drops the emitter at the same
     * index.
     */
    public void removeBullets() {
        for(int i = 0; i < bullets.size; i++) {
            Body obj = bullets.get(i);
            if(obj != null && obj.getUserData() != null) {
                if(obj.getUserData().equals("remove")) {
                    // The bullet leaves its list first, but shootEmitters.get(i) below still
                    // refers to this bullet's trail because that list has not shifted yet.
                    bullets.removeIndex(i);
                    // The explosion goes where the trail emitter is, 150 pixels lower.
                    explosion1Emitter.setPosition(shootEmitters.get(i).getX(), shootEmitters.get(i).getY() - 150);
                    explosion2Emitter.setPosition(shootEmitters.get(i).getX(), shootEmitters.get(i).getY() - 150);
                    explosion1Emitter.reset();
                    explosion2Emitter.reset();
                    shootEmitters.removeIndex(i);
                    world.destroyBody(obj);
                    GameAudio.playBlast();
                    System.out.println(choppers.size);
                }
                else {
                    if(obj.getUserData().equals("bullet")) {
                        // the fixture's user data holds the time the bullet was fired
                        if(System.currentTimeMillis() - Long.parseLong(obj.getFixtureList().get(0).getUserData().toString()) > 10000) {
                            bullets.removeIndex(i);
                            shootEmitters.removeIndex(i);
                            world.destroyBody(obj);
                        }
                        else {
                            // A bullet whose horizontal velocity is exactly 0 is removed as spent.
                            if (obj.getLinearVelocity().x == 0) {
                                bullets.removeIndex(i);
                                shootEmitters.removeIndex(i);
                                world.destroyBody(obj);
                            }
                        }
                    }
                }
            }

        }

        // Same rules for enemy bullets and their emitters, with a different blast sound.
        for(int i = 0; i < enemyBullets.size; i++) {
            Body obj = enemyBullets.get(i);
            if(obj != null && obj.getUserData() != null) {
                if(obj.getUserData().equals("remove")) {
                    enemyBullets.removeIndex(i);
                    explosion1Emitter.setPosition(enemyShootEmitters.get(i).getX(), enemyShootEmitters.get(i).getY() - 150);
                    explosion2Emitter.setPosition(enemyShootEmitters.get(i).getX(), enemyShootEmitters.get(i).getY() - 150);
                    explosion1Emitter.reset();
                    explosion2Emitter.reset();
                    enemyShootEmitters.removeIndex(i);
                    world.destroyBody(obj);
                    // Enemy bullet hits use playBlastNone instead of playBlast.
                    GameAudio.playBlastNone();
                }
                else {
                    if(obj.getUserData().equals("enemyBullet")) {
                        if(System.currentTimeMillis() - Long.parseLong(obj.getFixtureList().get(0).getUserData().toString()) > 10000) {
                            enemyBullets.removeIndex(i);
                            enemyShootEmitters.removeIndex(i);
                            world.destroyBody(obj);
                        }
                        else {
                            if (obj.getLinearVelocity().x == 0) {
                                enemyBullets.removeIndex(i);
                                enemyShootEmitters.removeIndex(i);
                                world.destroyBody(obj);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Destroys every body in the world; render() calls it just before world.dispose().
     */
    public void destroyAllObjects() {
        Array<Body> worldBodies = new Array<Body>();
        Body obj;
        if(world != null) {
            world.getBodies(worldBodies);
            for (int j = 0; j< worldBodies.size; j++) {
                obj = worldBodies.get(j);
                world.destroyBody(obj);

            }
        }
    }

    /**
     * Counts bodies marked "plantingPicked" into level.picks, starting from 0 so a second count
     * would not add twice.
     */
    public void countPickedPlants() {
        level.picks = 0;
        Array<Body> worldBodies = new Array<Body>();
        Body obj;
        if(world != null) {
            world.getBodies(worldBodies);
            for (int j = 0; j < worldBodies.size; j++) {
                obj = worldBodies.get(j);
                if (obj != null && obj.getUserData() != null) {
                    if (obj.getUserData().equals("plantingPicked")) {
                        level.picks += 1;
                    }
                }
            }
        }
    }

    /**
     * setTransform keeps the addon's position and sets its angle directly, so the gun turns at
     * once.
     */
    private void moveCannon() {
        addon.setTransform(addon.getPosition(), desiredAngle);
    }

    /**
     * True when the body lies horizontally from 7680 pixels behind to 5120 pixels ahead of the
     * tractor: with the tractor at 10000 that is 2320 to 15120. Height is not tested.
     */
    private boolean isInViewPort(Body b) {
        float x = b.getPosition().x * BOX_TO_WORLD;
        float bodyY = b.getPosition().y * BOX_TO_WORLD;
        float bodyX =   body.getPosition().x * BOX_TO_WORLD;
        float playerY = body.getPosition().y * BOX_TO_WORLD;
        // Both bounds are strict, so a body exactly 7680 behind or 5120 ahead counts as outside.
        if(x > bodyX - 7680 && x < 5120+bodyX) {
            return true;
        }
        return false;
    }

    /**
     * end level -- switch back to the level screen
     * @param type 0 after the player was destroyed, 1 when leaving through the exit button or back key
     */
    private void endLevel(int type) {
        // Both exit types stop the siren and ambient sound, open a LevelScreen and then dispose
        // this view.
        isAdNowShowing = true;
        GameAudio.stopEngine = false;
        // Type 0 passes no plant positions and the current level number.
        if(type == 0) {
            GameAudio.ambient.stop();
            GameAudio.siren.stop();
            // The screen switch happens before dispose(), so resources are marked for release only
            // after the new screen is set.
            game.setScreen(new LevelScreen(game, tractor, null, level.level, level.type));
            dispose();
        }
        if(type == 1) {
            GameAudio.siren.stop();
            GameAudio.ambient.stop();
            // Type 1 passes the starting plant positions and levelStart - 1: starting level 3
            // passes 2.
            game.setScreen(new LevelScreen(game, tractor, plantPositionsStart, levelStart - 1, level.type));
            dispose();
        }
    }

    /**
     * dispose() is safe to call repeatedly thanks to the disposed flag. Only the terrain caches
     * are freed immediately; destroyGame defers the world, batch, HUD, atlases and particle images
     * to render().
     */
    public void dispose(){
        // The caches go at once. Everything render() still uses is kept until its destroyGame
        // branch at the end of the next frame.
        if(!disposed) {
            terrain.dispose();
            terrainFront.dispose();
            destroyGame = true;
            disposed = true;
        }
    }


}
