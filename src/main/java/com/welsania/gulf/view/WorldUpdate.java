/*
 * Builds a Box2D world for a side-scrolling battle level and runs the game rules on it. The world
 * holds terrain segments chosen from a Levels terrain array, static home and enemy bases, falling
 * rocks, a motor-driven player vehicle with sprung axles and a jointed gun, and waves of enemy
 * tanks and helicopters. The constructor resets shared static state and then builds everything in
 * a fixed order, because setBounds reads the enemyBase made inside setGround and attachAddon reads
 * the hull made by setTractor. During play, noiseListener starts spawning once the vehicle moves
 * fast, advances waves and ends the game, while shoot fires the gun. Bodies carry user-data
 * strings such as "tank5" or "homeUnit2", which the contact listener parses to apply damage
 * through MovingElement and StaticElement, retagging hit bullets and dead units as removal markers
 * instead of destroying them.
 */
package com.welsania.gulf.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.model.PartsValues;
import com.welsania.gulf.model.StaticElement;

/**
 * Owns the physics world, the unit lists and the game-state flags. Many fields are static and
 * shared by every instance; the constructor resets noiseLevel, destroyDestroyer, wave, pause, the
 * bullet lists, homeUnit and gameInProgress, but leaves lastHomeChopperSpawnTime as the last
 * instance left it.
 */
public class WorldUpdate {
	
	protected static final float ADDON_MIN_LIMIT = -0.34f;
	/**
	 * Scale between the world units used throughout this file and Box2D units; the two factors
	 * multiply to 1. Example: the player's start x of 6000 world units becomes 60 box units, and a
	 * body at box x 60 maps back to 6000 when multiplied by BOX_TO_WORLD.
	 */
	public static final float WORLD_TO_BOX = 0.01f;
	public static final float BOX_TO_WORLD = 100f;
	
	//Constants

	private static final int VIRTUAL_WIDTH = 1280;
	private static final int VIRTUAL_HEIGHT = 720;
	/**
	 * setFill loops for nof from 0 to this value inclusive, which is three passes. Every caller in
	 * this file skips the first pass, so each segment gets two 2000-unit fill blocks.
	 */
	private static final int NUMBER_OF_FILLS = 2;
	/**
	 * Default only; the constructor replaces it with level.numberOfRocks before setRock reads it.
	 */
	protected int numberOfRocks = 20;
	
	/**
	 * Per-wave tank and helicopter counts read by setWave. Wave 1 asks for 10 tanks and 2
	 * helicopters, and wave 5 asks for 30 tanks and 15 helicopters.
	 */
	public final int WAVE1_TANKS = 10;	public final int WAVE1_HELICOPTERS = 2;
	public final int WAVE2_TANKS = 15; 	public final int WAVE2_HELICOPTERS = 4;
	public final int WAVE3_TANKS = 20; 	public final int WAVE3_HELICOPTERS = 6;
	public final int WAVE4_TANKS = 25; 	public final int WAVE4_HELICOPTERS = 8;
	public final int WAVE5_TANKS = 30; 	public final int WAVE5_HELICOPTERS = 15;
	
	/**
	 * Milliseconds, compared with differences of System.currentTimeMillis. spawnEnemies multiplies
	 * it to 3000 ms before wave 2 and 2000 ms from wave 2, while spawnHomeChopper uses it
	 * unchanged, allowing one home unit per second.
	 */
	public static final int TIME_TO_NEXT_SPAWN = 1000;
	public static final int TIME_TO_NEXT_HEAL = 30000;
	
	/**
	 * Level length in world units. setGround replaces this default with the terrain length times
	 * 2000 before trees, hills, the enemy base, rocks and the ceiling read it, so those steps must
	 * keep running after setGround.
	 */
	public static float sceenLength = 100000;
	/**
	 * Static and never reset by the constructor, so the one-second home-unit throttle carries
	 * across instances.
	 */
	public static long lastHomeChopperSpawnTime = 0;
	/**
	 * Stays 0 until the hull's horizontal speed first exceeds 20 box units per second.
	 * noiseListener then sets it to 50, and only from that point does it spawn enemies and manage
	 * waves.
	 */
	public static int noiseLevel = 0;
	/**
	 * Set once the player vehicle has been blown apart or every home building is at 0 health.
	 * While it is set, noiseListener and adjustPlayerRotation skip their control logic.
	 */
	public static boolean destroyDestroyer = false;
	/**
	 * The value 0 is the opening state, with 5 tanks and no helicopters. setWave moves it through
	 * 1 to 5 and then wraps it back to 1.
	 */
	public static int wave = 0;
	/**
	 * Player-side helicopters made by spawnHomeChopper and matched by number in the contact
	 * listener. spawnHomeChopper stops adding once the list holds 9 entries.
	 */
	public static Array<MovingElement> homeUnit = new Array<MovingElement>();
	public static int towerHeight = 4000;
	public static int towerWidth = 1200;
	public static int hanger1Height = 1600;
	public static int hanger1Width = 2000;
	public static int hanger2Height = 2000;
	public static int hanger2Width = 2000;
	public static int helipadHeight = 800;
	public static int helipadWidth = 3000;
	/**
	 * These sizes are passed whole to setAsBox, which takes half-extents, so a helicopter box is
	 * 1242 by 440 world units.
	 */
	public static int chopperWidth = 621;
	public static int chopperHeight= 220;
	

	public static int tankWidth = 442;
	public static int tankHeight= 167;
	
	public static boolean gameInProgress = true;
	/**
	 * Collision categories, one bit each, combined with OR into maskBits. Box2D lets two fixtures
	 * touch only when each one's category bit is in the other's mask, and fixtures that never set
	 * a mask keep the default, which accepts every category. The contact listener also compares
	 * categoryBits with these values to classify what a bullet hit.
	 */
	public static short  GROUND = 0x0001;
	public static short  TRACTOR = 0x0002;
	public static short  ENEMY = 0x0004;
	public static short  BASE = 0x0008;
	public static short  HOME_BASE = 0x0080;
	public static short  BULLET = 0x0010;
	public static short  ENEMY_BULLET = 0x0020;
	public static short  ROCK = 0x0040;
	
	protected final int MAX_TANKS = 10;
	protected final int MAX_CHOPPERS = 10;
	protected long lastTankSpawnTime = 0;
	protected long lastChopperSpawnTime = 0;
	protected Body truckBody = null;
	
	/**
	 * Created inside setGround by setHomeBase and setEnemyBase. setBounds, spawning and the
	 * contact listener read them, so they are null until setGround has run.
	 */
	protected StaticElement enemyBase;
	protected StaticElement homeBase;
	
	/**
	 * Static and replaced by each constructor, so every reader sees the world of the latest
	 * instance.
	 */
	public static World world;
	/**
	 * shoot adds every fired player bullet to this list; the constructor swaps in new empty lists.
	 */
	public static Array<Body> bullets = new Array<Body>();
	public static Array<Body> enemyBullets = new Array<Body>();
	protected Body groundBody; 
	protected Fixture groundFixture;
	protected BodyDef groundDef;
	
	/**
	 * Terrain cursor in world units: X is where the next 2000-unit segment starts and Y is the
	 * ground height there. Each terrain method draws at the cursor and then advances it; for
	 * example, a left high hill moves it 2000 right and 800 up. setHomeBase and setEnemyBase
	 * overwrite X with their own start points.
	 */
	protected float drawingPointX = 2000;
	protected float drawingPointY = 0;

	public static boolean pause = false;
	protected Body finish;
	private Body rearAxle;
	protected BodyDef playerDef;
    protected Fixture bodyFixture;
    protected PolygonShape bodyShape;
    /**
     * Live enemy units. The contact listener finds a damaged unit by comparing getEnemyNumber with
     * the number parsed from a body tag such as "chopper3". spawnEnemies waits for a list to empty
     * before it starts a new batch.
     */
    protected Array<MovingElement> choppers = new Array<MovingElement>();
    protected Array<MovingElement> tanks = new Array<MovingElement>();
    
    /**
     * Player vehicle parts: body is the hull, addon is the gun, wheel1 is the rear wheel and
     * wheel2 is the front one. separateBody and adjustPlayerRotation act on these directly.
     */
    protected Body body;
    protected Body addon;
    protected Body wheel1;
    protected Body wheel2;
    protected boolean addonLimitReached = false;
    protected RevoluteJointDef gunJointDef;
    protected PrismaticJoint rearWheelPrismaticJoint;
    protected PrismaticJoint frontWheelPrismaticJoint;
    protected PrismaticJoint gunJoint;
    protected RevoluteJoint rearWheelRevoluteJoint;
    protected RevoluteJoint frontWheelRevoluteJoint;
    protected RevoluteJoint addonRevoluteJoint;
    private boolean finishSet = false;
    private boolean startSet = false;
    protected boolean cut = false;
    protected boolean cutted = false;
    protected boolean picked = false;
    protected boolean soundPlay = false;
    protected Box2DDebugRenderer debugRenderer;
    protected OrthographicCamera debugCam;
    protected Levels level;
    protected InputHandler input;

    
    public int treeSize = 1100;
    public int treeSize2 = 1700;
    public int hillSizeX = 2400;
    public int hillSizeY = 584;
    public int barnHeight = 1508;
    public int barnWidth = 4000;
    public int rampHeight = 972;
    public int rampWidth = 3000;
    public int grassWidth = 300;
    public int grassHeight = 350;
    public int addonWidth = 250;
    public int bodyWidth = 442;
    public float bodyHeight = 167;
    public int bullet1Width = 80;
    public int bullet1Height = 24;
    public  int bullet2Width = 22;
    public  int bullet2Height = 23;
    public  int bullet3Width = 123;
    public  int bullet3Height = 36;
    float gunHeight = 43;
    float gunWidth = 154;
    public  int wheelWidth = 130;
	
	//-----------------------
	//Player parameters
	//-----------------------
	
	public boolean finishBonus = false;
	/**
	 * Multipliers used in the motor torque and density formulas. All are 1, which gives a rear
	 * wheel torque of 200 + 400 + 2000 + 1500 = 4100, a front torque of 7000, a hull density of 5
	 * and a rear wheel density of 100.
	 */
	private float tyreSpeed = 1f;
	private float tyreWeight = 1f;
	private float bodySpeed = 1f;
	private float bodyWeight = 1f;
	private float roofSpeed = 1f;
	private float exhaustSpeed = 1f;
	public float touchPos;
	/**
	 * Shared cooldown clock. shoot refuses to fire until its gun delay has passed since this time,
	 * and spawnChopper and spawnHomeChopper also reset it, so any spawn postpones the player's
	 * next shot too.
	 */
	private long shootStartTime  = 0;
	/**
	 * Counters that give each unit a unique numeric suffix in its tag, such as "chopper0" and then
	 * "chopper1"; they only ever increase.
	 */
	private int chopperNumber = 0;
	private int homeUnitNumber = 0;
	private int tankNumber = 0;
	
	//Shooting parameters
	public int destroyPower = 0;
	
	//------------
	//Wave parameters
	//-----------------
	int numberOfChoppers = 0;
	/**
	 * Target counts for the current wave. setWave sets them, and spawnEnemies compares them with
	 * the spawned counters.
	 */
	int numberOfTanks = 0;
	boolean waveInProgress = false;
	/**
	 * How many units of the current batch have been created. spawnEnemies resets each counter to 0
	 * once its list is empty.
	 */
	int numberOfSpawnedChoppers = 0;
	int numberOfSpawnedTanks = 0;
	
	/**
	 * Tilt in degrees, folded to the range 0 to 360 by the previous adjustPlayerRotation call and
	 * used to tell which way the hull is turning.
	 */
	float lastRotation = 0;
	protected MovingElement tractor;
	protected Array<Object> plantPositionsStart = null;
	protected int levelStart = 0;
	
	/**
	 * Recounted from the choppers list on every spawnChopper call, before the new helicopter is
	 * flagged.
	 */
	public int numberOfChoppersWithSpecialMission = 0;
	
	
	
	/**
	 * startingLevel and hard go to Levels, which supplies the terrain, rock count and addonType.
	 * tractor is the player model: its gun type picks destroyPower, and it receives the created
	 * bodies. The build steps below must stay in their current order.
	 */
	public WorldUpdate(int startingLevel, int hard, MovingElement tractor){

		// These statics outlive an instance, so a new one clears them first; otherwise a previous
		// game's wave or destroyed state would carry over.
		noiseLevel = 0;
		destroyDestroyer = false;
		wave = 0;
		pause = false;
		
		bullets =  new Array<Body>();
		enemyBullets =  new Array<Body>();
		GameAudio.silentAll = false;
		
		//-----------------------------------
		//Physical engine config
		//-----------------------------------
		
		homeUnit =  new Array<MovingElement>();
		gameInProgress = true;

		
		// Gravity of 10 box units per second squared, pointing down; the true flag lets resting
		// bodies sleep.
		world = new World(new Vector2(0, -10), true);
        // Draws bodies, joints, bounding boxes, inactive bodies and velocities, but not contact
        // points. The inactive bodies include the scenery trees, hills and fills.
        debugRenderer = new Box2DDebugRenderer(true, true, true, true, true, false);


		
		debugCam = new OrthographicCamera( Gdx.graphics.getWidth() * WORLD_TO_BOX, Gdx.graphics.getHeight() * WORLD_TO_BOX );
		debugCam = new OrthographicCamera( VIRTUAL_WIDTH * WORLD_TO_BOX, VIRTUAL_HEIGHT * WORLD_TO_BOX );
		// The final view size is the screen size in box units: a 1280 by 720 screen gives 12.8 by
		// 7.2. Zoom 10 widens that to 128 by 72 box units, which is 12800 by 7200 world units.
		debugCam.setToOrtho(false, Gdx.graphics.getWidth() * WORLD_TO_BOX, Gdx.graphics.getHeight() * WORLD_TO_BOX );
        debugCam.zoom = 10f; //For zooming out
		debugCam.update();

        this.tractor = tractor;
		level = new Levels(startingLevel, hard);
		numberOfRocks = level.numberOfRocks;
		
		// Gun types other than 1 to 3 leave destroyPower at 0, so hits from such a gun remove no
		// health.
		switch(tractor.getGunType()){
			case 1:
				destroyPower = (int) PartsValues.gun1Power;
				break;
			case 2:
				destroyPower = (int) PartsValues.gun2Power;
				break;
			case 3:
				destroyPower = (int) PartsValues.gun3Power;
				break;
		}
		
		
		// setGround builds the terrain and both bases and sets sceenLength, which setRock and
		// setBounds use. setTractor must come before attachAddon, whose placement and joint use
		// body. setBounds comes last because it reads enemyBase.
		setGround();
		setRock();
		setTractor();
		attachAddon(1);
		createContactListener();
		setBounds();
	}
	
	/**
	 * Adds three static barriers: a wall at x 0, a ceiling and a wall just past the enemy base.
	 * Their positions and sizes are given in box units directly, without the WORLD_TO_BOX factor.
	 */
	protected void setBounds(){
		// First we create a body definition
		BodyDef bd = new BodyDef();
		// Bounds don't move, so the body is static
		bd.type = BodyDef.BodyType.StaticBody;
		// Set our body's starting position in the world
		bd.position.set(new Vector2(0, 0));

		// Create our body in the world using our body definition
		Body bound = world.createBody(bd);


		// Create a shape definition and set its properties
		PolygonShape groundShape = new PolygonShape();
		// Half-extents of 5 by 6000 box units, so this wall spans x -5 to 5 and reaches 6000 box
		// units above and below the origin.
		groundShape.setAsBox(5, 6000);


		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = groundShape;
		fixtureDef.friction = 0.1f;
		fixtureDef.density = 10000;
		fixtureDef.filter.categoryBits = GROUND;
		// ENEMY is included here, so enemy units are stopped by this wall; the far wall below
		// leaves it out.
		fixtureDef.filter.maskBits = (short) (TRACTOR | ENEMY_BULLET | GROUND | BULLET | ENEMY);

		bound.createFixture(fixtureDef);

		// bd is reused. createBody reads the position current at each call, so changing it
		// afterwards does not move bodies made earlier.
		bd.position.set(new Vector2(0, 6000));
		bound = world.createBody(bd);


		PolygonShape groundShape1 = new PolygonShape();
		// The half-width follows the level length; for example, a sceenLength of 100000 gives 1000
		// box units on each side of x 0.
		groundShape1.setAsBox(sceenLength *WORLD_TO_BOX, 5);


		FixtureDef fixtureDef1 = new FixtureDef();
		fixtureDef1.shape = groundShape1;
		fixtureDef1.friction = 0.1f;
		fixtureDef1.density = 10000;
		fixtureDef1.filter.categoryBits = GROUND;
		fixtureDef1.filter.maskBits = (short) (TRACTOR | ENEMY_BULLET | GROUND | BULLET | ENEMY);

		bound.createFixture(fixtureDef1);


		// Hangar 2 is the rightmost enemy building, and getPosition already returns box units, so
		// this wall stands 20 box units (2000 world units) to its right.
		bd.position.set(new Vector2(enemyBase.getHanger2().getPosition().x + 20, 0));
		bound = world.createBody(bd);

		PolygonShape groundShape2 = new PolygonShape();
		groundShape2.setAsBox(5, 6000);


		FixtureDef fixtureDef2 = new FixtureDef();
		fixtureDef2.shape = groundShape2;
		fixtureDef2.friction = 0.1f;
		fixtureDef2.density = 10000;
		fixtureDef2.filter.categoryBits = GROUND;
		// There is no ENEMY bit, so tanks and helicopters pass this wall while the player vehicle
		// and both bullet kinds are blocked.
		fixtureDef2.filter.maskBits = (short) (TRACTOR | ENEMY_BULLET | GROUND | BULLET);

		bound.createFixture(fixtureDef2);
	}
	
	/**
	 * Creation of game hero: tractor 
	 */
	protected void setTractor(){
		
		// Wheel radius in world units, which gives a radius of 1 box unit; both wheels use it.
		float rightTyreHeight = 100f; 
		playerDef = new BodyDef();
		playerDef.type = BodyDef.BodyType.DynamicBody;
		// The start point of (6000, 800) world units lies over the home helipad, which setHomeBase
		// places from x 5010 to 8010.
		playerDef.position.set(6000* WORLD_TO_BOX,800* WORLD_TO_BOX);

        body = world.createBody(playerDef);
        body.setUserData("body");
		
		
		bodyShape = new PolygonShape();
		// These are half-extents, so the hull is 884 by 334 world units.
		bodyShape.setAsBox(bodyWidth* WORLD_TO_BOX, bodyHeight* WORLD_TO_BOX);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = bodyShape;
		fixtureDef.density = bodyWeight * 5;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.01f;
		fixtureDef.filter.categoryBits = TRACTOR;
		// ROCK and BULLET are absent, so rocks and the player's own bullets do not collide with
		// the hull. Rocks can still meet the axles and wheels, whose fixtures keep the default
		// mask.
		fixtureDef.filter.maskBits = (short) (ENEMY_BULLET | ENEMY | GROUND);

		bodyFixture = body.createFixture(fixtureDef);
		bodyFixture.setUserData("body");
		
		//Truck body parameters
		BodyDef axleBodyDef = new BodyDef();
		axleBodyDef.type = BodyDef.BodyType.DynamicBody;
		axleBodyDef.position.set(body.getWorldCenter().x + 230 * WORLD_TO_BOX, body.getWorldCenter().y - 140 * WORLD_TO_BOX);
		// Create our body and fixture in the world using our body and fixture definitions
		Body frontAxle = world.createBody(axleBodyDef);


		// Create a fixture definition for our entity to attach it to the entity body
		PolygonShape axleShape = new PolygonShape();
		axleShape.setAsBox(50 * WORLD_TO_BOX, 50 * WORLD_TO_BOX);

		FixtureDef axleFixture = new FixtureDef();
		axleFixture.density = 150f;
		axleFixture.friction = 1f;
		axleFixture.restitution = 0.3f;
		axleFixture.shape = axleShape;
		// No mask is set, so the axles keep the default, which accepts every category.
		axleFixture.filter.categoryBits = TRACTOR;

		frontAxle.createFixture(axleFixture);


		// Creating the second axle
		axleBodyDef.position.set(body.getWorldCenter().x - 290 * WORLD_TO_BOX, body.getWorldCenter().y - 150 * WORLD_TO_BOX);
		rearAxle = world.createBody(axleBodyDef);
		rearAxle.createFixture(axleFixture);

      
        CircleShape wheelShape = new CircleShape();
        wheelShape.setRadius( WORLD_TO_BOX * rightTyreHeight);
        FixtureDef wheelFixture = new FixtureDef();
        BodyDef wheelBodyDef = new BodyDef();
        wheelBodyDef.type = BodyDef.BodyType.DynamicBody;
        wheelBodyDef.position.set(body.getWorldCenter().x -290 * WORLD_TO_BOX, body.getWorldCenter().y - 200 * WORLD_TO_BOX);
        wheel1 = world.createBody(wheelBodyDef);

        wheel1.setUserData("tyre");
		
		// The rear wheel has density 100 and the front wheel 70. createFixture copies the shape,
		// so wheelShape and wheelFixture can be reused for the front wheel below.
		wheelFixture.density = tyreWeight * 2 * 50;
		wheelFixture.friction = 1f;
		wheelFixture.restitution = 0.1f;
		wheelFixture.filter.categoryBits = TRACTOR;
		wheelFixture.shape = wheelShape;
		// bodyFixture is reused as a scratch reference; after this method it holds the front
		// wheel's fixture, not the hull's.
		bodyFixture = wheel1.createFixture(wheelFixture);
		bodyFixture.setUserData("tyre");

        wheelShape.setRadius( WORLD_TO_BOX * rightTyreHeight);
        wheelFixture.shape = wheelShape;
        wheelFixture.density = tyreWeight * 2 * 35;
        wheelFixture.friction = 1f;
        wheelFixture.restitution = 0.1f;
        wheelBodyDef.position.set(body.getWorldCenter().x + 230 * WORLD_TO_BOX, body.getWorldCenter().y - 190 * WORLD_TO_BOX);
        wheel2 = world.createBody(wheelBodyDef);
		wheel2.setUserData("tyre");
        bodyFixture = wheel2.createFixture(wheelFixture);
		bodyFixture.setUserData("tyre");
		// Create joint motor for the wheel
        RevoluteJointDef rearWheelRevoluteJointDef = new RevoluteJointDef();
		
        // The anchor is at the wheel centre, so the wheel spins on its axle block. No motor speed
        // is set here, and Box2D's default speed of 0 makes the motor hold the wheel still, up to
        // maxMotorTorque.
        rearWheelRevoluteJointDef.initialize(wheel1, rearAxle, wheel1.getWorldCenter());
        rearWheelRevoluteJointDef.enableMotor = true;
        // With every multiplier at 1 this comes to 200 + 400 + 2000 + 1500 = 4100; the front joint
        // below gets 400 + 1600 + 2000 + 3000 = 7000.
        rearWheelRevoluteJointDef.maxMotorTorque = tyreSpeed *  0.2f*1000 +
        											  bodySpeed * 0.2f*2000 +
        											  roofSpeed * 0.5f*4000 +
        											  exhaustSpeed * 0.3f*5000;
		rearWheelRevoluteJoint = (RevoluteJoint) world.createJoint(rearWheelRevoluteJointDef);
		
		
		
        RevoluteJointDef frontWheelRevoluteJointDef = new RevoluteJointDef();
		
        frontWheelRevoluteJointDef.initialize(wheel2, frontAxle, wheel2.getWorldCenter());
        frontWheelRevoluteJointDef.enableMotor = true;
        frontWheelRevoluteJointDef.maxMotorTorque = tyreSpeed *  0.4f*1000 +
        											  bodySpeed * 0.8f*2000 +
        											  roofSpeed * 0.5f*4000 +
        											  exhaustSpeed * 0.6f*5000;
        frontWheelRevoluteJoint = (RevoluteJoint) world.createJoint(frontWheelRevoluteJointDef);

		
	    // Create Prismatic joints (suspension)
	    PrismaticJointDef axlePrismaticJointDef = new PrismaticJointDef();
		// Travel limits of plus or minus 0.009 box units (0.9 world units) leave the axles almost
		// rigid against the hull. The motor is enabled, but maxMotorForce keeps its default.
		axlePrismaticJointDef.lowerTranslation = -0.9f * WORLD_TO_BOX;
		axlePrismaticJointDef.upperTranslation = 0.9f * WORLD_TO_BOX;
		axlePrismaticJointDef.enableLimit = true;
		axlePrismaticJointDef.enableMotor = true;

		// Slide along the y axis
		axlePrismaticJointDef.initialize(body, frontAxle, frontAxle.getWorldCenter(), new Vector2(0f, 1f));
		
		
        frontWheelPrismaticJoint = (PrismaticJoint) world.createJoint(axlePrismaticJointDef);
		
        // The definition is reused: initialize overwrites the bodies, anchor and axis, while the
        // limits set above stay in place.
        axlePrismaticJointDef.initialize(body, rearAxle, rearAxle.getWorldCenter(), new Vector2(0f, 1f));
        rearWheelPrismaticJoint = (PrismaticJoint) world.createJoint(axlePrismaticJointDef);
        
        // The model keeps references to the same Box2D bodies that this class creates and moves.
        tractor.setBody(body);
        tractor.setWheel1(wheel1);
        tractor.setWheel2(wheel2);
	}
	
	/**
	 * Destroys connections and launch pieces of tank to the sky
	 */
	public void separateBody(){
		
        // Removing both suspension joints frees the axles, with their wheels still jointed to
        // them, from the hull, and removing the gun joint frees the gun. noiseListener calls this
        // once and sets destroyDestroyer straight after.
        world.destroyJoint(rearWheelPrismaticJoint);
        world.destroyJoint(frontWheelPrismaticJoint);
        world.destroyJoint(addonRevoluteJoint);
		
		// Each impulse is applied at the world origin, far from the pieces, so besides pushing
		// them it also sets them spinning. The hull goes left and up, the rear wheel mostly up,
		// and the front wheel and gun to the right.
		body.applyLinearImpulse(-50, 50, 0, 0, true);
		wheel1.applyLinearImpulse(-10, 40, 0, 0, true);
		wheel2.applyLinearImpulse(100, 40, 0, 0, true);
	     addon.applyLinearImpulse(50, 40, 0, 0, true);
	}
	
	/**
	 * Builds the player's base: hangar, helipad, tower and second hangar
	 */
	protected void setHomeBase(){
		
		// The cursor jumps to x 3000. From there hangar 1 spans 3000 to 5000, the helipad 5010 to
		// 8010, the tower 8010 to 9210 and hangar 2 9210 to 11210, all standing on y 0.
		drawingPointX = 3000;
		// startSet makes the base a one-time build per instance.
		if(!startSet){
			// First we create a body definition
			BodyDef bd = new BodyDef();
			// Buildings don't move, so the body is static
			bd.type = BodyDef.BodyType.StaticBody;
			// Set our body's starting position in the world
			bd.position.set(new Vector2((drawingPointX +hanger1Width/2)*WORLD_TO_BOX, (hanger1Height/2+0)*WORLD_TO_BOX));

			// Create our body in the world using our body definition
			Body hanger1 = world.createBody(bd);

			// Create a shape definition and set its properties
			PolygonShape groundShape = new PolygonShape();
			// Sizes are halved because setAsBox takes half-extents.
			groundShape.setAsBox((hanger1Width)*WORLD_TO_BOX/2, hanger1Height*WORLD_TO_BOX/2);

			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = groundShape;
			fixtureDef.friction = 0.1f;
			fixtureDef.density = 10000;
			fixtureDef.filter.categoryBits =HOME_BASE;
			// Only hangar 1 includes TRACTOR in its mask, so the player vehicle is blocked by it
			// but passes through the helipad, tower and hangar 2.
			fixtureDef.filter.maskBits = (short) (TRACTOR | ENEMY_BULLET | GROUND | ENEMY);

			hanger1.createFixture(fixtureDef);
			// The "H" prefix, as in "Hhanger1", lets the contact listener tell home buildings from
			// the enemy's "hanger1".
			hanger1.setUserData("Hhanger1");
			
			
			
			BodyDef groundDef = new BodyDef();
			groundDef.type = BodyDef.BodyType.StaticBody;
			// Set our body's starting position in the world
			groundDef.position.set(new Vector2((drawingPointX +hanger1Width +10+ helipadWidth/2)*WORLD_TO_BOX, helipadHeight/2*WORLD_TO_BOX));

			// Create our body in the world using our body definition
			Body helipad =world.createBody(groundDef);

			// Create a shape definition and set its properties
			PolygonShape groundShape1 = new PolygonShape();
			groundShape1.setAsBox(helipadWidth*WORLD_TO_BOX/2, helipadHeight*WORLD_TO_BOX/2);

			FixtureDef fixtureDef1 = new FixtureDef();
			fixtureDef1.shape = groundShape1;
			fixtureDef1.friction = 1;
			fixtureDef1.density = 100000;
			fixtureDef1.filter.categoryBits =HOME_BASE;
			// No home building has BULLET in its mask, so player bullets pass through them; enemy
			// bullets, ground and enemy units can hit them.
			fixtureDef1.filter.maskBits = (short) (ENEMY_BULLET | GROUND | ENEMY);

			helipad.createFixture(fixtureDef1);
			helipad.setUserData("Hhelipad");
			
			BodyDef groundDef1 = new BodyDef();
			groundDef1.type = BodyDef.BodyType.StaticBody;
			// Set our body's starting position in the world
			groundDef1.position.set(new Vector2((drawingPointX +helipadWidth + 10 + hanger1Width +towerWidth/2)*WORLD_TO_BOX, towerHeight/2*WORLD_TO_BOX));

			// Create our body in the world using our body definition
			Body tower = world.createBody(groundDef1);

			// Create a shape definition and set its properties
			PolygonShape groundShape2 = new PolygonShape();
			groundShape2.setAsBox(towerWidth*WORLD_TO_BOX/2, towerHeight*WORLD_TO_BOX/2);
			FixtureDef fixtureDef2 = new FixtureDef();
			fixtureDef2.shape = groundShape2;
			fixtureDef2.friction = 0.1f; 
			fixtureDef2.density = 10000;
			fixtureDef2.filter.categoryBits =HOME_BASE;
			fixtureDef2.filter.maskBits = (short) (ENEMY_BULLET | GROUND | ENEMY);
			tower.createFixture(fixtureDef2);
			tower.setUserData("Htower");

			
			
			
			BodyDef groundDef2 = new BodyDef();
			groundDef2.type = BodyDef.BodyType.StaticBody;
			// Set our body's starting position in the world
			groundDef2.position.set(new Vector2((drawingPointX + towerWidth +10+helipadWidth  + hanger1Width +hanger2Width/2)*WORLD_TO_BOX, hanger2Height/2*WORLD_TO_BOX));

			// Create our body in the world using our body definition
			Body hanger2 =world.createBody(groundDef2);

			// Create a shape definition and set its properties
			PolygonShape groundShape3= new PolygonShape();
			groundShape3.setAsBox(hanger2Width*WORLD_TO_BOX/2, hanger2Height*WORLD_TO_BOX/2);

			FixtureDef fixtureDef3 = new FixtureDef();
			fixtureDef3.shape = groundShape3;
			fixtureDef3.friction = 0.1f;
			fixtureDef3.density = 10000;
			fixtureDef3.filter.categoryBits =HOME_BASE;
			fixtureDef3.filter.maskBits = (short) (ENEMY_BULLET | GROUND | ENEMY);

			hanger2.createFixture(fixtureDef3);
			hanger2.setUserData("Hhanger2");

			
			startSet = true;
			homeBase =  new StaticElement(tractor);
			// StaticElement receives the four buildings; the flag is true for the home base and
			// false for the enemy base.
			homeBase.setBase(hanger1, hanger2, tower,helipad, true);
		}	
	}
	
	/**
	 * Builds the enemy base near the end of the level
	 */
	protected void setEnemyBase(){
		
		// The enemy base starts 13000 world units before the level end (87000 when sceenLength is
		// 100000) and sits at drawingPointY, the ground height where the terrain loop finished.
		drawingPointX = sceenLength - 13000;
		// finishSet guards a one-time build; it is set several times below, but only the first
		// setting matters.
		if(!finishSet){
			// First we create a body definition
			BodyDef bd = new BodyDef();
			// Buildings don't move, so the body is static
			bd.type = BodyDef.BodyType.StaticBody;
			// Set our body's starting position in the world
			bd.position.set(new Vector2((drawingPointX +hanger1Width/2)*WORLD_TO_BOX, (drawingPointY+hanger1Height/2)*WORLD_TO_BOX));

			// Create our body in the world using our body definition
			Body hanger1 = world.createBody(bd);

			// Create a shape definition and set its properties
			PolygonShape groundShape = new PolygonShape();
			groundShape.setAsBox((hanger1Width)*WORLD_TO_BOX/2, hanger1Height*WORLD_TO_BOX/2);

			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = groundShape;
			fixtureDef.friction = 0.1f;
			fixtureDef.density = 10000;
			fixtureDef.filter.categoryBits =BASE;
			// Only player bullets and ground touch the enemy buildings, so enemy units move
			// through their own base.
			fixtureDef.filter.maskBits = (short) (BULLET | GROUND);

			hanger1.createFixture(fixtureDef);
			hanger1.setUserData("hanger1");
			
			finishSet = true;
			
			BodyDef groundDef = new BodyDef();
			groundDef.type = BodyDef.BodyType.StaticBody;
			// Set our body's starting position in the world
			groundDef.position.set(new Vector2((drawingPointX +hanger1Width +10+ helipadWidth/2)*WORLD_TO_BOX, (drawingPointY-20+helipadHeight/2)*WORLD_TO_BOX));

			// Create our body in the world using our body definition
			Body helipad =world.createBody(groundDef);

			// Create a shape definition and set its properties
			PolygonShape groundShape1 = new PolygonShape();
			// The helipad's centre was placed 20 world units lower than half its height above
			// drawingPointY, so it sinks slightly into the ground.
			groundShape1.setAsBox(helipadWidth*WORLD_TO_BOX/2, helipadHeight*WORLD_TO_BOX/2);

			FixtureDef fixtureDef1 = new FixtureDef();
			fixtureDef1.shape = groundShape1;
			fixtureDef1.friction = 1;
			fixtureDef1.density = 10000;
			fixtureDef1.filter.categoryBits =BASE;
			fixtureDef1.filter.maskBits = (short) (BULLET | GROUND);

			helipad.createFixture(fixtureDef1);
			helipad.setUserData("helipad");
			
			finishSet = true;
			

			
			BodyDef groundDef1 = new BodyDef();
			groundDef1.type = BodyDef.BodyType.StaticBody;
			// Set our body's starting position in the world
			groundDef1.position.set(new Vector2((drawingPointX +helipadWidth + 10 + hanger1Width +towerWidth/2)*WORLD_TO_BOX, (drawingPointY+towerHeight/2)*WORLD_TO_BOX));

			// Create our body in the world using our body definition
			Body tower = world.createBody(groundDef1);

			// Create a shape definition and set its properties
			PolygonShape groundShape2 = new PolygonShape();
			groundShape2.setAsBox(towerWidth*WORLD_TO_BOX/2, towerHeight*WORLD_TO_BOX/2);
			FixtureDef fixtureDef2 = new FixtureDef();
			fixtureDef2.shape = groundShape2;
			fixtureDef2.friction = 0.1f; 
			fixtureDef2.density = 10000;
			fixtureDef2.filter.categoryBits =BASE;
			fixtureDef2.filter.maskBits = (short) (BULLET | GROUND);
			tower.createFixture(fixtureDef2);

			tower.setUserData("tower");
			finishSet = true;

			
			BodyDef groundDef2 = new BodyDef();
			groundDef2.type = BodyDef.BodyType.StaticBody;
			// Set our body's starting position in the world
			groundDef2.position.set(new Vector2((drawingPointX + towerWidth +10+helipadWidth  + hanger1Width +hanger2Width/2)*WORLD_TO_BOX, (drawingPointY+hanger2Height/2)*WORLD_TO_BOX));

			// Create our body in the world using our body definition
			Body hanger2 =world.createBody(groundDef2);

			// Create a shape definition and set its properties
			PolygonShape groundShape3= new PolygonShape();
			groundShape3.setAsBox(hanger2Width*WORLD_TO_BOX/2, hanger2Height*WORLD_TO_BOX/2);

			FixtureDef fixtureDef3 = new FixtureDef();
			fixtureDef3.shape = groundShape3;
			fixtureDef3.friction = 0.1f;
			fixtureDef3.density = 10000;
			fixtureDef3.filter.categoryBits =BASE;
			fixtureDef3.filter.maskBits = (short) (BULLET | GROUND);

			hanger2.createFixture(fixtureDef3);
			hanger2.setUserData("hanger2");

			
			finishSet = true;
			enemyBase = new StaticElement(tractor);
			// setBounds, spawning and contact handling all read enemyBase, so it must exist before
			// any of them runs.
			enemyBase.setBase(hanger1, hanger2, tower, helipad, false);
		}	
	}
	
	/**
	 * Advances the wave when the enemy base raises its resetBase flag, and clears the flag so that
	 * one raise gives exactly one advance. Example: wave 5 becomes 6, is wrapped to 1, and gets 10
	 * tanks and 2 helicopters.
	 */
	public void setWave(){
		// Before the first advance the level uses 5 tanks and no helicopters; this is reapplied on
		// every call while wave is 0.
		if(wave == 0){
			numberOfChoppers = 0;
			numberOfTanks = 5;
		}
		if(enemyBase.resetBase){
			enemyBase.resetBase = false;
			wave++;
			if(wave > 5) wave -=5;
			switch(wave){
			case 1: 
				numberOfChoppers = WAVE1_HELICOPTERS;
				numberOfTanks = WAVE1_TANKS;
				break;
			case 2:
				numberOfChoppers = WAVE2_HELICOPTERS;
				numberOfTanks = WAVE2_TANKS;
				break;
			case 3:
				numberOfChoppers = WAVE3_HELICOPTERS;
				numberOfTanks = WAVE3_TANKS;
				break;
			case 4:
				numberOfChoppers = WAVE4_HELICOPTERS;
				numberOfTanks = WAVE4_TANKS;
				break;
			case 5:
				numberOfChoppers = WAVE5_HELICOPTERS;
				numberOfTanks = WAVE5_TANKS;
				break;
			}
			// The method with the same name as the flag is called only after the new counts are
			// set, and waveInProgress is cleared for the new wave.
			enemyBase.resetBase();
			waveInProgress = false;
		}
	}
	
	/**
	 * Pushes the body back upright when it is tipped over
	 */
	public void adjustPlayerRotation(){
		
		// A wrecked vehicle is left to tumble.
		if(!destroyDestroyer){
			boolean left;
			// Compares this call's folded angle with the previous one, and a smaller value counts
			// as turning left. Example: 200 degrees after 210 gives left.
			if(Math.abs(Math.toDegrees(body.getAngle())) %360 < lastRotation) left = true;
			else left = false;


			// Between 90 and 270 degrees the hull is upside down or on its side. The
			// angular-velocity test is signed, so any negative spin passes and only a positive
			// spin of 5 rad/s or more blocks the push.
			if(Math.abs(Math.toDegrees(body.getAngle())) %360 > 90
					&&  Math.abs(Math.toDegrees(body.getAngle())) %360 < 270 
					&& body.getAngularVelocity() < 5 )
			{
				// An upward impulse of 180, applied 2 box units to one side of the centre, both
				// lifts and turns the hull; which side follows the direction chosen above.
				if(left) body.applyLinearImpulse(new Vector2(0, 180), new Vector2(body.getWorldCenter().x + 200* WORLD_TO_BOX, body.getWorldCenter().y), true);
				else body.applyLinearImpulse(new Vector2(0, 180), new Vector2(body.getWorldCenter().x -200* WORLD_TO_BOX, body.getWorldCenter().y), true);
			}

			// Stored for the next call's direction test, whether or not a push happened.
			lastRotation =  (float) Math.abs(Math.toDegrees(body.getAngle())) %360;
		}
	}
	
	/**
	 * Spawns choppers and tanks of the current wave at fixed intervals
	 * @param type not used
	 */
	public void spawnEnemies(int type){
		
		// Spawn interval: 3000 ms in waves 0 and 1, 2000 ms in waves 2 to 4, and 100 ms in wave 5,
		// the only value that passes the last test.
		long nextSpawn = TIME_TO_NEXT_SPAWN*3;
		if(wave >= 2) nextSpawn = TIME_TO_NEXT_SPAWN*2;
		if(wave > 4  &&  wave <6) nextSpawn = 100;
		// The <= test admits one more spawn than the target: wave 1's count of 2 lets the counter
		// through at 0, 1 and 2, giving three helicopters. Once past the target, the counter waits
		// for the choppers list to empty before restarting at 0.
		if(numberOfSpawnedChoppers <= numberOfChoppers){
			if(System.currentTimeMillis() - lastChopperSpawnTime > nextSpawn){
				if(enemyBase.getHelipadHealth() > 0){
					spawnChopper();
					lastChopperSpawnTime = System.currentTimeMillis();
				}

			}
		}else if(choppers.size == 0){
			numberOfSpawnedChoppers = 0;
		}
		if(numberOfSpawnedTanks <= numberOfTanks){
			if(System.currentTimeMillis() - lastTankSpawnTime > nextSpawn){
				// Tanks need at least one living hangar. spawnTanks may still create nothing when
				// its random pick lands on a destroyed hangar, yet the timer restarts either way.
				if((enemyBase.getHanger1Health() > 0 || enemyBase.getHanger2Health() > 0)){
					spawnTanks();
					lastTankSpawnTime = System.currentTimeMillis();
				}
			}
		}else if(tanks.size == 0){
			// The same batch reset as for helicopters, keyed on the tanks list.
			numberOfSpawnedTanks = 0;
		}
	}

	public boolean spawnChopper(){
		
		// Counts the listed helicopters that already carry the specialMission flag.
		int count = 0;
		for(int i =  0; i < choppers.size; i++){
			if(choppers.get(i).specialMission == true) count++;
		}
		numberOfChoppersWithSpecialMission = count;
        BodyDef truckDef = new BodyDef();
        truckDef.type = BodyDef.BodyType.DynamicBody;
        // Created above the enemy helipad, 2000 world units up.
        truckDef.position.set(enemyBase.getHelipad().getPosition().x, 2000 * WORLD_TO_BOX);

        Body body = world.createBody(truckDef);
        body.setUserData("chopper" + chopperNumber);
		// Fixed rotation keeps the helicopter level whatever hits it.
		body.setFixedRotation(true);
        PolygonShape chopperShape = new PolygonShape();
        // Half-extents, so the box is twice chopperWidth by twice chopperHeight.
        chopperShape.setAsBox(chopperWidth * WORLD_TO_BOX, chopperHeight * WORLD_TO_BOX);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = chopperShape;
        fixtureDef.density = 13;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0.01f;
        fixtureDef.filter.categoryBits = ENEMY;
        // TRACTOR and ROCK are missing from this mask, so helicopters pass through the player
        // vehicle, home units and rocks.
        fixtureDef.filter.maskBits = (short) (BULLET | GROUND | HOME_BASE);

        Fixture fixture = body.createFixture(fixtureDef);
        // The fixture's user data is the spawn time as a Long; the listener's tag checks use the
        // body's user data instead.
        fixture.setUserData(System.currentTimeMillis());

        MovingElement e =  new MovingElement();
        e.setEnemyNumber(chopperNumber);
        e.setBody(body);
        // Marks the new helicopter only while fewer than two listed helicopters already carry the
        // flag.
        if(numberOfChoppersWithSpecialMission < 2)
        	e.specialMission = true;
        choppers.add(e);
        
		if(!GameAudio.stopEngine){
			GameAudio.shoot();
		}
		// Restarting the shared clock delays the player's next shot as well.
		shootStartTime = System.currentTimeMillis();
		
		chopperNumber++;
		numberOfSpawnedChoppers++;
		
		return true;
	}

	public boolean spawnHomeChopper(int mission){
		// At most one home unit per TIME_TO_NEXT_SPAWN ms, and at most 9 in the list; calls inside
		// the time window or at the cap do nothing.
		if(System.currentTimeMillis() - lastHomeChopperSpawnTime > TIME_TO_NEXT_SPAWN){
			if(homeUnit.size < 9){
		        BodyDef addonDef = new BodyDef();
				addonDef.type = BodyDef.BodyType.DynamicBody;
				addonDef.position.set(homeBase.getHelipad().getPosition().x, 2000 * WORLD_TO_BOX);

		        Body body = world.createBody(addonDef);
		        body.setUserData("homeUnit" + homeUnitNumber);
				body.setFixedRotation(true);
		        PolygonShape chopperShape = new PolygonShape();
		        chopperShape.setAsBox(chopperWidth * WORLD_TO_BOX, chopperHeight * WORLD_TO_BOX);
		        FixtureDef fixtureDef = new FixtureDef();
		        fixtureDef.shape = chopperShape;
		        fixtureDef.density = 13;
		        fixtureDef.friction = 0.5f;
		        fixtureDef.restitution = 0.01f;
		        // Home units share the player's TRACTOR category. With only ENEMY_BULLET and
		        // GROUND in their mask, they pass through enemy units and player bullets.
		        fixtureDef.filter.categoryBits = TRACTOR;
		        fixtureDef.filter.maskBits = (short) (ENEMY_BULLET | GROUND);

		        Fixture fixture = body.createFixture(fixtureDef);
		        fixture.setUserData(System.currentTimeMillis());

		        MovingElement e =  new MovingElement();
		        e.setEnemyNumber(homeUnitNumber);
		        e.setBody(body);
		        e.setMission(mission);
		        homeUnit.add(e);
		        
				if(!GameAudio.stopEngine)
					GameAudio.shoot();
				shootStartTime = System.currentTimeMillis();
				
				homeUnitNumber++;
				lastHomeChopperSpawnTime = System.currentTimeMillis();
			}
		}

		
		// Returns true whether or not a unit was made.
		return true;
	}
	
	/**
	 * Method spawns tanks from hanger 1 or 2
	 * This spawning method is almost the same that was created for player's tractor
	 */
	public void spawnTanks(){

		// A local copy of the hull height that shadows the field of the same name and value.
		float bodyHeight = 167;
		float rightTyreHeight = 100f; 
		BodyDef enemyDef = new BodyDef();
		enemyDef.type = BodyDef.BodyType.DynamicBody;
		Body enemyBody = null;
		// A fair coin picks the hangar. When the picked one is destroyed no tank is made, and the
		// other hangar is not tried.
		if(Math.random() > 0.5){
			if(enemyBase.getHanger1Health() > 0){
				// Tanks appear 1200 world units left of the hangar's centre and 1800 up, in front
				// of the base.
				enemyDef.position.set(enemyBase.getHanger1().getPosition().x-1200* WORLD_TO_BOX, 1800* WORLD_TO_BOX);
				enemyBody = world.createBody(enemyDef);
			}
		}else{
			if(enemyBase.getHanger2Health() > 0){
				enemyDef.position.set(enemyBase.getHanger2().getPosition().x-1200* WORLD_TO_BOX, 1800* WORLD_TO_BOX);
				enemyBody = world.createBody(enemyDef);
			}
		} 
		// Everything below runs only when a body was created.
		if(enemyBody != null){
			enemyBody.setUserData("tank" + tankNumber);
			PolygonShape enemyShape = new PolygonShape();
			// Half-extents of 442 by 167 give the same 884 by 334 hull as the player's.
			enemyShape.setAsBox(bodyWidth* WORLD_TO_BOX, bodyHeight* WORLD_TO_BOX);
	
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = enemyShape;
			fixtureDef.density = bodyWeight * 5;
			fixtureDef.friction = 0.5f;
			fixtureDef.restitution = 0.01f;
			fixtureDef.filter.categoryBits = ENEMY;
			// Unlike helicopters, tanks collide with the player vehicle and with home buildings.
			fixtureDef.filter.maskBits = (short) (BULLET | TRACTOR | GROUND | HOME_BASE);
	
			Fixture tankFixture = enemyBody.createFixture(fixtureDef);
			tankFixture.setUserData("tank" + tankNumber);
			
			PolygonShape axleShape = new PolygonShape();
			axleShape.setAsBox(50 * WORLD_TO_BOX, 50 * WORLD_TO_BOX);
	
			FixtureDef axleFixture = new FixtureDef();
			axleFixture.density = 150f;
			axleFixture.friction = 3f;
			axleFixture.restitution = 0.3f;
			axleFixture.shape = axleShape;
			// Fixtures that share a negative group index never collide with each other, and with
			// the mask set to GROUND alone, the axles touch nothing but ground.
			axleFixture.filter.groupIndex = -1;
			axleFixture.filter.categoryBits =ENEMY;
			axleFixture.filter.maskBits = GROUND;
	
			BodyDef axleBodyDef = new BodyDef();
			axleBodyDef.type = BodyDef.BodyType.DynamicBody;
			axleBodyDef.position.set(enemyBody.getWorldCenter().x - 290 * WORLD_TO_BOX, enemyBody.getWorldCenter().y - 150 * WORLD_TO_BOX);
			// Create our body and fixture in the world using our body and fixture definitions
			Body enemyRearAxle = world.createBody(axleBodyDef);
			enemyRearAxle.setUserData("enemyAxle" + tankNumber);
			enemyRearAxle.createFixture(axleFixture);
	
			
			axleBodyDef.position.set(enemyBody.getWorldCenter().x + 230 * WORLD_TO_BOX, enemyBody.getWorldCenter().y - 140 * WORLD_TO_BOX);
			Body frontAxle = world.createBody(axleBodyDef);
			frontAxle.setUserData("enemyAxle" + tankNumber);
			frontAxle.createFixture(axleFixture);
	
			CircleShape wheelShape = new CircleShape();
			wheelShape.setRadius( WORLD_TO_BOX * rightTyreHeight);
			BodyDef wheelBodyDef = new BodyDef();
			wheelBodyDef.type = BodyDef.BodyType.DynamicBody;
			wheelBodyDef.position.set(enemyBody.getWorldCenter().x -290 * WORLD_TO_BOX, enemyBody.getWorldCenter().y - 200 * WORLD_TO_BOX);
			Body wheel1 = world.createBody(wheelBodyDef);
			FixtureDef wheelFixture = new FixtureDef();
			wheelFixture.density = tyreWeight * 2 * 50;
			wheelFixture.friction = 1f;
			// Restitution 1 makes the tank wheels fully bouncy, unlike the player's 0.1, and their
			// mask again allows only ground.
			wheelFixture.restitution = 1f;
			wheelFixture.filter.categoryBits =ENEMY;
			wheelFixture.filter.maskBits = GROUND;
			
			wheelFixture.shape = wheelShape;
			
			tankFixture = wheel1.createFixture(wheelFixture);
			tankFixture.setUserData("enemyTyre");
			
			
	
	        // createFixture copied the earlier shape, so the same shape and definition serve the
	        // front wheel.
	        wheelShape.setRadius(WORLD_TO_BOX * rightTyreHeight);
	        
	        wheelFixture.shape = wheelShape;
	        
	        wheelBodyDef.position.set(enemyBody.getWorldCenter().x + 230 * WORLD_TO_BOX, enemyBody.getWorldCenter().y - 190 * WORLD_TO_BOX);
	        Body wheel2 = world.createBody(wheelBodyDef);
	        tankFixture = wheel2.createFixture(wheelFixture);
			tankFixture.setUserData("enemyTyre");
			wheel2.setUserData("enemyTyre");
			
			//Save it as our enemy
			MovingElement tank = new MovingElement();
			tank.setBody(enemyBody);
			tank.setWheel1(wheel1);
			tank.setWheel2(wheel2);
			tank.setAxle1(enemyRearAxle);
			tank.setAxle2(frontAxle);
			tank.setEnemyNumber(tankNumber);
			tankNumber++;
			tanks.add(tank);
			// The tank is listed before its joints exist, and only the front wheel joint is stored
			// on it, through setRevoluteJoint.
			RevoluteJointDef rearWheelRevoluteJointDef = new RevoluteJointDef();
			
			rearWheelRevoluteJointDef.initialize(wheel1, enemyRearAxle, wheel1.getWorldCenter());
			// The rear motor is off, leaving the front wheel to drive. Both torque formulas give
			// 400 + 800 + 500 + 3000 = 4700 with all multipliers at 1.
			rearWheelRevoluteJointDef.enableMotor = false;
			rearWheelRevoluteJointDef.maxMotorTorque = tyreSpeed *  0.4f*1000 +
														  bodySpeed * 0.8f*1000 +
														  roofSpeed * 0.5f*1000 +
														  exhaustSpeed * 0.6f*5000;
			world.createJoint(rearWheelRevoluteJointDef);
			
			
			
			RevoluteJointDef frontWheelRevoluteJointDef = new RevoluteJointDef();
			
			frontWheelRevoluteJointDef.initialize(wheel2, frontAxle, wheel2.getWorldCenter());
			frontWheelRevoluteJointDef.enableMotor = true;
			frontWheelRevoluteJointDef.maxMotorTorque = tyreSpeed *  0.4f*1000 +
														  bodySpeed * 0.8f*1000 +
														  roofSpeed * 0.5f*1000 +
														  exhaustSpeed * 0.6f*5000;
			tank.setRevoluteJoint((RevoluteJoint) world.createJoint(frontWheelRevoluteJointDef));
	
			
			// Create Prismatic joints (suspension)
			PrismaticJointDef axlePrismaticJointDef = new PrismaticJointDef();
			// The same nearly rigid suspension as the player's: plus or minus 0.009 box units
			// along the hull's vertical axis.
			axlePrismaticJointDef.lowerTranslation = -0.9f * WORLD_TO_BOX;
			axlePrismaticJointDef.upperTranslation = 0.9f * WORLD_TO_BOX;
			axlePrismaticJointDef.enableLimit = true;
			axlePrismaticJointDef.enableMotor = true;
	
			// Slide along the y axis
			axlePrismaticJointDef.initialize(enemyBody, frontAxle, frontAxle.getWorldCenter(), new Vector2(0f, 1f));
			
			
			world.createJoint(axlePrismaticJointDef);
			axlePrismaticJointDef.initialize(enemyBody, enemyRearAxle, enemyRearAxle.getWorldCenter(), new Vector2(0f, 1f));
			world.createJoint(axlePrismaticJointDef);
			

			// Counted only when a body was actually created, so a failed hangar pick does not use
			// up the batch.
			numberOfSpawnedTanks++;
		}

		 
	}
	
	/**
	 * Lays out the whole level from left to right using the Levels terrain codes, starting with
	 * the cursor at x 2000, and then builds the home and enemy bases.
	 */
	protected void setGround(){

		// First we create a body definition
		groundDef = new BodyDef();
		// Ground doesn't move, so the body is static
		groundDef.type = BodyDef.BodyType.StaticBody;
		// Set our body's starting position in the world
		groundDef.position.set(new Vector2(0, 0));

		// Create our body in the world using our body definition
		groundBody = world.createBody(groundDef);

		// Create a shape definition and set its properties
		PolygonShape groundShape = new PolygonShape();
		// A flat box of 80 by 0.32 box units centred on the origin, reaching 4000 world units on
		// either side. No category is set, and Box2D's default category 0x0001 equals GROUND, so
		// filter checks treat it as ground.
		groundShape.setAsBox(40, 0.16f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = groundShape;
		fixtureDef.friction = 1;
		groundFixture = groundBody.createFixture(fixtureDef);
		groundFixture.setUserData("ground");	
		
		//Each terrain segment is 2000 units wide
		sceenLength = level.terrain.length * 2000;
		
		// Each code draws one 2000-unit segment: 0 is flat, 1 and 2 are low and high rises, and 3
		// and 4 are low and high drops. Any other code draws nothing and leaves the cursor where
		// it is.
		for(int i =  0; i < level.terrain.length; i++){
			int next = i+1;
			// next and next2 look one and two segments ahead, clamped to the last index. next2
			// stays in range because it is left unclamped only when i+1 is below the last index.
			// With 5 codes: i 2 gives 3 and 4, i 3 gives 4 and 4, and i 4 gives 4 and 4.
			if(next >= level.terrain.length-1) next = level.terrain.length-1;
			int next2 = i+2;
			if(next >= level.terrain.length-1) next2 = level.terrain.length-1;
			switch(level.terrain[i]){
				case 0 :
					setLevelGround(drawingPointX, drawingPointY, level.terrain[next], level.terrain[next2]);
					break;
				case 1 :
					setLeftLowHill(drawingPointX, drawingPointY);
					break;
				case 2 :
					setLeftHighHill(drawingPointX, drawingPointY);
					break;
				case 3 :
					setRightLowHill(drawingPointX, drawingPointY);
					break;
				case 4 :
					setRightHighHill(drawingPointX, drawingPointY);
					break;
			}
		}
	    // Called after the loop, so the enemy base reads drawingPointY as the final ground height.
	    setHomeBase();
	    setEnemyBase();
		
	}

	/**
	 * A flat segment: a slab 2000 wide and 500 deep with its top at the cursor height. next and
	 * next2 are the following two terrain codes, used only to decide whether to place a hill.
	 */
	protected void setLevelGround(float begX, float begY, int next, int next2){		
	
		// Vertices are relative to the body position set below, so the shape hangs down from the
		// cursor.
		final Vector2[] vert = { new Vector2(2000*WORLD_TO_BOX, 0*WORLD_TO_BOX),
								new Vector2(2000*WORLD_TO_BOX,-500*WORLD_TO_BOX),
								new Vector2(0*WORLD_TO_BOX,	-500*WORLD_TO_BOX),
								new Vector2(0*WORLD_TO_BOX, 0)};
		// Create a shape definition and set its properties
		PolygonShape groundShape = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = GROUND;

		// groundDef is shared with the other terrain methods and must still be a static body
		// definition here. setRock later replaces it with a dynamic one, so terrain built after
		// setRock would be dynamic.
		groundDef.position.set(new Vector2(WORLD_TO_BOX * begX, WORLD_TO_BOX  * begY ));
		groundBody =  world.createBody(groundDef);
		groundShape.set(vert);
		fixtureDef.shape = groundShape;
		groundFixture = groundBody.createFixture(fixtureDef);	
		groundBody.setUserData("levelGround");
		groundShape.dispose();

		// The fill goes under the segment's left end, before the cursor moves; the trees are then
		// placed at the new cursor, the segment's right end.
		setFill(drawingPointX, drawingPointY, 0, 0, true);
		drawingPointX += 2000;
		drawingPointY += 0;
		setTree();
		setTree2();

		// A hill is tried only when the next two codes are both 0.
		setHill(next, next2);
		
	}



	/**
	 * Fires one player bullet if the gun has cooled down, and returns true when a bullet was made
	 * or false otherwise.
	 */
	protected boolean shoot(){

        boolean fired = true;
        int delay = 0;

        // The cooldown falls as gun speed rises: delay = 1000 - speed * 9 ms, so a speed of 50
        // gives 550 ms. The cast applies to the speed before the multiplication, so any fraction
        // is dropped first. Unknown gun types give 0 ms.
        switch(tractor.getGunType()){
        	case 1:
        		delay =  1000 -(int)PartsValues.gun1Speed * 9;
        		break;
        	case 2:
        		delay =  1000 -(int)PartsValues.gun2Speed * 9;
        		break;
        	case 3:
        		delay =  1000 -(int)PartsValues.gun3Speed * 9;
        		break;
        
        }
		// Measured against shootStartTime, which helicopter spawns also reset.
		if(System.currentTimeMillis() - shootStartTime > delay){

	        BodyDef addonDef = new BodyDef();
			addonDef.type = BodyDef.BodyType.DynamicBody;
			addonDef.position.set(addon.getPosition().x, addon.getPosition().y);

	        Body bullet = world.createBody(addonDef);
	        bullet.setUserData("bullet");
	        
	        // Bullet mode turns on continuous collision, so a fast body does not pass through thin
	        // shapes between steps.
	        bullet.setBullet(true);
	        PolygonShape bulletShape = new PolygonShape();
	        float bulletW = 0;
	        float bulletH = 0;
	        switch(tractor.getGunType()){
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
	        
	        // Half-extents, so a type-1 bullet is 160 by 48 world units.
	        bulletShape.setAsBox(bulletW * WORLD_TO_BOX, bulletH * WORLD_TO_BOX);
	        FixtureDef fixtureDef = new FixtureDef();
	        fixtureDef.shape = bulletShape;
	        fixtureDef.density = 500;
	        fixtureDef.friction = 0.5f;
	        fixtureDef.restitution = 0.01f;
	        fixtureDef.filter.categoryBits = BULLET;
	        // No mask is set, so bullets use the default that accepts every category; whether a
	        // bullet meets a body depends on that body's mask including BULLET.
	        Fixture fixture = bullet.createFixture(fixtureDef);
	        bulletShape.dispose();
	        // The fire time as a Long, matching what spawned units store.
	        fixture.setUserData(System.currentTimeMillis());
	       
	        // rad2vec returns a length-10 vector along the gun, so the impulse has magnitude 1e10
	        // in that direction.
	        bullet.applyLinearImpulse(rad2vec(addon.getAngle()).scl(1000000000f), bullet.getWorldCenter(), true);
	        // Turns the bullet to the gun's angle after the impulse; setTransform keeps its
	        // velocity.
	        bullet.setTransform(bullet.getPosition(), addon.getAngle());
			bullets.add(bullet);		
			GameAudio.shoot();
			shootStartTime = System.currentTimeMillis();
		
		}else{
			fired = false;
		}
		
		return fired;
	}


	 /**
	  * Only stores the flag in cut.
	  */
	 protected void cutting(boolean c){
	   
		cut = c;
		
	}
	
	/**
	 * Returns the unit vector for angle r in radians, scaled to length 10. Example: r 0 gives (10,
	 * 0), and r pi/2 gives (0, 10).
	 */
	public Vector2 rad2vec(float r) 
	{
   	 return new Vector2((float) Math.cos(r), (float) Math.sin(r)).scl(10);
	}
	
	/**
	 * Mounts the gun on the hull with a motorised revolute joint, so body must already exist. An
	 * addonType of 0 or below mounts nothing.
	 */
	protected void attachAddon(int addonType){
		if(addonType > 0){
			int aw = 0;
			int ah = 0;
			// Only type 1 sets a size; other positive types keep aw and ah at 0.
			if(addonType == 1){
				aw = (int) gunWidth;
				ah = (int) gunHeight;
			}
			BodyDef addonDef = new BodyDef();
			addonDef.type = BodyDef.BodyType.DynamicBody;
			// The mount point is 130 world units right of and 150 above the hull centre. The joint
			// below uses the same point, so the gun turns about its own centre.
			addonDef.position.set(body.getWorldCenter().x + 130 * WORLD_TO_BOX, body.getWorldCenter().y + 150 * WORLD_TO_BOX);

	        addon = world.createBody(addonDef);
	        addon.setUserData("gun");
		    PolygonShape addonShape = new PolygonShape();
	
			// The width is doubled on top of the half-extent rule, so the gun is 616 by 86 world
			// units.
			addonShape.setAsBox(aw * 2 *WORLD_TO_BOX, ah * WORLD_TO_BOX);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = addonShape;
			fixtureDef.density = 10;
			fixtureDef.friction = 0.5f;
			fixtureDef.restitution = 0.01f;
			fixtureDef.filter.categoryBits = TRACTOR;
			// Ground is the only thing the gun collides with.
			fixtureDef.filter.maskBits = GROUND;
			addon.createFixture(fixtureDef);
	
	    	RevoluteJointDef gunJointDef = new RevoluteJointDef();
			gunJointDef.initialize(addon, body, new Vector2(body.getWorldCenter().x + 130 * WORLD_TO_BOX, body.getWorldCenter().y + WORLD_TO_BOX * 150));
	    	gunJointDef.enableMotor = true;
	    	// High torque with the default zero motor speed lets the motor hold the gun's angle
	    	// relative to the hull.
	    	gunJointDef.maxMotorTorque = 280000.0f;
			addonRevoluteJoint = (RevoluteJoint) world.createJoint(gunJointDef);

		}
	}
	

	//Method puts the rectangular tree if conditions are satisfied
	protected void setTree(){

		// Trees appear only between x 13000 and sceenLength - 8000, with a 30% chance per call.
		if(drawingPointX < sceenLength - 8000 && drawingPointX > 13000 && Math.random() < 0.3){
			groundDef = new BodyDef();
			groundDef.type = BodyDef.BodyType.StaticBody;
			// The centre is raised treeSize/2 - 100 = 450 world units, so the 1100-unit square
			// sinks 100 into the ground.
			groundDef.position.set(new Vector2((drawingPointX)* WORLD_TO_BOX, (drawingPointY + treeSize/2-100)* WORLD_TO_BOX));
			groundBody =  world.createBody(groundDef);
	
			PolygonShape groundShape = new PolygonShape();
			groundShape.setAsBox((treeSize)* WORLD_TO_BOX/2, (treeSize)* WORLD_TO_BOX/2);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = groundShape;
			fixtureDef.friction = 0.1f;
			fixtureDef.filter.groupIndex =  -1;

			groundBody.createFixture(fixtureDef);
			// Inactive bodies take no part in simulation or collision, so trees are scenery. The
			// tag "treeA" or "treeB", picked 50/50, records which kind this one is.
			groundBody.setActive(false);
			if(Math.random()<0.5)
				groundBody.setUserData("treeA");
			else
				groundBody.setUserData("treeB");
		}
	}
	//Method puts the second kind of tree if conditions are satisfied
	protected void setTree2(){

		if(drawingPointX < sceenLength - 8000 && drawingPointX > 13000 && Math.random() <0.2){
			groundDef = new BodyDef();
			groundDef.type = BodyDef.BodyType.StaticBody;
			// Offset 100 to the right. The centre height uses treeSize, giving 550 - 400 = 150
			// above the ground, so this 1700-unit square sinks 700 into it.
			groundDef.position.set(new Vector2((drawingPointX+100)* WORLD_TO_BOX, (drawingPointY + treeSize/2-400)* WORLD_TO_BOX));
			groundBody =  world.createBody(groundDef);
			
			PolygonShape groundShape = new PolygonShape();
			groundShape.setAsBox((treeSize2)* WORLD_TO_BOX/2, (treeSize2)* WORLD_TO_BOX/2);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = groundShape;
			fixtureDef.friction = 0.1f;
			fixtureDef.filter.groupIndex =  -1;
			groundBody.setActive(false);

			groundBody.createFixture(fixtureDef);
			groundBody.setUserData("tree2");
		}
	}
	//Method puts the hill if conditions are satisfied
	protected void setHill(int next, int next2){

		// A hill needs the next two segments to be flat, x below sceenLength - 8000, and a 30%
		// roll.
		if(drawingPointX < sceenLength - 8000 && Math.random() < 0.3 && next ==0 && next2 == 0){
			groundDef = new BodyDef();
			groundDef.type = BodyDef.BodyType.StaticBody;
			groundDef.position.set(new Vector2((drawingPointX+260)* WORLD_TO_BOX, (drawingPointY + hillSizeY - 50)* WORLD_TO_BOX));
			groundBody =  world.createBody(groundDef);
	
			PolygonShape groundShape = new PolygonShape();
			// Half-extents of 2400 by 584 make a 4800 by 1168 box whose centre sits 534 above the
			// cursor height, so its bottom is 50 below ground; it is inactive like the trees.
			groundShape.setAsBox((hillSizeX)* WORLD_TO_BOX, (hillSizeY)* WORLD_TO_BOX);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = groundShape;
			fixtureDef.friction = 0.1f;
			fixtureDef.filter.groupIndex =  -1;
	
			groundBody.createFixture(fixtureDef);
			groundBody.setActive(false);
			groundBody.setUserData("hill");
		}
	}
	/**
	 * Stacks inactive fill blocks below the terrain
	 * @param begX
	 * @param begY
	 * @param type not used
	 * @param leftOrRight if 1 then the fill is placed 500 units lower
	 * @param skipFirst to not draw the first fill;
	 */
	protected void setFill(float begX, float begY, int type, int leftOrRight, boolean skipFirst){
		
		// currY is the top of the next block and moves down 2000 on each pass.
		float currY = begY;
		float offset = 2000;
		// Three passes. With skipFirst, the first pass only moves currY, so the blocks land with
		// tops at begY - 2000 and begY - 4000; for begY 500 that is -1500 and -3500.
		for(int nof = 0; nof <= NUMBER_OF_FILLS; nof++){
		
			if(!skipFirst){
				
				Vector2[] vert = new Vector2[4];
				if(leftOrRight == 0){
					 vert[0] = new Vector2(2000*WORLD_TO_BOX, 0*WORLD_TO_BOX);
					 vert[1] = new Vector2(2000*WORLD_TO_BOX,-offset*WORLD_TO_BOX);
					 vert[2] = new Vector2(0*WORLD_TO_BOX,-offset*WORLD_TO_BOX);
					 vert[3] = new Vector2(0*WORLD_TO_BOX, 0);
				}else{
					vert[0] = new Vector2(2000*WORLD_TO_BOX, 0*WORLD_TO_BOX);
					vert[1] = new Vector2(2000*WORLD_TO_BOX,-offset*WORLD_TO_BOX);
					vert[2] = new Vector2(0*WORLD_TO_BOX,-offset*WORLD_TO_BOX);
					vert[3] = new Vector2(0*WORLD_TO_BOX, 0);
				}
				// Create a shape definition and set its properties
				PolygonShape groundShape = new PolygonShape();
				FixtureDef fixtureDef = new FixtureDef();
				fixtureDef.filter.categoryBits = GROUND;
	
				groundDef.position.set(new Vector2(0.01f * begX, 0.01f  * currY));
				// With leftOrRight set to 1, the block is lowered a further 500.
				if(leftOrRight == 1){
					groundDef.position.set(new Vector2(0.01f * begX, 0.01f  * (currY-500) ));
				}
				
				groundBody =  world.createBody(groundDef);
				// Inactive, so fill blocks never collide despite their GROUND category.
				groundBody.setActive(false);
				groundShape.set(vert);
				fixtureDef.shape = groundShape;
				groundBody.createFixture(fixtureDef);

				groundBody.setUserData("fill");
				groundShape.dispose();
			}
			
			// Cleared after the first pass, so only that pass is ever skipped.
			skipFirst = false;
			currY -= offset;
		}
	}
	/**
	 * Adds one active block under a slope segment, 2000 wide and offset tall. Its body sits offset
	 * below begY and the shape hangs a further offset down; for begY 1000 and offset 500, the
	 * block lies between 0 and 500.
	 */
	protected void setLeftOrRightFill(float begX, float begY, int leftOrRight, int offset){


		float currY = begY;
		Vector2[] vert = new Vector2[4];
		if(leftOrRight == 0){
			 vert[0] = new Vector2(2000*WORLD_TO_BOX, 0*WORLD_TO_BOX);
			 vert[1] = new Vector2(2000*WORLD_TO_BOX,-offset*WORLD_TO_BOX);
			 vert[2] = new Vector2(0*WORLD_TO_BOX,-offset*WORLD_TO_BOX);
			 vert[3] = new Vector2(0*WORLD_TO_BOX, 0);
		}else{
			vert[0] = new Vector2(2000*WORLD_TO_BOX, 0*WORLD_TO_BOX);
			vert[1] = new Vector2(2000*WORLD_TO_BOX,-offset*WORLD_TO_BOX);
			vert[2] = new Vector2(0*WORLD_TO_BOX,-offset*WORLD_TO_BOX);
			vert[3] = new Vector2(0*WORLD_TO_BOX, 0);
		}
		// Create a shape definition and set its properties
		PolygonShape groundShape = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = GROUND;

		groundDef.position.set(new Vector2(0.01f * begX, 0.01f  *( begY - offset) ));
		groundBody =  world.createBody(groundDef);
		groundShape.set(vert);
		fixtureDef.shape = groundShape;
		// Also replaces groundFixture, which then refers to this block.
		groundFixture = groundBody.createFixture(fixtureDef);
		if(leftOrRight == 0){
			groundBody.setUserData("leftFill");
		}else{
			groundBody.setUserData("rightFill");
		}
		groundShape.dispose();
		currY -= offset;


	}
	/**
	 * A rising segment: the slope climbs 500 over 2000 through a kink at (1000, 300). All four
	 * points lie on the convex outline that a Box2D polygon requires.
	 */
	protected void setLeftLowHill(float begX, float begY){
		
		final Vector2[] vert = { 
								 new Vector2(2000* WORLD_TO_BOX, 0), 
								 new Vector2(2000* WORLD_TO_BOX, 500* WORLD_TO_BOX),
								 new Vector2(1000* WORLD_TO_BOX, 300* WORLD_TO_BOX),
								 new Vector2(0, 0)
								};
		// Create a shape definition and set its properties
		PolygonShape groundShape = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = GROUND;
		fixtureDef.friction = 1;
		groundDef.position.set(new Vector2(begX * WORLD_TO_BOX, begY * WORLD_TO_BOX));
		groundBody =  world.createBody(groundDef);
		groundShape.set(vert);
		fixtureDef.shape = groundShape;
		groundBody.createFixture(fixtureDef);

		groundBody.setUserData("leftLowHill");
		// drawingPointX and drawingPointY still equal begX and begY here, because the cursor moves
		// only below.
		setLeftOrRightFill(drawingPointX, drawingPointY, 0, 500);
		
		setFill(drawingPointX, drawingPointY, 0, 0, true);
		// The cursor ends at the top of the rise, 2000 right and 500 up, so the next segment
		// starts flush with it.
		drawingPointX += 2000;
		drawingPointY += 500;
		setTree(); 
		setTree2();

		groundShape.dispose();
	}
	
	
	protected void setLeftHighHill(float begX, float begY){
		
		// Climbs 800 through a kink at (1500, 700), while the supporting block below is still 500
		// tall.
		final Vector2[] vert = { new Vector2(2000* WORLD_TO_BOX, 0* WORLD_TO_BOX), 
								 new Vector2(2000* WORLD_TO_BOX, 800* WORLD_TO_BOX),
								 new Vector2(1500* WORLD_TO_BOX, 700* WORLD_TO_BOX),
								 new Vector2(0*WORLD_TO_BOX, 0)
								};
		// Create a shape definition and set its properties
		PolygonShape groundShape = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.friction = 1;
		fixtureDef.filter.categoryBits = GROUND;

		groundDef.position.set(new Vector2(begX * WORLD_TO_BOX, begY * WORLD_TO_BOX));
		groundBody =  world.createBody(groundDef);
		groundShape.set(vert);
		fixtureDef.shape = groundShape;
		groundBody.createFixture(fixtureDef);
 
		groundBody.setUserData("leftHighHill");
		setLeftOrRightFill(drawingPointX, drawingPointY, 0, 500);
		setFill(drawingPointX, drawingPointY, 1, 0, true);
		drawingPointX += 2000;
		// The cursor ends 800 higher, at the top of the rise.
		drawingPointY += 800;
		setTree(); 
		setTree2();

		groundShape.dispose();
	}
	/**
	 * A falling segment: the top edge drops 500 through (1000, -200), and the polygon's bottom
	 * lies 500 below the start. No trees are placed on falling segments.
	 */
	protected void setRightLowHill(float begX, float begY){
	
		final Vector2[] vert = { new Vector2(0, 0), 
								 new Vector2(1000* WORLD_TO_BOX, -200* WORLD_TO_BOX),
								 new Vector2(2000* WORLD_TO_BOX, -500* WORLD_TO_BOX), 
								 new Vector2(0*WORLD_TO_BOX,-500* WORLD_TO_BOX),
								};
		// Create a shape definition and set its properties
		PolygonShape groundShape = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.friction = 1;
		fixtureDef.filter.categoryBits = GROUND;
		groundDef.position.set(new Vector2(begX * WORLD_TO_BOX, begY * WORLD_TO_BOX));
		groundBody =  world.createBody(groundDef);
		groundShape.set(vert);
		fixtureDef.shape = groundShape;
		groundBody.createFixture(fixtureDef);

		groundBody.setUserData("rightLowHill");
		// leftOrRight 1 tags the block "rightFill", and setFill below also receives 1 and lowers
		// its blocks by 500.
		setLeftOrRightFill(drawingPointX, drawingPointY, 1, 500);
		setFill(drawingPointX, drawingPointY, 0, 1, true);
		// The cursor ends at the bottom of the drop.
		drawingPointX += 2000;
		drawingPointY -= 500;
		groundShape.dispose();
		
	}
	protected void setRightHighHill(float begX, float begY){
	
		// Drops 800 through (300, -100). The supporting block below is 800 tall, while setFill
		// still lowers its blocks by 500.
		final Vector2[] vert = { new Vector2(0*WORLD_TO_BOX, 0*WORLD_TO_BOX), 
								 new Vector2(300* WORLD_TO_BOX, -100* WORLD_TO_BOX),
								 new Vector2(2000* WORLD_TO_BOX, -800* WORLD_TO_BOX), 
								 new Vector2(0*WORLD_TO_BOX,-800* WORLD_TO_BOX),
								};
		// Create a shape definition and set its properties
		PolygonShape groundShape = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.friction = 1;
		fixtureDef.filter.categoryBits = GROUND;
		groundDef.position.set(new Vector2(begX * WORLD_TO_BOX, begY * WORLD_TO_BOX));
		groundBody =  world.createBody(groundDef);
		groundShape.set(vert);
		fixtureDef.shape = groundShape;
		groundBody.createFixture(fixtureDef);
		groundBody.setUserData("rightHighHill");
		
		setLeftOrRightFill(drawingPointX, drawingPointY, 1, 800);
		setFill(drawingPointX, drawingPointY, 1, 1, true);
		drawingPointX += 2000;
		drawingPointY -= 800;
		groundShape.dispose();
		
	}
	
	
	
	/**
	 * Drops numberOfRocks loose round rocks from 8000 world units up at random x positions. It
	 * must run after setGround, which sets sceenLength, and it leaves groundDef as a dynamic
	 * definition.
	 */
	protected void setRock(){
		for(int i = 0; i < numberOfRocks; i ++){
			// A fraction in [0, 1) of the span up to sceenLength - 8000.
			float xPos = (float) Math.random();
			groundDef = new BodyDef();
			groundDef.type = BodyDef.BodyType.DynamicBody;
			groundDef.position.set(new Vector2((sceenLength-8000)*xPos* WORLD_TO_BOX, 8000* WORLD_TO_BOX));
			// Anything left of 7000 is moved to 8000; for example, with sceenLength 100000 a
			// fraction of 0.05 gives 4600 and is moved to 8000.
			if(groundDef.position.x < 7000 *WORLD_TO_BOX) groundDef.position.set(new Vector2(8000* WORLD_TO_BOX, 8000* WORLD_TO_BOX));

			groundBody =  world.createBody(groundDef);
			groundBody.setUserData("rock");
			CircleShape groundShape = new CircleShape();
			float rnd = (float) Math.random();
			// The radius factor is raised to at least 0.5, so radii run from 15 to just under 30
			// world units.
			if(rnd < 0.5f) rnd = 0.5f;
			groundShape.setRadius(30 * rnd * WORLD_TO_BOX);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.filter.categoryBits = ROCK;
			// A contact also needs ROCK in the other side's mask. The player hull, helicopters,
			// tank hulls and tank wheels lack it, while fixtures left with the default mask, such
			// as terrain, player wheels and axles, and player bullets, have it.
			fixtureDef.filter.maskBits = (short) (GROUND | TRACTOR | ROCK | ENEMY | BULLET | ENEMY_BULLET);
			fixtureDef.shape = groundShape;
			fixtureDef.friction = 5.8f;
			
			// An addonType of 4 makes lighter rocks, with density 2 instead of 3.
			if(level.addonType == 4){
				//super rock
				fixtureDef.density = 2f;
			}else{
				//normal rock
				fixtureDef.density = 3f;
			}

			groundBody.createFixture(fixtureDef);
			groundShape.dispose();
		}
		
	}

	/**
	 * Method checks the switches of game and counts all gameWIN/LOSE factors
	 */
	protected void noiseListener(){
		
		
		// While the player is intact, this checks movement, spawning and health. Once the player
		// is destroyed, the next call ends the game, so the end comes one call after the blast.
		if(!destroyDestroyer){
	
			// A speed over 20 box units per second in either direction starts the fight, and only
			// while noiseLevel is still 0.
			if( ( (body.getLinearVelocity().x > 20 ||  (body.getLinearVelocity().x < -20) )) && noiseLevel == 0){
				noiseLevel = 50;
			}
			// At level 50, spawning runs before setWave; a higher level would reverse that order.
			if(noiseLevel == 50){
				spawnEnemies(1);
				setWave();
			}
			else if(noiseLevel > 50) {
				setWave();
				spawnEnemies(0);
			}
			
			
			// On player death: split the vehicle, mark it destroyed so this runs only once,
			// silence other sounds and play the blast.
			if(tractor.getHealth() <= 0 && !destroyDestroyer){
				separateBody();
				destroyDestroyer = true;
				GameAudio.silentAll = true;
				GameAudio.playSilentBlast();
			}
		}else{
			gameInProgress = false;
		}
		// All four home buildings must read exactly 0; the game then ends at once, whatever the
		// player's state.
		if( 		   				   homeBase.getHanger1Health() == 0
										&& homeBase.getHanger2Health() == 0
										&& homeBase.getTowerHealth() == 0
										&& homeBase.getHelipadHealth() == 0){
			gameInProgress = false;
			destroyDestroyer = true;
		}
	}

	protected void checkContacts(){
		
	}



	/**
	 * Installs the game's collision rules on the world. Box2D reports contacts during world.step,
	 * when bodies cannot be destroyed, so the handlers change health and retag bodies as "remove",
	 * "removeChopper" or "removeHomeUnit" instead. Box2D may report either fixture as A, so each
	 * rule is written for both orders.
	 */
	private ContactListener createContactListener(){
		
        ContactListener contactListener = new ContactListener() {

            @Override
            public void beginContact(Contact contact) {
            	
            	/*
            	 * A body may already be destroyed when its contact is reported,
            	 * so each check is guarded and errors are only printed
            	 */
            	boolean remove = false;
                // Called when two objects begin to touch
    			Fixture fixtureA = contact.getFixtureA();
    			Fixture fixtureB = contact.getFixtureB();
    			try{
        			// If a fixture lacks user data, calling equals on it throws a
        			// NullPointerException; the catch prints it and this block is skipped for that
        			// contact.
        			if(fixtureA.getBody() != null && fixtureB.getBody() != null && !fixtureB.getUserData().equals(null)
        					&& !fixtureA.getUserData().equals(null)){
        				//Enemy bullet hits the tractor
        				if(fixtureA.getBody().getUserData().equals("enemyBullet") && fixtureB.getBody().getUserData().equals("body")
        						|| fixtureB.getBody().getUserData().equals("enemyBullet") && fixtureA.getBody().getUserData().equals("body")){
        					// Two calls, so each enemy bullet hit costs the player 2 health.
        					tractor.subHealth(1);
        					tractor.subHealth(1);
        				}
        				//Enemy bullet hits a home unit
        				if(fixtureB.getBody().getUserData().toString().length() >= 8 && fixtureA.getBody().getUserData().toString().length() >= 8
        						&& (fixtureA.getBody().getUserData().equals("enemyBullet") && fixtureB.getBody().getUserData().toString().substring(0, 8).equals("homeUnit")
        						|| fixtureB.getBody().getUserData().equals("enemyBullet") && fixtureA.getBody().getUserData().toString().substring(0, 8).equals("homeUnit"))){
        					// The number after the 8-character prefix identifies the unit, so
        					// "homeUnit12" gives 12; every listed unit with that number loses 100
        					// health.
        					if(fixtureA.getBody().getUserData().toString().substring(0, 8).equals("homeUnit")){
        						for(int i = 0; i < homeUnit.size; i++){
        							if(homeUnit.get(i).getEnemyNumber() == Integer.parseInt(fixtureA.getBody().getUserData().toString().substring(8, fixtureA.getBody().getUserData().toString().length()))){
        								homeUnit.get(i).subHealth(100);
        							}
        						}
        					}else{
        						for(int i = 0; i < homeUnit.size; i++){
        							if(homeUnit.get(i).getEnemyNumber() == Integer.parseInt(fixtureB.getBody().getUserData().toString().substring(8, fixtureB.getBody().getUserData().toString().length()))){
        								homeUnit.get(i).subHealth(100);
        							}
        						}
        					}
        				}
        			}
    			}catch(NullPointerException e){
    				System.out.println(e);
    			}
    			
    			
    			// Bullet rules with the bullet on fixture A: damage units and buildings, and mark
    			// the bullet for removal. Any failure, such as a short or missing tag, is caught
    			// and printed.
    			try{
        			if(fixtureA.getBody() != null && fixtureB.getBody() != null ){
 	                   // The target must be in the ground, enemy, player, enemy-base or home-base
 	                   // category. Rocks are not listed, so this block ignores a bullet hitting a
 	                   // rock.
 	                   if(fixtureB.getFilterData() != null && fixtureA.getUserData() != null &&
 	                		(fixtureA.getBody().getUserData().equals("bullet") || fixtureA.getBody().getUserData().equals("enemyBullet"))
 	                		&& (fixtureB.getFilterData().categoryBits == GROUND || fixtureB.getFilterData().categoryBits == ENEMY ||
 	                				fixtureB.getFilterData().categoryBits == TRACTOR || fixtureB.getFilterData().categoryBits == BASE ||
 								  fixtureB.getFilterData().categoryBits == HOME_BASE)){
 	                	   // remove is set for any target tag of 4 or more characters, not only
 	                	   // for helicopters and tanks, so a hit on tagged terrain such as
 	                	   // "levelGround" also marks the bullet. Units lose destroyPower for
 	                	   // either kind of bullet.
 	                	   if(fixtureB.getBody().getUserData().toString().length() >= 7){
     	                	if(fixtureB.getBody().getUserData().toString().substring(0, 7).equals("chopper")){
         	                	for(int i = 0; i < choppers.size; i++){
         	                		if(choppers.get(i).getEnemyNumber() == Integer.parseInt(fixtureB.getBody().getUserData().toString().substring(7, fixtureB.getBody().getUserData().toString().length()))){
             							choppers.get(i).subHealth(destroyPower);
         	                		}
         	                	}
 	                	   }
     	                	remove = true;
 	                	   }
 	                	   if(fixtureB.getBody().getUserData().toString().length() >= 4){
         	                	if(fixtureB.getBody().getUserData().toString().substring(0, 4).equals("tank")){
         	                	for(int i = 0; i < tanks.size; i++){
         	                		if(tanks.get(i).getEnemyNumber() == Integer.parseInt(fixtureB.getBody().getUserData().toString().substring(4, fixtureB.getBody().getUserData().toString().length()))){
             							tanks.get(i).subHealth(destroyPower);
         	                		}
         	                	}
 	                	   }
     	                	remove = true;
     					}
 	                    if(fixtureA.getBody().getUserData().equals("bullet")){
     	                   if(fixtureB.getBody().getUserData().toString().equals("hanger1")){
     	                	   // Buildings lose a tenth of destroyPower with integer division, so
     	                	   // 25 becomes 2 and anything under 10 becomes 0. The base's emitter
     	                	   // is moved to the hit building, in world units, and reset.
     	                	   enemyBase.subHanger1(destroyPower / 10);
     	                	   enemyBase.getBaseEmitter().setPosition(enemyBase.getHanger1().getPosition().x * BOX_TO_WORLD, enemyBase.getHanger1().getPosition().y * BOX_TO_WORLD);
     	                	   enemyBase.getBaseEmitter().reset();
     	                	   remove = true;
     	                   }
     	                   if(fixtureB.getBody().getUserData().toString().equals("hanger2")){
     	                	   enemyBase.subHanger2(destroyPower / 10);
     	                	   enemyBase.getBaseEmitter().setPosition(enemyBase.getHanger2().getPosition().x * BOX_TO_WORLD, enemyBase.getHanger2().getPosition().y *  BOX_TO_WORLD);
     	                	   enemyBase.getBaseEmitter().reset();
     	                	   remove = true;
     	                   }
     	                   if(fixtureB.getBody().getUserData().toString().equals("tower")){
     	                	   enemyBase.subTower(destroyPower / 10);
     	                	   enemyBase.getBaseEmitter().setPosition(enemyBase.getTower().getPosition().x * BOX_TO_WORLD, enemyBase.getTower().getPosition().y * BOX_TO_WORLD);
     	                	   enemyBase.getBaseEmitter().reset();
     	                	   remove = true;
     	                   }
     	                   if(fixtureB.getBody().getUserData().toString().equals("helipad")){
     	                	   enemyBase.subHelipad(destroyPower / 10);
     	                	   enemyBase.getBaseEmitter().setPosition(enemyBase.getHelipad().getPosition().x * BOX_TO_WORLD, enemyBase.getHelipad().getPosition().y * BOX_TO_WORLD);
     	                	   enemyBase.getBaseEmitter().reset();
     	                	   remove = true;
     	                   }
 	                    }
 	                   if(fixtureA.getBody().getUserData().equals("enemyBullet")){
     	                   if(fixtureB.getBody().getUserData().toString().equals("Hhanger1")){
     	                	   // In this order, enemy bullets take a flat 10 from home buildings
     	                	   // and sound a warning.
     	                	   homeBase.subHanger1(10);
     	                	   homeBase.getBaseEmitter().setPosition(homeBase.getHanger1().getPosition().x * BOX_TO_WORLD, homeBase.getHanger1().getPosition().y * BOX_TO_WORLD);
     	                	   homeBase.getBaseEmitter().reset();
     	                	   remove = true;
     	                	   GameAudio.playWarning();
     	                   }
     	                   if(fixtureB.getBody().getUserData().toString().equals("Hhanger2")){
     	                	   homeBase.subHanger2(10);
     	                	   homeBase.getBaseEmitter().setPosition(homeBase.getHanger2().getPosition().x * BOX_TO_WORLD, homeBase.getHanger2().getPosition().y *  BOX_TO_WORLD);
     	                	   homeBase.getBaseEmitter().reset();
     	                	   remove = true;
     	                	   GameAudio.playWarning();
     	                   }
     	                   if(fixtureB.getBody().getUserData().toString().equals("Htower")){
     	                	   homeBase.subTower(10);
     	                	   homeBase.getBaseEmitter().setPosition(homeBase.getTower().getPosition().x * BOX_TO_WORLD, homeBase.getTower().getPosition().y * BOX_TO_WORLD);
     	                	   homeBase.getBaseEmitter().reset();
     	                	   remove = true;
     	                	   GameAudio.playWarning();
     	                   }
     	                   if(fixtureB.getBody().getUserData().toString().equals("Hhelipad")){
     	                	   homeBase.subHelipad(10);
     	                	   homeBase.getBaseEmitter().setPosition(homeBase.getHelipad().getPosition().x * BOX_TO_WORLD, homeBase.getHelipad().getPosition().y * BOX_TO_WORLD);
     	                	   homeBase.getBaseEmitter().reset();
     	                	   remove = true;
     	                	   GameAudio.playWarning();
     	                   }
 	                    }
 	                   // The bullet's tag becomes "remove", so later equality checks no longer see
 	                   // it as a bullet.
 	                   if(remove) fixtureA.getBody().setUserData("remove");
 	                   }
 	                   
 	                   // Reset so that the mirrored check below decides on its own.
 	                   remove = false;
 	                   
 	                   // The same rules with the bullet on fixture B. Here, home buildings lose
 	                   // destroyPower / 10 rather than 10, and only the hangar 1 cases also call
 	                   // start() on the emitter.
 	                   if(fixtureA.getFilterData() != null && fixtureB.getUserData() != null &&
 	                   				(fixtureB.getBody().getUserData().equals("bullet") || fixtureB.getBody().getUserData().equals("enemyBullet"))
 	                		&& (fixtureA.getFilterData().categoryBits == GROUND || fixtureA.getFilterData().categoryBits == ENEMY ||
 	                				fixtureA.getFilterData().categoryBits == TRACTOR ||  fixtureA.getFilterData().categoryBits == BASE || 
 								  fixtureA.getFilterData().categoryBits == HOME_BASE)){
		                	   if(fixtureA.getBody().getUserData().toString().length() >= 7){
		     	                	if(fixtureA.getBody().getUserData().toString().substring(0, 7).equals("chopper")){
		         	                	for(int i = 0; i < choppers.size; i++){
		         	                		if(choppers.get(i).getEnemyNumber() == Integer.parseInt(fixtureA.getBody().getUserData().toString().substring(7, fixtureA.getBody().getUserData().toString().length()))){
		             							choppers.get(i).subHealth(destroyPower);
		         	                		}
		         	                	}
		 	                	   }
		         	                remove = true;
		     					}
		                	   if(fixtureA.getBody().getUserData().toString().length() >= 4){
		     	                	if(fixtureA.getBody().getUserData().toString().substring(0, 4).equals("tank")){
		     	                	for(int i = 0; i < tanks.size; i++){
		     	                		if(tanks.get(i).getEnemyNumber() == Integer.parseInt(fixtureA.getBody().getUserData().toString().substring(4, fixtureA.getBody().getUserData().toString().length()))){
		         							tanks.get(i).subHealth(destroyPower);
		     	                		}
		     	                	}
		 	                	   }
		     	                remove = true;
		     					}
		                    if(fixtureB.getBody().getUserData().equals("bullet")){
		                    if(fixtureA.getBody().getUserData().toString().equals("hanger1")){
		                 	   enemyBase.subHanger1(destroyPower / 10);
		                 	   enemyBase.getBaseEmitter().setPosition(enemyBase.getHanger1().getPosition().x * BOX_TO_WORLD, enemyBase.getHanger1().getPosition().y * BOX_TO_WORLD);
		                 	   enemyBase.getBaseEmitter().reset();
		                 	   enemyBase.getBaseEmitter().start();
		                 	   remove = true;
		                    }
		                    if(fixtureA.getBody().getUserData().toString().equals("hanger2")){
		                 	   enemyBase.subHanger2(destroyPower / 10);
		                 	   enemyBase.getBaseEmitter().setPosition(enemyBase.getHanger2().getPosition().x * BOX_TO_WORLD, enemyBase.getHanger2().getPosition().y *  BOX_TO_WORLD);
		                 	   enemyBase.getBaseEmitter().reset();
		                 	   remove = true;
		                    }
		                    if(fixtureA.getBody().getUserData().toString().equals("tower")){
		                 	   enemyBase.subTower(destroyPower / 10);
		                 	   enemyBase.getBaseEmitter().setPosition(enemyBase.getTower().getPosition().x * BOX_TO_WORLD, enemyBase.getTower().getPosition().y * BOX_TO_WORLD);
		                 	   enemyBase.getBaseEmitter().reset();
		                 	   remove = true;
		                    }
		                    if(fixtureA.getBody().getUserData().toString().equals("helipad")){
		                 	   enemyBase.subHelipad(destroyPower / 10);
		                 	   enemyBase.getBaseEmitter().setPosition(enemyBase.getHelipad().getPosition().x * BOX_TO_WORLD, enemyBase.getHelipad().getPosition().y * BOX_TO_WORLD);
		                 	   enemyBase.getBaseEmitter().reset();
		                 	   remove = true;
		                    }
		                    }
		                    if(fixtureB.getBody().getUserData().equals("enemyBullet")){
		                     if(fixtureA.getBody().getUserData().toString().equals("Hhanger1")){
		                  	   homeBase.subHanger1(destroyPower / 10);
		                  	   homeBase.getBaseEmitter().setPosition(homeBase.getHanger1().getPosition().x * BOX_TO_WORLD, homeBase.getHanger1().getPosition().y * BOX_TO_WORLD);
		                  	   homeBase.getBaseEmitter().reset();
		                  	   homeBase.getBaseEmitter().start();
			              	   GameAudio.playWarning();
		                  	   remove = true;
		                     }
		                     if(fixtureA.getBody().getUserData().toString().equals("Hhanger2")){
		                  	   homeBase.subHanger2(destroyPower / 10);
		                  	   homeBase.getBaseEmitter().setPosition(homeBase.getHanger2().getPosition().x * BOX_TO_WORLD, homeBase.getHanger2().getPosition().y *  BOX_TO_WORLD);
		                  	   homeBase.getBaseEmitter().reset();
				              	   GameAudio.playWarning();
		                  	   remove = true;
		                     }
		                     if(fixtureA.getBody().getUserData().toString().equals("Htower")){
		                  	   homeBase.subTower(destroyPower / 10);
		                  	   homeBase.getBaseEmitter().setPosition(homeBase.getTower().getPosition().x * BOX_TO_WORLD, homeBase.getTower().getPosition().y * BOX_TO_WORLD);
		                  	   homeBase.getBaseEmitter().reset();
				              	   GameAudio.playWarning();
		                  	   remove = true;
		                     }
		                     if(fixtureA.getBody().getUserData().toString().equals("Hhelipad")){
		                  	   homeBase.subHelipad(destroyPower / 10);
		                  	   homeBase.getBaseEmitter().setPosition(homeBase.getHelipad().getPosition().x * BOX_TO_WORLD, homeBase.getHelipad().getPosition().y * BOX_TO_WORLD);
		                  	   homeBase.getBaseEmitter().reset();
				              	   GameAudio.playWarning();
		                  	   remove = true;
		                     }
		                  }
		                    
		                   // Marks fixture B's body, which is the bullet in this order.
		                   if(remove) fixtureB.getBody().setUserData("remove");
 	                }
        		  }
    			}catch(Exception e){
    				System.out.println(e);
    			}
    			
    			// Wreck cleanup: a helicopter or home unit at exactly 0 health that touches a
    			// ground-category or player-category fixture is retagged for removal.
    			try{
        			if(fixtureA.getBody() != null && fixtureB.getBody() != null ){
        				//Destroyed choppers and home units are removed when they hit the ground or the tractor
 	                   if(fixtureA.getFilterData() != null && fixtureB.getUserData() != null){
 	                	   if(fixtureB.getBody().getUserData().toString().length() >= 7 && fixtureB.getBody().getUserData().toString().substring(0, 7).equals("chopper")
 	                		   && (fixtureA.getFilterData().categoryBits == GROUND || fixtureA.getFilterData().categoryBits == TRACTOR)){
 	                		   for(int i = 0; i < choppers.size; i++){
 	                			   if(choppers.get(i).getEnemyNumber() == Integer.parseInt(fixtureB.getBody().getUserData().toString().substring(7, fixtureB.getBody().getUserData().toString().length()))
 	                					   && choppers.get(i).getHealth() == 0){
 	                				   fixtureB.getBody().setUserData("removeChopper");
 	                			   }
 	                		   }
 	                	   }
 	                	   if(fixtureB.getBody().getUserData().toString().length() >= 8 && fixtureB.getBody().getUserData().toString().substring(0, 8).equals("homeUnit")
 	                		   && (fixtureA.getFilterData().categoryBits == GROUND || fixtureA.getFilterData().categoryBits == TRACTOR)){
 	                		   for(int i = 0; i < homeUnit.size; i++){
 	                			   if(homeUnit.get(i).getEnemyNumber() == Integer.parseInt(fixtureB.getBody().getUserData().toString().substring(8, fixtureB.getBody().getUserData().toString().length()))
 	                					   && homeUnit.get(i).getHealth() == 0){
 	                				   fixtureB.getBody().setUserData("removeHomeUnit");
 	                			   }
 	                		   }
 	                	   }
 	                   }
 	                   // Mirrored, with the unit on fixture A.
 	                   if(fixtureB.getFilterData() != null && fixtureA.getUserData() != null){
 	                	   if(fixtureA.getBody().getUserData().toString().length() >= 7 && fixtureA.getBody().getUserData().toString().substring(0, 7).equals("chopper")
 	                		   && (fixtureB.getFilterData().categoryBits == GROUND || fixtureB.getFilterData().categoryBits == TRACTOR)){
 	                		   for(int i = 0; i < choppers.size; i++){
 	                			   if(choppers.get(i).getEnemyNumber() == Integer.parseInt(fixtureA.getBody().getUserData().toString().substring(7, fixtureA.getBody().getUserData().toString().length()))
 	                					   && choppers.get(i).getHealth() == 0){
 	                				   fixtureA.getBody().setUserData("removeChopper");
 	                			   }
 	                		   }
 	                	   }
 	                	   if(fixtureA.getBody().getUserData().toString().length() >= 8 && fixtureA.getBody().getUserData().toString().substring(0, 8).equals("homeUnit")
 	                		   && (fixtureB.getFilterData().categoryBits == GROUND || fixtureB.getFilterData().categoryBits == TRACTOR)){
 	                		   for(int i = 0; i < homeUnit.size; i++){
 	                			   if(homeUnit.get(i).getEnemyNumber() == Integer.parseInt(fixtureA.getBody().getUserData().toString().substring(8, fixtureA.getBody().getUserData().toString().length()))
 	                					   && homeUnit.get(i).getHealth() == 0){
 	                				   fixtureA.getBody().setUserData("removeHomeUnit");
 	                			   }
 	                		   }
 	                	   }
 	                   }
        		  }
    			}catch(Exception e){
    				System.out.println(e);
    			}
    			
                // Player parts hitting a rock play the smash sound. The checks read fixture user
                // data, so they match only where the fixtures themselves carry "rock" or a part
                // name.
                if(fixtureB.getUserData() != null && fixtureA.getUserData() != null){
                	try{
                		if((fixtureA.getUserData().equals("body") || fixtureA.getUserData().equals("exhaust")
                				|| fixtureA.getUserData().equals("roof") || fixtureA.getUserData().equals("tyre"))
                				&& fixtureB.getUserData().equals("rock")
                		|| (fixtureB.getUserData().equals("body") || fixtureB.getUserData().equals("exhaust")
                				|| fixtureB.getUserData().equals("roof") || fixtureB.getUserData().equals("tyre"))
                				&& fixtureA.getUserData().equals("rock")
                		){
                			GameAudio.smash();
                		 }
                		// soundPlay is set whenever both fixtures carry user data, whether or not
                		// a sound played; endContact clears it.
                		soundPlay = true;
                	}catch(Exception e){
                		System.out.println(e + "ddddddd");
                	}
               }
                if(fixtureB.getUserData() != null && fixtureA.getUserData() != null){
                	try{
                		// The rock-on-rock sound plays only when both bodies are inside the
                		// horizontal view window around the player.
                		if(fixtureB.getUserData().equals("rock") && fixtureA.getUserData().equals("rock") && isInViewPort(fixtureA.getBody()) && isInViewPort(fixtureB.getBody())){
                			GameAudio.stone();
                		 }
                	}catch(Exception e){
                		System.out.println(e + "ddddddd");
                	}
               }
                
            }
            // Any ending contact clears all three flags.
            @Override
            public void endContact(Contact contact) {
                //Called when two fixtures no longer touch
            	cutted = false;
            	picked = false;
            	soundPlay = false;
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }
    };
    // The world keeps the listener; the constructor does not use the returned value.
    world.setContactListener(contactListener);
    
    return contactListener;
}

	/**
	 * Checks only x, in world units, against a window from half a screen width left of the player
	 * to a full width right of it. Example: a player at 10000 gives 9360 to 11280.
	 */
	private boolean isInViewPort(Body b){
		float x = b.getPosition().x * BOX_TO_WORLD;
		float y = b.getPosition().y * BOX_TO_WORLD;
		
		float bodyX = body.getPosition().x * BOX_TO_WORLD;
		float bodyY = body.getPosition().y * BOX_TO_WORLD;
		
		if((x > bodyX - VIRTUAL_WIDTH / 2) && (x < VIRTUAL_WIDTH + bodyX )){
			return true;
		}
		return false;
	}

}
