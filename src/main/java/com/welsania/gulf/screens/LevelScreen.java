/*
 * Runs the screen between games. It shows the latest and best kill count and gun type from stored
 * preferences, slides a mission button in from the right with a spinning retry button beside it,
 * and routes taps onward. The constructor loads the atlas, font and camera and may request an
 * interstitial ad. resize builds the buttons, labels and stage, and Game.setScreen calls it before
 * the first render. Mission starts level 1 in GameScreen, retry opens BuildScreen3, and exit or
 * Back returns to StartScreen; each of these sets a flag so that a later render frees resources.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.welsania.gulf.ActionResolver;
import com.welsania.gulf.Listener;
import com.welsania.gulf.ListenerManager;
import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.view.GameAudio;
import com.welsania.gulf.view.WorldUpdate;

public class LevelScreen implements Screen {

    private static final int VIRTUAL_WIDTH = 1280;
    private static final int VIRTUAL_HEIGHT = 720;
    /**
     * The preferences named "data" supply the lastLevel, gunType, bestLevel and bestGunType
     * integers shown in setText.
     */
    private Preferences userData = Gdx.app.getPreferences("data");
    Label title;
    Label killLabel;
    Label gunTypeLabel;
    Label bestKillLabel;
    Label bestGunTypeLabel;
    boolean missionPressed = false;
    /**
     * Static, so all instances share it; each constructor replaces it with a new manager, and
     * addListener adds to the latest one.
     */
    public static ListenerManager listenerManager;
    boolean retryPressed = false;
    boolean missionEnabled = false;
    Button exit;

    /**
     * Rises by 0.2 each frame while sliding, then drops by 2 per frame to 0 once stopAnimation is
     * set. Starting from 6, missionButton covers the 1710 units from x 2000 to x 290 in about 104
     * frames.
     */
    float animationSpeed = 6;
    boolean stopAnimation = false;
    /**
     * The dispose flag asks for release on a later render, while disposed makes dispose() free
     * resources only once, since both hide and render call it.
     */
    boolean disposed = false;
    SpriteBatch batch = new SpriteBatch();
    int lastLevel = 0;
    /**
     * Tracks how far the background has scrolled left; in steps of 3 it stops at 501, matching the
     * 500 units by which the 1780-wide background exceeds the 1280 view.
     */
    int backgroundShift = 0;
    int hard = 0;
    boolean dispose = false;
    public void addListener(Listener l){
        listenerManager.add(l);
    }
    private FitViewport viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

    public LevelScreen(Game game, MovingElement tractor, Array<Object> plantPositions, int lastLevel, int hard) {
        this.listenerManager = new ListenerManager();
        dispose = false;
        this.hard = hard;

        this.game = game;
        ar = SplashScreen.ar;
        // Resets the static WorldUpdate.noiseLevel so that a new game starts from 0.
        WorldUpdate.noiseLevel = 0;
        GameAudio.playMusic();

        // Windows at least 900 pixels wide get the full-size atlas and narrower ones the small
        // one; both are read with the same region names.
        if (Gdx.graphics.getWidth() >= 900) {
            atlas = new TextureAtlas("data/DestroyerLevel.txt");
        } else {
            atlas = new TextureAtlas("data/destroyerLevels_s.txt");
        }

        background = atlas.createSprite("background");
        skin = new Skin();
        skin.addRegions(atlas);
        this.tractor = tractor;
        this.plantPositions = plantPositions;
        this.lastLevel = lastLevel;
        camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        camera.position.set(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, 0);
        camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // Starts 300 below the origin and 500 wider than the view, which leaves room for the
        // leftward scroll in render.
        background.setBounds(0, -300, 1780, 1020);
        missionEnabled = true;

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 40;
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/font.ttf"));
        font = generator.generateFont(parameter);
        // The generated BitmapFont keeps its own glyph texture, so the generator can be freed at
        // once; the font itself is freed in dispose().
        generator.dispose();

        // Math.random() always returns less than 1, so only the shared counter limits this: each
        // construction requests an interstitial until SplashScreen.numberOfShowAds reaches 5.
        if(Math.random() < 1 && SplashScreen.numberOfShowAds < 5) {
            SplashScreen.ar.showOrLoadInterstital();
            SplashScreen.numberOfShowAds++;
        }

    }

    BitmapFont font;
    ActionResolver ar;
    TextureAtlas atlas;
    Sprite background;
    Skin skin;
    MovingElement tractor;
    Array<Object> plantPositions;
    OrthographicCamera camera;
    TextButton missionButton;
    TextButton retryButton;

    /**
     * Called from resize, so the labels are rebuilt with fresh preference values on each call;
     * getInteger yields 0 for a key that is not stored.
     */
    public void setText() {

        Label.LabelStyle red = new Label.LabelStyle(font, Color.MAROON);
        Label.LabelStyle black = new Label.LabelStyle(font, Color.BLACK);
        title = new Label("    Current              Best ever", red);
        killLabel = new Label(" Kills:   " + userData.getInteger("lastLevel"), black);
        gunTypeLabel = new Label(" Gun Type:   " + userData.getInteger("gunType"), black);

        bestKillLabel = new Label("Kills: " + userData.getInteger("bestLevel"), red);
        bestGunTypeLabel = new Label("Gun Type: " + userData.getInteger("bestGunType"), red);
    }

    /**
     * Labels follow missionButton every frame, so the stats slide in and fly off with it. Width
     * serves as the vertical offset here, and it equals the height for the 700x700 button.
     */
    private void refreshText() {

        title.setPosition(missionButton.getX() + 30, missionButton.getY() + missionButton.getWidth() - 170);
        killLabel.setPosition(missionButton.getX() + 10, missionButton.getY() + missionButton.getWidth() - 220);
        bestKillLabel.setPosition(missionButton.getX() + 400, missionButton.getY() + missionButton.getWidth() - 220);
        gunTypeLabel.setPosition(missionButton.getX() + 10, missionButton.getY() + missionButton.getWidth() - 260);
        bestGunTypeLabel.setPosition(missionButton.getX() + 400, missionButton.getY() + missionButton.getWidth() - 260);


    }

    @Override
    public void render(float delta) {
        if (!dispose) {
            refreshText();
            stage.setViewport(viewport);
            if (backgroundShift < 500) {
                background.setX(background.getX() - 3);
                backgroundShift = backgroundShift + 3;
            }
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // The background is drawn first with the batch, then the stage's buttons, then the
            // labels on top of them.
            batch.begin();
            background.draw(batch);
            batch.end();
            stage.draw();


            // Transform is needed for rotation; retryButton spins 5 degrees each frame around
            // (150, 150), the centre of its 300x300 bounds.
            retryButton.setTransform(true);
            retryButton.setOrigin(150, 150);
            retryButton.rotateBy(-5);
            batch.begin();

            killLabel.draw(batch, 1f);
            bestKillLabel.draw(batch, 1f);
            gunTypeLabel.draw(batch, 1f);
            bestGunTypeLabel.draw(batch, 1f);
            title.draw(batch, 1f);

            batch.end();
            // The stage renders through this camera, whose projection is also applied to the batch
            // for the next frame.
            stage.getViewport().setCamera(camera);
            stage.act(delta);
            camera.update();
            batch.setProjectionMatrix(camera.combined);
            if (stopAnimation == false) {
                animationSpeed += 0.2f;
            } else {
                if (animationSpeed > 0) {
                    animationSpeed = animationSpeed - 2;
                } else {
                    animationSpeed = 0;
                }
            }

            buttonAnimation();

            // The Back key leaves at once, without waiting for any animation.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                game.setScreen(new StartScreen(game));
                dispose = true;
            }
        } else {
            dispose();
        }

    }

    private void buttonAnimation() {
        missionButton.setPosition(missionButton.getX() - animationSpeed, missionButton.getY());
        retryButton.setX(missionButton.getX() + 600);
        // Clamps missionButton centred at x 640 and keeps retryButton 600 units to its right; the
        // slide-in has stopped there.
        if (missionButton.getX() < 640 - missionButton.getWidth() / 2) {
            missionButton.setX(640 - missionButton.getWidth() / 2);
            retryButton.setX(missionButton.getX() + 600);
            stopAnimation = true;
        }
        // After a tap, missionButton flies up 20 per frame; once above 820 it is off the 720-high
        // view and level 1 starts.
        if (missionPressed) {
            missionButton.setY(missionButton.getY() + 20);
            if (missionButton.getY() > 820) {
                game.setScreen(new GameScreen(game, 1, hard, tractor, plantPositions));

                dispose = true;
            }
        }
        // Unlike missionButton, retry is accepted at any time, even during the slide; it rises 20
        // per frame until it is above 720.
        if (retryPressed) {
            retryButton.setY(retryButton.getY() + 20);
            if (retryButton.getY() > VIRTUAL_HEIGHT) {
                game.setScreen(new BuildScreen3(game, 1, SplashScreen.ar));
                dispose = true;
            }
        }
    }


    Stage stage;
    Table table;
    Game game;

    /**
     * Rebuilds every widget on each call and puts missionButton back at x 2000, while the stage is
     * created only once and then cleared and refilled.
     */
    @Override
    public void resize(int width, int height) {
        table = new Table();

        table.setPosition(2480, 360);

        TextButton.TextButtonStyle missionStyle = new TextButton.TextButtonStyle();
        TextButton.TextButtonStyle retryStyle = new TextButton.TextButtonStyle();
        Button.ButtonStyle styleBack = new Button.ButtonStyle();

        styleBack.up = skin.getDrawable("exit");
        styleBack.down = skin.getDrawable("exit");

        missionStyle.up = skin.getDrawable("mission");
        missionStyle.down = skin.getDrawable("mission");

        retryStyle.up = skin.getDrawable("retry");
        retryStyle.down = skin.getDrawable("retry");
        missionStyle.font = font;
        retryStyle.font = font;

        missionButton = new TextButton("", missionStyle);
        missionButton.align(Align.right);

        // missionButton starts at x 2000, off the right edge, and slides left in buttonAnimation.
        missionButton.setBounds(2000, 360 - missionButton.getHeight() / 2 - 60 , 700, 700);

        retryButton = new TextButton("", retryStyle);
        // retryButton sits near the bottom at y 30, and its x follows missionButton at a 600-unit
        // offset.
        retryButton.setBounds(missionButton.getX() + 600, 30, 300, 300);

        exit = new Button(styleBack);
        exit.setBounds(1080, 620, 80, 50);

        setText();

        if (stage == null) {
            stage = new Stage(viewport);

        }
        stage.clear();
        // Input goes to the stage, so the touchDown listeners below receive taps.
        Gdx.input.setInputProcessor(stage);

        stage.addActor(table);
        stage.addActor(exit);
        stage.addActor(missionButton);

        stage.addActor(retryButton);
        missionButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                GameAudio.plop();

                // Taps are ignored until the slide-in has stopped, although the plop sound still
                // plays.
                if (stopAnimation && missionEnabled) {
                    missionPressed = true;
                }

                return true;
            }
        });


        retryButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                GameAudio.plop();
                retryPressed = true;

                return true;
            }
        });

        // exit goes straight to StartScreen with no fly-off animation.
        exit.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.setScreen(new StartScreen(game));
                dispose = true;
                return true;
            }
        });
    }

    @Override
    public void show() {


    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void pause() {

    }

    /**
     * Replaces this screen with a new LevelScreen built from the same arguments, which reloads the
     * assets and runs the ad check again; this instance is flagged for release.
     */
    @Override
    public void resume() {
        dispose = true;
        game.setScreen(new LevelScreen(game, tractor, plantPositions, lastLevel, hard));
    }

    @Override
    public void dispose() {
        // Guarded by disposed, so a second call from hide or render frees nothing twice.
        if (!disposed) {
            font.dispose();
            batch.dispose();
            stage.dispose();
            skin.dispose();
            atlas.dispose();
            disposed = true;
        }
    }


}
