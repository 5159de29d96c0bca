/*
 * Draws the heads-up overlay on top of the game: pedals, progress bar, exit button, kill count,
 * noise warning, a scrolling alert, the game-over banner, three mission buttons, the home-unit
 * strip and the two base status panels. It uses its own SpriteBatch and a fixed 1280x720 camera,
 * so the overlay stays put while the world camera moves. The constructor must run while Gdx.app
 * exists, because the preferences field is filled when the object is created. Each frame the owner
 * calls drawHUD. It rebuilds labels from the tractor and WorldUpdate's static state, draws
 * everything, then recolours base icons and detects when the enemy base is destroyed. Results go
 * back out through the public fields showButtons, triggerSpawn and spawnMission, and saveScore
 * writes to preferences.
 */
package com.welsania.gulf.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.model.StaticElement;

public class HUD {

    /**
     * Preferences file name; it must be declared above userData because field initializers run in
     * textual order.
     */
    String data = "data";
    /* class data used to hold data between runs */
    public boolean levelComplete = false;
    SpriteBatch HUDBatch;
    Sprite arrow;
    /**
     * Sway direction for the finish arrow in activateComplete: false turns it -5 degrees per frame
     * until it reaches -30, true turns it back until +30.
     */
    boolean rotated = false;
    boolean sirenOn = false;
    boolean star1Sound = false;
    boolean star2Sound = false;
    boolean star3Sound = false;
    boolean star4Sound = false;
    boolean star5Sound = false;
    boolean completeSound = false;
    BitmapFont fontNew;
    BitmapFont fontBig;
    BitmapFont fontSmall;
    Label.LabelStyle l;
    Label.LabelStyle l2;
    Label.LabelStyle l3;
    Label.LabelStyle goStyle;
    OrthographicCamera camera;
    StaticElement enemyBase;
    StaticElement homeBase;
    boolean firstRun = true;
    World world;
    Sprite star1;
    Sprite star2;
    Sprite star3;
    Sprite star4;
    Sprite star5;
    Sprite complete;
    Sprite pedalLeftOff;
    Sprite pedalLeftOn;
    Sprite pedalRightOff;
    Sprite pedalRightOn;
    Sprite m1;
    Sprite m2;
    Sprite m3;
    Sprite progress;
    Sprite progress2;
    Sprite exitButton;
    Sprite cross;
    Sprite[] homeUnits;
    Sprite homeUnitsBackground;
    Sprite homeBaseBackground;
    Sprite enemyBaseBackground;
    Sprite hbHelipad;
    Sprite hbHanger1;
    Sprite hbHanger2;
    Sprite hbTower;
    Sprite ebHelipad;
    Sprite ebHanger1;
    Sprite ebHanger2;
    Sprite ebTower;
    Label attack;

    boolean m1Pressed = false;
    boolean m2Pressed = false;
    boolean m3Pressed = false;
    public boolean showButtons = false;
    /**
     * Virtual screen size; every HUD coordinate is in this space, and the HUD camera maps it to
     * the device.
     */
    private static final float WIDTH = 1280;
    private static final float HEIGHT = 720;
    private static final float WORLD_TO_BOX = 0.01f;
    private static final float BOX_TO_WORLD = 100f;
    int level;
    Label score;
    Label text1;
    Label text2;
    Label gameOver;
    Label enemyBaseDestroyed;
    MovingElement tractor;
    /**
     * Value behind the progress-bar fill; drawHUD overwrites it from tractor health every frame,
     * so the type-9 value set in the constructor lasts only until the first frame.
     */
    float res2 = 0f;
    long gameStartTime = 0;
    long gameEndTime = 0;
    boolean right;
    boolean left;
    /**
     * Alpha for the pulsing text; drawHUD moves it 0.01 per frame and flips direction just past 1
     * or just below 0, so one pulse takes about 200 frames.
     */
    float textFade = 0f;
    /**
     * Set once a pressed mission button has flown off the top; spawnMission then holds 1, 2 or 3
     * for the button that finished.
     */
    public boolean triggerSpawn = false;
    public int spawnMission = 0;
    /**
     * Opened at construction time, so the HUD cannot be created before the libGDX application is
     * running.
     */
    private Preferences userData = Gdx.app.getPreferences(data);
    long text1Time = 0;
    long text2Time = 0;
    long enemyBaseDestroyTime = 0;
    public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"???`'<>";
    boolean fadeIn = false;
    boolean spinText = false;
    /**
     * Stops setMovingText from restarting the same message while it is still scrolling; cleared
     * when the text passes x -3000.
     */
    boolean textInProgress = false;
    boolean stopEngine = false;
    /**
     * Makes the detection alert scroll at most once per HUD; this class never clears it.
     */
    boolean onlyOnceText = false;
    /**
     * Previous frame's "enemy base destroyed" state, used to spot the moment destruction happens
     * so the bonus is given once per transition.
     */
    boolean showEnemyBaseDestroyed = false;
    /**
     * Static, so it is shared by every HUD instance; the constructor clears it for each new level.
     */
    public static boolean triggerHealing = false;

    Levels levels;

    public HUD(long gameStartTime, Levels levels, int level, MovingElement tractor, World world, Sprite exitButton, Sprite star1,
               Sprite star2, Sprite star3, Sprite star4, Sprite star5, Sprite arrow, Sprite progress, Sprite progress2, Sprite leftPedalOn, Sprite leftPedalOff, Sprite rightPedalOn, Sprite rightPedalOff, Sprite m1, Sprite m2, Sprite m3, Sprite[] homeUnits, Sprite homeUnitsBackground, Sprite homeBaseBackground, Sprite enemyBaseBackground,
               Sprite cross, Sprite hbBase1, Sprite hbBase2, Sprite hbHelipad, Sprite hbTower, Sprite ebBase1, Sprite ebBase2, Sprite ebHelipad, Sprite ebTower, StaticElement enemyBase, StaticElement homeBase) {
        this.gameStartTime = gameStartTime;
        this.level = level;
        this.tractor = tractor;
        this.pedalLeftOff = leftPedalOff;
        this.pedalLeftOn = leftPedalOn;
        this.pedalRightOff = rightPedalOff;
        this.pedalRightOn = rightPedalOn;
        this.progress2 = progress2;
        this.progress = progress;
        this.exitButton = exitButton;
        this.world = world;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.levels = levels;
        this.arrow = arrow;
        this.m1 = m1;
        this.m2 = m2;
        this.m3 = m3;
        this.homeUnits = homeUnits;
        this.homeUnitsBackground = homeUnitsBackground;
        this.homeBaseBackground = homeBaseBackground;
        this.enemyBaseBackground = enemyBaseBackground;
        this.cross = cross;
        this.ebHanger1 = ebBase1;
        this.ebHanger2 = ebBase2;
        this.ebTower = ebTower;
        this.ebHelipad = ebHelipad;
        this.hbHanger1 = hbBase1;
        this.hbHanger2 = hbBase2;
        this.hbTower = hbTower;
        this.hbHelipad = hbHelipad;
        this.homeBase = homeBase;
        this.enemyBase = enemyBase;


        // One TTF yields three fonts (60, 200 and 20 px). The generator can be released right
        // away; the fonts stay owned by the HUD and are freed in dispose.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 60;
        fontNew = generator.generateFont(parameter);
        parameter.size = 200;
        fontBig = generator.generateFont(parameter);
        parameter.size = 20;
        fontSmall = generator.generateFont(parameter);
        generator.dispose();
        // setText1 has to come first: setButtons positions the attack label that setText1 creates,
        // and with the order swapped that label would be null.
        setText1();
        setButtons();
        triggerHealing = false;

        // The separate batch and camera keep the HUD in fixed screen coordinates, independent of
        // the world view.
        HUDBatch = new SpriteBatch();
        camera = new OrthographicCamera();
        camera.setToOrtho(false, WIDTH, HEIGHT);
        camera.zoom = 0;
        HUDBatch.setProjectionMatrix(camera.combined);
        camera.update();

        // Stars are parked off-screen to the left at 500 px intervals, vertically centred (720/2 -
        // 100 = 260 for a 200 px sprite).
        star5.setBounds(-3000, HEIGHT / 2 - 100, 200, 200);
        star4.setBounds(-3500, HEIGHT / 2 - 100, 200, 200);
        star3.setBounds(-4000, HEIGHT / 2 - 100, 200, 200);
        star2.setBounds(-4500, HEIGHT / 2 - 100, 200, 200);
        star1.setBounds(-5000, HEIGHT / 2 - 100, 200, 200);
        exitButton.setBounds(WIDTH - 80, HEIGHT - 40, 80, 40);
        arrow.setBounds(-3500, 100, 300, 239);
        // Centred origins make rotate() spin these sprites about their middles.
        star5.setOrigin(star5.getWidth() / 2, star5.getHeight() / 2);
        star4.setOrigin(star4.getWidth() / 2, star4.getHeight() / 2);
        star3.setOrigin(star3.getWidth() / 2, star3.getHeight() / 2);
        star2.setOrigin(star2.getWidth() / 2, star2.getHeight() / 2);
        star1.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        arrow.setOrigin(arrow.getWidth() / 2, arrow.getHeight() / 2);

        pedalLeftOff.setBounds(0, 0, 200, 300);
        pedalLeftOn.setBounds(0, 0, 200, 300);

        pedalRightOff.setBounds(WIDTH - 200, 0, 200, 300);
        pedalRightOn.setBounds(WIDTH - 200, 0, 200, 300);

        // For level type 9 the bar value starts at its maximum of 300.
        if (levels.type == 9) {
            res2 = 300;
        }
        // These label builders need the fonts generated above.
        setText();
        setGameOver();
        // Frame of the progress bar, 300 px wide and centred: x = 640 - 150 = 490.
        progress.setBounds(WIDTH / 2 - 150, 100, 300, 100);

    }


    /**
     * One marker per entry in WorldUpdate.homeUnit, placed side by side after a 20 px left margin:
     * unit i=2 sits at x = 2*50 + 20 = 120. homeUnits must hold at least homeUnit.size sprites, or
     * indexing goes out of range.
     */
    public void drawHomeUnits(SpriteBatch batch) {
        int space = 20;
        int width = 50;
        int height = 20;


        homeUnitsBackground.setBounds(0, HEIGHT - 50, 500, 50);
        homeUnitsBackground.draw(batch, 0.5f);

        for (int i = 0; i < WorldUpdate.homeUnit.size; i++) {
            homeUnits[i].setBounds(i * width + space, HEIGHT - 30, width, height);
            homeUnits[i].draw(batch);
        }
    }

    /**
     * Two 200x40 panels at y = 720 - 42 - 40 = 638, home at the left edge (x -3) and enemy at the
     * right (x 1080). Each frame the icon positions are worked out again from the panel positions,
     * so moving a panel moves its icons.
     */
    public void drawBasesStatus(SpriteBatch batch) {
        int space = 40;
        int width = 200;
        int height = 40;

        homeBaseBackground.setBounds(-3, HEIGHT - 42 - height, width, height);
        homeBaseBackground.draw(batch, 0.7f);
        enemyBaseBackground.setBounds(WIDTH - width, HEIGHT - 42 - height, width, height);
        enemyBaseBackground.draw(batch, 0.7f);
        hbHanger2.setBounds(homeBaseBackground.getX() + 10, homeBaseBackground.getY() + 5, 30, 25);
        hbHelipad.setBounds(homeBaseBackground.getX() + 10 + space, homeBaseBackground.getY() + 5, 40, 15);
        hbTower.setBounds(homeBaseBackground.getX() + 20 + 80, homeBaseBackground.getY() + 5, 15, 35);
        hbHanger1.setBounds(homeBaseBackground.getX() + 20 + 120, homeBaseBackground.getY() + 5, 30, 25);
        ebHanger2.setBounds(enemyBaseBackground.getX() + 20, enemyBaseBackground.getY() + 5, 30, 25);
        ebHelipad.setBounds(enemyBaseBackground.getX() + 20 + space, enemyBaseBackground.getY() + 5, 40, 15);
        ebTower.setBounds(enemyBaseBackground.getX() + 30 + 80, enemyBaseBackground.getY() + 5, 15, 35);
        ebHanger1.setBounds(enemyBaseBackground.getX() + 30 + 120, enemyBaseBackground.getY() + 5, 30, 25);

        hbHanger2.draw(batch, 0.95f);
        hbHelipad.draw(batch, 0.95f);
        hbTower.draw(batch, 0.95f);
        hbHanger1.draw(batch, 0.95f);

        ebHanger2.draw(batch, 0.95f);
        ebHelipad.draw(batch, 0.95f);
        ebTower.draw(batch, 0.95f);
        ebHanger1.draw(batch, 0.95f);
    }

    /**
     * Each base icon turns red when its part's health is exactly 0 and white otherwise. The
     * hanger-1 health getter colours the sprite named hanger2 (drawn leftmost by drawBasesStatus),
     * and the hanger-2 getter colours the one named hanger1.
     */
    public void checkBasesHealth() {

        // home base
        if (homeBase.getHanger1Health() == 0) {
            hbHanger2.setColor(Color.RED);
        } else {
            hbHanger2.setColor(Color.WHITE);
        }
        if (homeBase.getHanger2Health() == 0) {
            hbHanger1.setColor(Color.RED);
        } else {
            hbHanger1.setColor(Color.WHITE);
        }

        if (homeBase.getTowerHealth() == 0) {
            hbTower.setColor(Color.RED);
        } else {
            hbTower.setColor(Color.WHITE);
        }

        if (homeBase.getHelipadHealth() == 0) {
            hbHelipad.setColor(Color.RED);
        } else {
            hbHelipad.setColor(Color.WHITE);
        }

        // enemy base
        if (enemyBase.getHanger1Health() == 0) {
            ebHanger2.setColor(Color.RED);
        } else {
            ebHanger2.setColor(Color.WHITE);
        }
        if (enemyBase.getHanger2Health() == 0) {
            ebHanger1.setColor(Color.RED);
        } else {
            ebHanger1.setColor(Color.WHITE);
        }

        if (enemyBase.getTowerHealth() == 0) {
            ebTower.setColor(Color.RED);
        } else {
            ebTower.setColor(Color.WHITE);
        }

        if (enemyBase.getHelipadHealth() == 0) {
            ebHelipad.setColor(Color.RED);
        } else {
            ebHelipad.setColor(Color.WHITE);
        }

        // Only when all four enemy parts are at 0 does the base count as destroyed. The time and
        // the +50 score are applied only on the frame the flag goes from false to true; if any
        // part has health again, the flag resets and a later destruction pays out again.
        if (enemyBase.getHanger1Health() == 0 && enemyBase.getHanger2Health() == 0 && enemyBase.getTowerHealth() == 0 && enemyBase.getHelipadHealth() == 0) {
            if (!showEnemyBaseDestroyed) {
                enemyBaseDestroyTime = System.currentTimeMillis();
                tractor.addScore(50);
            }

            showEnemyBaseDestroyed = true;

        } else {
            showEnemyBaseDestroyed = false;
        }

    }

    /**
     * The score label is centred on x 640 at y 560. text2 starts empty so setMovingText always has
     * a label whose text it can compare.
     */
    public void setText() {
        l = new Label.LabelStyle(fontNew, Color.WHITE);
        score = new Label("Kills: " + tractor.getScore(), l);
        score.setPosition(640 - score.getWidth() / 2, 560);
        text2 = new Label("", l);
    }

    /**
     * The game-over banner starts at y 1520, far above the 720 px screen. refreshText lowers it 15
     * px per frame until it stops at 460, which takes about 71 frames.
     */
    public void setGameOver() {
        Label.LabelStyle l1 = new Label.LabelStyle(fontNew, Color.MAROON);
        goStyle = new Label.LabelStyle(fontBig, Color.MAROON);
        gameOver = new Label("game over", goStyle);
        gameOver.setPosition(640 - gameOver.getWidth() / 2, 760 * 2);
        enemyBaseDestroyed = new Label(" Enemy base destroyed!\n          +50 points!", l1);
        enemyBaseBackground.setPosition(640 - enemyBaseDestroyed.getWidth() / 2, 360);
    }

    /**
     * Initial noise hint at y 200; refreshText1 replaces it every frame with a label at y 50.
     */
    public void setText1() {
        l2 = new Label.LabelStyle(fontSmall, Color.BLACK);
        text1 = new Label("Drive slowly, do not make any noise! ", l2);
        text1.setPosition(640 - text1.getWidth() / 2, 200);
        attack = new Label("Attack?", new Label.LabelStyle(fontNew, Color.BLACK));
    }

    /**
     * Starts a message at x 1780 (WIDTH + 500), and drawHUD scrolls it 8 px left per frame. Text
     * that matches the current message is restarted only after the previous pass finished.
     * Different text replaces the current one at once, even mid-scroll.
     */
    public void setMovingText(String text, Color color) {
        if (text2.getText().toString().equals(text)) {

            if (!textInProgress) {
                l3 = new Label.LabelStyle(fontNew, color);
                text2 = new Label(text, l3);
                text2.setPosition(WIDTH + 500, 360);
                spinText = true;
                textInProgress = true;
            }
        } else {

            l3 = new Label.LabelStyle(fontNew, color);
            text2 = new Label(text, l3);
            text2.setPosition(WIDTH + 500, 360);
            spinText = true;
            textInProgress = true;
        }
    }

    /**
     * Runs every frame and builds a fresh score label, so the kill count is always current.
     */
    public void refreshText() {
        score = new Label("Kills: " + tractor.getScore(), l);
        score.setPosition(640 - score.getWidth() / 2, 560);

        // The banner drops only after the game has ended; while the game runs it stays parked
        // above the screen.
        if (!WorldUpdate.gameInProgress) {
            gameOver.setPosition(640 - gameOver.getWidth() / 2, gameOver.getY() - 15);
            if (gameOver.getY() < 360 + 100) {
                gameOver.setY(360 + 100);
            }
        }
        // The destroyed-base message is re-centred here every frame from its current width.
        enemyBaseDestroyed.setPosition(640 - enemyBaseDestroyed.getWidth() / 2, 360);
    }

    /**
     * Uses a noise threshold of 50. Below it the calm hint shows; at or above it the alert hint
     * shows, the scrolling alert starts once, and the ambient sound is swapped for the siren once.
     */
    public void refreshText1() {


        if (WorldUpdate.noiseLevel < 50) {
            text1 = new Label("Drive slowly, do not make any noise!", l2);
            text1.setPosition(640 - text1.getWidth() / 2, 50);
        }



        if (WorldUpdate.noiseLevel >= 50) {
            text1 = new Label("Alert! Detected by enemy!", l2);
            text1.setPosition(640 - text1.getWidth() / 2, 50);

            if (!onlyOnceText) {
                setMovingText("Alert! Detected by enemy!", Color.MAROON);
                onlyOnceText = true;
            }

            if (!sirenOn) {
                GameAudio.stopAmbient();
                GameAudio.playSiren();
                sirenOn = true;
            }

        }


    }

    /**
     * Three 150 px buttons at y 360, with x = 1280/3*k - 300 (about 127, 553 and 980). The pressed
     * flags are cleared and the "Attack?" label is centred at y 510. drawHUD calls this every
     * frame while the buttons are hidden, so they are always back in place when shown again.
     */
    public void setButtons() {
        int size = 150;

        m1.setBounds(WIDTH / 3 - 300, HEIGHT / 2, size, size);
        m2.setBounds(WIDTH / 3 * 2 - 300, HEIGHT / 2, size, size);
        m3.setBounds(WIDTH / 3 * 3 - 300, HEIGHT / 2, size, size);

        m1Pressed = false;
        m2Pressed = false;
        m3Pressed = false;
        attack.setPosition(WIDTH / 2 - attack.getWidth() / 2, HEIGHT / 2 + 150);
    }

    /**
     * Slides the arrow right 10 px per frame until x passes 540: from -3500 that takes 404 frames.
     * The sway reverses only on exact equality with ±30, which works because 5-degree steps from 0
     * land exactly on 30; a step that does not divide 30 would never reverse.
     */
    private void activateComplete() {
        if (arrow.getX() < WIDTH / 2 - 100) {
            arrow.setPosition(arrow.getX() + 10, arrow.getY());
        }

        if (rotated) {
            arrow.rotate(5);
        } else {
            arrow.rotate(-5);
        }

        if (arrow.getRotation() == -30) {
            rotated = true;
        }

        if (arrow.getRotation() == 30) {
            rotated = false;
        }

    }



    public void drawHUD() {


        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        refreshText();
        refreshText1();

        HUDBatch.begin();

        Gdx.gl20.glDisable(GL20.GL_BLEND);

        // Once WorldUpdate.destroyDestroyer is set, the finish arrow takes the place of the
        // pedals, progress bar and exit button; drawFinish also saves the score on every frame it
        // runs.
        if (WorldUpdate.destroyDestroyer) {
            drawFinish();
        } else {
            drawControls(HUDBatch);
        }

        float res = 0f;

        // Health is read again every frame, so the 0.5 step toward res below only changes this
        // frame's value.
        res2 = tractor.getHealth();

        // progress towards the level goal (200 units) scaled to the 300 px bar
        if (levels.level == 2 && (levels.type == 1 || levels.type == 2 || levels.type == 3)) {
            // The cast comes before the division so that the integer counts are not truncated: 100
            // seeds gives 100/200*300 = 150, where integer division would give 0.
            res = (float) levels.seeds / 200 * 300;
        }
        if (levels.level == 3 && (levels.type == 1 || levels.type == 2 || levels.type == 3)) {
            res = (float) levels.currentCuts / 200 * 300;
        }
        if (levels.level == 4 && (levels.type == 1 || levels.type == 2 || levels.type == 3)) {
            res = (float) levels.currentPicks / 200 * 300;
        }

        if (res2 < res && (levels.type == 1 || levels.type == 2 || levels.type == 3)) {
            res2 += 0.5;
        }

        // Limits the bar value to 300.
        if (res2 > 300) {
            res2 = 300;
        }

        if (!fadeIn) {
            textFade += 0.01f;
        } else {
            textFade -= 0.01f;
        }

        if (textFade > 1) {
            fadeIn = true;
        }

        if (textFade < 0) {
            fadeIn = false;
        }

        // The alert scrolls at 0.65 alpha only while the game runs; after game over it stops where
        // it is and is not drawn.
        if (spinText && WorldUpdate.gameInProgress) {
            text2.setPosition(text2.getX() - 8, text2.getY());
            text2.draw(HUDBatch, 0.65f);
            if (text2.getX() < -3000) {
                spinText = false;
                textInProgress = false;
            }
        }
        if (WorldUpdate.gameInProgress) {
            score.draw(HUDBatch, 1f);
            text1.draw(HUDBatch, textFade);
        } else {
            gameOver.draw(HUDBatch, textFade);
        }

        // The destroyed-base message stays up for 5000 ms after the destruction time recorded in
        // checkBasesHealth.
        if (showEnemyBaseDestroyed && System.currentTimeMillis() - enemyBaseDestroyTime < 5000) {
            enemyBaseDestroyed.draw(HUDBatch, 1f);
        }

        // A pressed button flies up 10 px per frame; from y 360 it passes 820 after 47 frames.
        // That hides all the buttons and raises triggerSpawn. The buttons are checked in the order
        // m1, m2, m3, so if two finish on the same frame the later one decides spawnMission.
        if (showButtons) {
            if (!m1Pressed) {
                m1.draw(HUDBatch);
            } else {
                m1.setPosition(m1.getX(), m1.getY() + 10);
                m1.draw(HUDBatch);

                if (m1.getY() > HEIGHT + 100) {
                    showButtons = false;
                    triggerSpawn = true;
                    spawnMission = 1;
                }
            }

            if (!m2Pressed) {
                m2.draw(HUDBatch);
            } else {
                m2.setPosition(m2.getX(), m2.getY() + 10);
                m2.draw(HUDBatch);

                if (m2.getY() > HEIGHT + 100) {
                    showButtons = false;
                    triggerSpawn = true;
                    spawnMission = 2;
                }
            }

            if (!m3Pressed) {
                m3.draw(HUDBatch);
            } else {
                m3.setPosition(m3.getX(), m3.getY() + 10);
                m3.draw(HUDBatch);

                if (m3.getY() > HEIGHT + 100) {
                    showButtons = false;
                    triggerSpawn = true;
                    spawnMission = 3;
                }
            }
            attack.draw(HUDBatch, 1f);

        } else {
            setButtons();
        }

        // These are drawn last, so they sit on top. checkBasesHealth runs after drawing, so a
        // colour change shows up on the next frame.
        drawHomeUnits(HUDBatch);
        drawBasesStatus(HUDBatch);
        checkBasesHealth();

        HUDBatch.end();

        camera.update();

    }

    /**
     * Each pedal shows its "on" or "off" sprite according to the left and right flags. The fill
     * starts 4 px inside the frame at x 494 with width res2*3 - 4: res2 = 100 gives 296 px. The
     * frame is drawn after the fill so it overlays it.
     */
    public void drawControls(SpriteBatch HUDBatch) {

        if (left) {
            pedalLeftOn.draw(HUDBatch, 0.8f);

        } else {
            pedalLeftOff.draw(HUDBatch, 0.8f);
        }

        if (right) {
            pedalRightOn.draw(HUDBatch, 0.8f);


        } else {
            pedalRightOff.draw(HUDBatch, 0.8f);
        }

        progress2.setBounds(WIDTH / 2 - 150 + 4, 100, res2 * 3 - 4, 100);
        progress2.draw(HUDBatch, 0.8f);

        progress.draw(HUDBatch, 0.65f);
        exitButton.draw(HUDBatch, 0.9f);


    }

    public void drawText(String text, int xOffset, int yOffset) {


    }

    /**
     * lastLevel and gunType always hold the current run. The best values are replaced only when
     * the score is strictly higher; a missing bestLevel key reads as 0. flush writes the values to
     * storage.
     */
    public void saveScore() {
        userData.putInteger("lastLevel", tractor.getScore());
        userData.putInteger("gunType", tractor.getGunType());

        if (userData.getInteger("bestLevel") < tractor.getScore()) {
            userData.putInteger("bestLevel", tractor.getScore());
            userData.putInteger("bestGunType", tractor.getGunType());
        }
        userData.flush();
    }

    public void drawFinish() {



        saveScore();
        activateComplete();

        if (WorldUpdate.destroyDestroyer) {
            arrow.draw(HUDBatch);
        }

    }


    /**
     * The batch and the three fonts are released here; the sprites belong to the view's atlases.
     */
    public void dispose() {
        this.HUDBatch.dispose();
        fontNew.dispose();
        fontBig.dispose();
        fontSmall.dispose();
    }

    /**
     * Gives callers the HUD's fixed screen camera, for example to map touch points into HUD
     * coordinates.
     */
    public OrthographicCamera returnCamera() {
        return camera;
    }
}
