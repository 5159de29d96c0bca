/*
 * Runs a selection screen where three cannon options slide in from the left and the player picks
 * one to start a game. The constructor loads the atlas, sprites and camera and reads the saved
 * best level that decides whether the third option is unlocked. resize builds the font, the stage,
 * the three buttons with their tags and the labels, so it must run before render, which reads
 * them; libGDX's Game.setScreen calls show and then resize before rendering. Each render frame
 * draws the sprites and stage, steps the entry, header and stat-bar animations, and polls touches.
 * Picking an option flies it upward, pans the shared camera away, and then hands the chosen gun
 * type to a new GameScreen.
 */
package com.welsania.gulf.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.welsania.gulf.ActionResolver;
import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.model.PartsValues;
import com.welsania.gulf.view.GameAudio;
import com.welsania.gulf.view.InputHandler;

public class BuildScreen3 implements Screen {

    private static final int VIRTUAL_WIDTH = 1280;
    private static final int VIRTUAL_HEIGHT = 720;
    /**
     * Preferences store named "data"; its "bestLevel" integer decides the unlock and is shown in
     * the score label.
     */
    private Preferences userData = Gdx.app.getPreferences("data");

    /**
     * Current lengths in pixels of the six stat bars, grown a little each frame by drawBlocks
     * until they reach twice the matching PartsValues stat.
     */
    float body1SpeedI = 0, body1WeightI = 0;
    float body2SpeedI = 0, body2WeightI = 0;
    float body3SpeedI = 0, body3WeightI = 0;
    /**
     * True only when the saved best level is at least 500, which unlocks the third cannon's
     * colours, its flight animation and the hiding of the unlock hint.
     */
    boolean button3Enabled = false;
    Label header;
    Label yourScore, goalScore;
    BitmapFont fontSmall;
    float alphaText = 0;
    /**
     * Per-frame step added to the slide-in positions; buttonAnimation lowers each by a different
     * amount per frame and clamps it at -1, so each option slides in quickly and then slows down.
     */
    float animationSpeed = 13;
    float animationSpeed2 = 13;
    float animationSpeed3 = 13;
    boolean body1Pressed = false;
    boolean body2Pressed = false;
    boolean body3Pressed = false;
    /**
     * Set once the third button passes its resting x; checkButtons ignores tag touches until then.
     */
    boolean animationFinished = false;
    /**
     * Keeps the selection sound to a single play, even if several tags are touched or a touch is
     * held across frames.
     */
    boolean clicked = false;
    /**
     * When set, the next render frees resources instead of drawing; it is set whenever this screen
     * is replaced.
     */
    boolean dispose = false;
    int hard = 0;

    private ActionResolver ar = SplashScreen.ar;

    MovingElement destroyer;
    private FitViewport viewport;
    Game game;
    Stage stage;
    Button body1, body2, body3;
    SpriteBatch batch;
    TextureAtlas atlas;
    Skin skin;
    Sprite body, tyre, tyre02;
    BitmapFont font;
    Table table;
    Sprite background, wall, cloud, cloud2, speed, weight, speed2, weight2, speed3, weight3;
    Sprite speedBlock1,  weightBlock1,  speedBlock2,  weightBlock2,  speedBlock3,  weightBlock3;
    Sprite tag1, tag2, tag3;
    OrthographicCamera camera;
    protected InputHandler input;

    public BuildScreen3(final Game game, final int hard, ActionResolver ar) {
        // Reads the saved best level once here; a score reached later only counts when the screen
        // is built again.
        if (userData.getInteger("bestLevel") >= 500)
            button3Enabled = true;

        destroyer = new MovingElement();

        viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        dispose = false;
        this.hard = hard;
        this.game = game;
        destroyer.setPosX(100);
        stage = new Stage();
        batch = new SpriteBatch();
        // Screens narrower than 900 pixels load the alternative atlas; both must define the same
        // region names used below.
        if (Gdx.graphics.getWidth() >= 900) {
            atlas = new TextureAtlas("data/destroyer.txt");
        } else {
            atlas = new TextureAtlas("data/destroyer_s.txt");
        }


        // The skin shares the atlas regions so resize can look up the "gun1" to "gun3" drawables
        // for the button styles.
        skin = new Skin();
        skin.addRegions(atlas);

        body = atlas.createSprite("body");
        tyre = atlas.createSprite("tyre");
        tyre02 = atlas.createSprite("tyre");
        font = new BitmapFont();
        background = atlas.createSprite("background");
        wall = atlas.createSprite("tractorwall");
        cloud = atlas.createSprite("cloud");
        cloud2 = atlas.createSprite("cloud");
        speed = atlas.createSprite("spedometer");
        weight = atlas.createSprite("weight");
        speed2 = atlas.createSprite("spedometer");
        weight2 = atlas.createSprite("weight");
        speed3 = atlas.createSprite("spedometer");
        weight3 = atlas.createSprite("weight");

        speedBlock1 = atlas.createSprite("block");
        weightBlock1 = atlas.createSprite("block");
        speedBlock2 = atlas.createSprite("block");
        weightBlock2 = atlas.createSprite("block");
        speedBlock3 = atlas.createSprite("block");
        weightBlock3 = atlas.createSprite("block");
        tag1 = atlas.createSprite("tag");
        tag2 = atlas.createSprite("tag");
        tag3 = atlas.createSprite("tag");
        background.setSize(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        // A locked third option is tinted dark grey here, and drawBlocks only repaints its bars
        // yellow when it is unlocked.
        if (!button3Enabled) {
            speedBlock3.setColor(Color.DARK_GRAY);
            weightBlock3.setColor(Color.DARK_GRAY);
            tag3.setColor(Color.DARK_GRAY);
        }
        camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        // setToOrtho on the next line moves the camera back to the centre of the virtual area
        // (640, 360), so this position does not last.
        camera.position.set(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, 0.0f);
        camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        camera.update();
        // The batch and, from render onward, the stage draw through this same camera, so panning
        // it in bodyAnimation scrolls the sprites and the buttons together.
        batch.setProjectionMatrix(camera.combined);

        body.setSize(300, 100);
        body.setPosition(640 - body.getWidth() / 2, 510);
        tyre.setBounds(505, 460, 80, 80);
        // Rotating about the centre makes the tyres spin in place as render turns them by -2
        // degrees each frame.
        tyre.setOrigin(tyre.getWidth() / 2, tyre.getHeight() / 2);
        tyre.setRotation(-2);

        tyre02.setBounds(680, 465, 80, 80);
        tyre02.setOrigin(tyre02.getWidth() / 2, tyre02.getHeight() / 2);
        tyre02.setRotation(-2);
        wall.setSize(500, 250);
        wall.setPosition(640 - wall.getWidth() / 2, 440);
        input = new InputHandler();
        // Touch position and state are read from this handler in isSpriteTouch.
        Gdx.input.setInputProcessor(input);
        ar.showAds(true);
    }

    /**
     * Builds the labels from the font that resize has just generated; the header starts above the
     * visible area at y 1220 and textAnimation slides it down.
     */
    public void setText() {
        Label.LabelStyle whiteStyle = new Label.LabelStyle(font, Color.WHITE);
        Label.LabelStyle yellowStyle = new Label.LabelStyle(font, Color.YELLOW);

        header = new Label("Choose cannon", whiteStyle);
        header.setPosition(640 - header.getWidth() / 2, 1220);
        yourScore = new Label("Your Score - " + userData.getInteger("bestLevel") + "\nBest known - 8540", yellowStyle);
        yourScore.setPosition(10, 620);
        goalScore = new Label("   Score 500\n to unlock!", yellowStyle);
        // Placed below tag3, but buttonAnimation moves it every frame so that it follows tag3.
        goalScore.setPosition(tag3.getX(), tag3.getY() - tag3.getHeight() / 2 - 40);
    }

    @Override
    public void render(float delta) {
        // Draws in two batch passes around stage.draw, so the buttons sit above the sprites and
        // the score texts sit above the buttons.
        if (!dispose) {
            stage.setViewport(viewport);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batch.begin();
            background.draw(batch, 1.0f);
            wall.draw(batch, 0.6f);
            body.draw(batch);
            tyre.draw(batch);
            // The tyres are turned after they are drawn, so each frame shows the angle set on the
            // frame before.
            tyre.rotate(-2f);
            tyre02.draw(batch);
            tyre02.rotate(-2);
            weight.draw(batch);
            speed.draw(batch);
            weight2.draw(batch);
            speed2.draw(batch);
            weight3.draw(batch);
            speed3.draw(batch);
            tag1.draw(batch, 0.8f);
            tag2.draw(batch, 0.8f);
            tag3.draw(batch, 0.8f);
            drawBlocks(batch);
            batch.end();
            stage.draw();

            batch.begin();
            yourScore.draw(batch, 1.0f);
            if (!button3Enabled)
                goalScore.draw(batch, 1.0f);
            batch.end();

            // Makes the stage use the shared camera, which bodyAnimation then moves through
            // stage.getCamera().
            stage.getViewport().setCamera(camera);
            stage.act(delta);
            // Animation steps come after drawing, so their changes show on the next frame;
            // drawParameters uses the button positions that buttonAnimation has just changed.
            buttonAnimation();
            textAnimation();
            bodyAnimation();
            drawParameters();
            // The back key goes to the start screen; the dispose flag makes any later render free
            // this screen's resources.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                this.game.setScreen(new StartScreen(this.game));
                dispose = true;
            }

            checkButtons();

            // Takes up camera moves made this frame by bodyAnimation, ready for the next frame's
            // batch.
            camera.update();
            batch.setProjectionMatrix(camera.combined);
        } else {
            dispose();
        }
    }

    /**
     * Polls touches on the three tag sprites, which are drawn by the batch and are not stage
     * actors, and records the chosen gun type on the shared destroyer element.
     */
    private void checkButtons() {
        // Until the slide-in ends the tags are still moving, so touches on them are ignored.
        if (animationFinished) {
            if (isSpriteTouch(tag1)) {
                destroyer.setGunType(1);
                body1Pressed = true;
                // Every touched tag sets its flag and gun type, but the sound plays only for the
                // first of them.
                if (!clicked) {
                    GameAudio.plop();
                    clicked = true;
                }
            }
            if (isSpriteTouch(tag2)) {
                destroyer.setGunType(2);
                body2Pressed = true;
                if (!clicked) {
                    GameAudio.plop();
                    clicked = true;
                }
            }
            if (isSpriteTouch(tag3)) {
                destroyer.setGunType(3);
                body3Pressed = true;
                if (!clicked) {
                    GameAudio.plop();
                    clicked = true;
                }
            }
        }
    }

    /**
     * Each bar grows one step per call until it reaches twice its stat, e.g. a speed of 100 stops
     * at 200 pixels after 200 frames, and a power of 100 takes 250 frames at 0.8 per frame.
     */
    private void drawBlocks(SpriteBatch batch) {
        if (body1SpeedI < PartsValues.gun1Speed * 2)
            speedBlock1.setSize(body1SpeedI += 1, 30);
        speedBlock1.draw(batch);

        if (body1WeightI < PartsValues.gun1Power * 2)
            weightBlock1.setSize(body1WeightI += 0.8f, 30);
        weightBlock1.draw(batch);

        if (body2SpeedI < PartsValues.gun2Speed * 2)
            speedBlock2.setSize(body2SpeedI += 1, 30);
        speedBlock2.draw(batch);

        if (body2WeightI < PartsValues.gun2Power * 2)
            weightBlock2.setSize(body2WeightI += 0.8f, 30);
        weightBlock2.draw(batch);

        if (body3SpeedI < PartsValues.gun3Speed * 2)
            speedBlock3.setSize(body3SpeedI += 1, 30);
        speedBlock3.draw(batch);

        if (body3WeightI < PartsValues.gun3Power * 2)
            weightBlock3.setSize(body3WeightI += 0.8f, 30);
        weightBlock3.draw(batch);
        // Colours are set after drawing, so the very first frame uses the sprites' earlier
        // colours.
        speedBlock1.setColor(Color.YELLOW);
        speedBlock2.setColor(Color.YELLOW);
        if (button3Enabled)
            speedBlock3.setColor(Color.YELLOW);
        weightBlock1.setColor(Color.YELLOW);
        weightBlock2.setColor(Color.YELLOW);
        if (button3Enabled)
            weightBlock3.setColor(Color.YELLOW);
    }

    /**
     * Positions the gauge icons and bars relative to each button, so they travel along with it
     * while it slides and flies.
     */
    private void drawParameters() {

        weight.setSize(100, 50);
        speed.setSize(100, 50);

        // Icons sit 90 pixels left of the button, with the weight row 50 and the speed row 110
        // above its top edge; the bars start 10 pixels to the right of their icon.
        weight.setPosition(body1.getX() - 90, body1.getY() + body1.getHeight() + 50);
        speed.setPosition(body1.getX() - 90, body1.getY() + body1.getHeight() + 110);
        speedBlock1.setPosition(speed.getX() + speed.getWidth() + 10, speed.getY());
        weightBlock1.setPosition(weight.getX() + weight.getWidth() + 10, weight.getY());

        weight2.setSize(100, 50);
        speed2.setSize(100, 50);

        weight2.setPosition(body2.getX() - 90, body2.getY() + body2.getHeight() + 50);
        speed2.setPosition(body2.getX() - 90, body2.getY() + body2.getHeight() + 110);
        speedBlock2.setPosition(speed2.getX() + speed2.getWidth() + 10, speed2.getY());
        weightBlock2.setPosition(weight2.getX() + weight2.getWidth() + 10, weight2.getY());

        weight3.setSize(100, 50);
        speed3.setSize(100, 50);

        weight3.setPosition(body3.getX() - 90, body3.getY() + body3.getHeight() + 50);
        speed3.setPosition(body3.getX() - 90, body3.getY() + body3.getHeight() + 110);
        speedBlock3.setPosition(speed3.getX() + speed3.getWidth() + 10, speed3.getY());
        weightBlock3.setPosition(weight3.getX() + weight3.getWidth() + 10, weight3.getY());
    }

    /**
     * For each chosen option the button and tag rise 30 pixels per frame until y 2880, and once
     * above 1440 the camera pans 50 pixels left per frame.
     */
    private void bodyAnimation() {
        if (body1Pressed) {
            if(body1.getY() < 2880) {
                tag1.setY(tag1.getY() + 30);
                body1.setY(body1.getY() + 30);
            }
            if (body1.getY() > 1440) {
                stage.getCamera().position.x -= 50;
                // Starting from x 640, the pan passes -1200 after 37 frames (640 - 37 * 50 =
                // -1210), and then the game screen starts with the gun type stored in destroyer.
                if (stage.getCamera().position.x < -1200) {
                    game.setScreen(new GameScreen(game, 1, hard, destroyer, null));
                    dispose = true;
                }
            }
        }
        if (body2Pressed) {
            if(body2.getY() < 2880) {
                tag2.setY(tag2.getY() + 30);
                body2.setY(body2.getY() + 30);
            }
            if (body2.getY() > 1440) {
                stage.getCamera().position.x -=50;
                if (stage.getCamera().position.x < -1200) {
                    game.setScreen(new GameScreen(game, 1, hard, destroyer, null));
                    dispose = true;
                }
            }
        }
        // A locked third option may still set its flag, but it only flies and starts the game when
        // unlocked.
        if (body3Pressed && button3Enabled) {
            if(body3.getY() < 2880) {
                tag3.setY(tag3.getY() + 30);
                body3.setY(body3.getY() + 30);
            }
            if (body3.getY() > 1440) {
                stage.getCamera().position.x -=50;
                if (stage.getCamera().position.x < -1200) {
                    game.setScreen(new GameScreen(game, 1, hard, destroyer, null));
                    dispose = true;
                }
            }
        }
    }

    /**
     * Moves the header down 5 pixels per frame and clamps it at y 618; from 1220 that takes about
     * 120 frames.
     */
    private void textAnimation() {
        header.setPosition(640 - header.getWidth() / 2, header.getY() - 5);
        if (header.getY() < 618)
            header.setY(618);
    }

    private void buttonAnimation() {
        // The three steps fall at different rates, 0.05, 0.02 and 0.01 per frame, so the three
        // options settle at different times.
        animationSpeed -= 0.05f;
        if (animationSpeed < -1)
            animationSpeed = -1f;
        animationSpeed2 -= 0.02f;
        if (animationSpeed2 < -1)
            animationSpeed2 = -1f;
        animationSpeed3 -= 0.01f;
        if (animationSpeed3 < -1)
            animationSpeed3 = -1f;

        if (body1.getX() < 120)
            body1.setPosition(body1.getX() + animationSpeed, body1.getY());
        if (tag1.getX() < 20)
            tag1.setPosition(tag1.getX() + animationSpeed, tag1.getY());

        // The second and third buttons also get a constant +10 per frame, and their tags are
        // placed from the button's x, so each tag follows its button.
        if (body2.getX() < 640 - tag2.getWidth() / 2 + 100)
            body2.setPosition(body2.getX() + 10 + animationSpeed2, body2.getY());
        if (tag2.getX() < 640 - tag2.getWidth() / 2)
            tag2.setPosition(body2.getX() + animationSpeed2, tag2.getY());

        // With the 400-pixel tag width set in resize, the third button stops at x 960 (1280 - 400
        // - 20 + 100), which marks the end of the entry animation.
        if (body3.getX() < (VIRTUAL_WIDTH - tag3.getWidth() - 20) + 100) {
            body3.setPosition(body3.getX() + 10 + animationSpeed3, body3.getY());
        } else {
            animationFinished = true;
        }
        if (tag3.getX() < VIRTUAL_WIDTH - tag3.getWidth() - 20)
            tag3.setPosition(body3.getX() + animationSpeed3, tag3.getY());

        // Keeps the unlock hint attached to tag3 while it slides in.
        goalScore.setPosition(tag3.getX() + 50, tag3.getY() + tag3.getHeight() / 2 - 40);
    }


    /**
     * Rebuilds all fonts, buttons and the stage, and resets every button and tag to its off-screen
     * start, so any resize restarts the slide-in animation.
     */
    @Override
    public void resize(int width, int height) {
        // A new font is generated on every resize; the previous one and the generator are freed.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 40;
        // Frees the previous font, at first the default one made in the constructor, before
        // replacing it.
        font.dispose();
        font = generator.generateFont(parameter);
        generator.dispose();
        table = new Table();
        table.setPosition(640 - table.getWidth(), 160);
        Button.ButtonStyle style = new Button.ButtonStyle();
        Button.ButtonStyle style2 = new Button.ButtonStyle();
        Button.ButtonStyle style3 = new Button.ButtonStyle();
        style.up = skin.getDrawable("gun1");
        style.down = skin.getDrawable("gun1");
        style2.up = skin.getDrawable("gun2");
        style2.down = skin.getDrawable("gun2");
        style3.up = skin.getDrawable("gun3");
        style3.down = skin.getDrawable("gun3");

        body1 = new Button(style);
        // The options start 600 pixels apart at negative x so that they enter from the left one
        // after another; tag heights are read before setBounds, so the first resize uses the atlas
        // region height.
        body1.setBounds(-300, 360 - tag1.getHeight() / 2 - 150, 200, 120);
        tag1.setBounds(-400, 360 - tag1.getHeight() / 2 - 200, 400, 200);

        body2 = new Button(style2);
        body2.setBounds(-900, 360 - tag2.getHeight() / 2 - 150, 200, 120);
        tag2.setBounds(-1000, 360 - tag2.getHeight() / 2 - 200, 400, 200);

        body3 = new Button(style3);
        body3.setBounds(-1500, 360 - tag3.getHeight() / 2 - 150, 200, 120);
        tag3.setBounds(-1600, 360 - tag3.getHeight() / 2 - 200, 400, 200);

        // Labels are rebuilt here because they depend on the font generated above.
        setText();
        // The old stage and its actors are freed, and a new stage over the fit viewport gets the
        // header and the three buttons.
        stage.dispose();
        stage = new Stage(viewport);
        stage.clear();
        stage.addActor(header);

        stage.addActor(body1);

        stage.addActor(body2);

        stage.addActor(body3);

        // A stage touch on a button selects it straight away, without waiting for
        // animationFinished as checkButtons does.
        body1.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                destroyer.setGunType(1);
                body1Pressed = true;
                return true;
            }
        });

        body2.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                destroyer.setGunType(2);
                body2Pressed = true;
                return true;
            }
        });

        body3.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                destroyer.setGunType(3);
                body3Pressed = true;
                return true;
            }
        });
    }

    @Override
    public void show() {

    }

    /**
     * Leaving this screen frees its resources at once.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void pause() {

    }

    /**
     * On resume the screen is rebuilt from scratch, always with a difficulty of 1, and this one is
     * flagged for disposal.
     */
    @Override
    public void resume() {
        dispose = true;
        game.setScreen(new BuildScreen3(game, 1, SplashScreen.ar));
    }

    // True while touching inside the sprite's bounds, in stage coordinates.
    private boolean isSpriteTouch(Sprite sprite) {
        boolean result = true;
        Vector2 vec = new Vector2();
        // Converts the handler's screen coordinates into virtual coordinates through the stage
        // viewport, so the same bounds work at any window size.
        stage.getViewport().unproject(vec.set(input.getX(), input.getY()));
        float x2 = vec.x;
        float y2 = vec.y;
        if (input.isTouch()) {
            // Strict comparisons mean a touch exactly on an edge does not count as inside.
            if (x2 > sprite.getX() && x2 < sprite.getX() + sprite.getWidth() && y2 > sprite.getY() && y2 < sprite.getY() + sprite.getHeight()) {
            } else result = false;
        } else result = false;
        return result;
    }

    /**
     * Besides freeing graphics, this turns the ads shown by the constructor back off and stops the
     * music.
     */
    @Override
    public void dispose() {
        batch.dispose();
        skin.dispose();
        atlas.dispose();
        stage.dispose();
        font.dispose();
        ar.showAds(false);
        GameAudio.music.stop();
    }
}
