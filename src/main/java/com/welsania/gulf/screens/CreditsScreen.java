/*
 * Shows a credits page in which a title image scrolls down from above the 1280x720 virtual view
 * over two background sprites and stops at y 0, with an exit sprite in the top-right corner. The
 * constructor creates audio if needed and picks a full or small atlas by window width. It then
 * sets up the camera and input handler and places the title. Each render scrolls, draws and polls
 * for a tap on the exit sprite or the Back key. Leaving switches to StartScreen and sets a flag so
 * that a later render frees resources instead of drawing.
 */
package com.welsania.gulf.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.welsania.gulf.view.GameAudio;
import com.welsania.gulf.view.InputHandler;

public class CreditsScreen implements Screen {

    private static final int VIRTUAL_WIDTH = 1280;
    private static final int VIRTUAL_HEIGHT = 720;
    Table table;
    /**
     * Set once the screen has switched away; render then calls dispose() instead of drawing.
     */
    boolean dispose = false;
    /**
     * Keeps a held touch or Back key from switching screens again on later frames.
     */
    boolean clicked = false;
    private FitViewport viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
    Game game;
    Stage stage;
    SpriteBatch batch;
    TextureAtlas atlas;
    Sprite background1;
    Sprite background2;
    Sprite back;
    Sprite title;
    Skin skin;
    OrthographicCamera camera;
    protected InputHandler input;

    public CreditsScreen(Game game) {

        this.game = game;
        // GameAudio is built only when its static loaded flag is clear; GameScreen.dispose clears
        // that flag.
        if (!GameAudio.loaded) {
            new GameAudio();
            GameAudio.loaded = true;
        }
        stage = new Stage();
        batch = new SpriteBatch();

        // Windows at least 900 pixels wide load the full-size atlas and narrower ones load the
        // small one; both are read with the same region names.
        if (Gdx.graphics.getWidth() >= 900) {
            atlas = new TextureAtlas("data/startDestroyer.txt");
        } else {
            atlas = new TextureAtlas("data/destroyerStart_s.txt");
        }

        background1 = atlas.createSprite("back1");
        background2 = atlas.createSprite("back2");
        back = atlas.createSprite("exit");
        back.setBounds(1180, 620, 100, 60);
        title = new Sprite(new Texture(Gdx.files.internal("data/credits1.png")));

        skin = new Skin();
        skin.addRegions(atlas);

        background1.setBounds(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        background2.setBounds(0, 300, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        camera.position.set(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, 0);
        // setToOrtho re-centres the camera at (640, 360), so world (0, 0) is the bottom-left of
        // the virtual view and the position set above is replaced.
        camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        input = new InputHandler();
        Gdx.input.setInputProcessor(input);

        setText();
    }

    public void setText() {

        title.setPosition(440, 1220);
        // setBounds replaces the x set above, leaving the 1200x500 title at (20, 1220), above the
        // 720-high view, for textAnimation to scroll in.
        title.setBounds(20, 1220, 1200, 500);

    }

    @Override
    public void render(float delta) {

        if (!dispose) {
            stage.setViewport(viewport);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            textAnimation();

            batch.begin();
            background2.draw(batch);
            background1.draw(batch);
            title.draw(batch);
            back.draw(batch);
            batch.end();
            camera.update();
            batch.setProjectionMatrix(camera.combined);

            checkButtons();
        } else {
            dispose();
        }
    }

    private void checkButtons() {

        if ((isSpriteTouch(back) || Gdx.input.isKeyPressed(Input.Keys.BACK)) && !clicked) {
            GameAudio.plop();
            clicked = true;
            game.setScreen(new StartScreen(game));
            dispose = true;
        }
    }

    private void textAnimation() {

        // Lowers the title 5 units per frame, so starting from 1220 it reaches 0 after 244 frames;
        // the clamp below then holds it there.
        title.setPosition(title.getX(), title.getY() - 5);

        if (title.getY() < 0) {
            title.setY(0);
        }
    }

    @Override
    public void resize (int width, int height) {
        table = new Table();
        table.setPosition(640 - table.getWidth(), 160);

        stage.dispose();
        // The new stage uses the FitViewport, which isSpriteTouch then uses for unprojection.
        stage = new Stage(viewport);
        stage.clear();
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

    @Override
    public void resume() {

    }

    private boolean isSpriteTouch(Sprite sprite) {
        Vector2 unprojectedPosition = new Vector2();


        // Screen input is unprojected through the stage's current viewport into virtual units, so
        // it can be compared with sprite bounds in the same 1280x720 space.
        stage.getViewport().unproject(unprojectedPosition.set(input.getX(), input.getY()));




        float x = unprojectedPosition.x;
        float y = unprojectedPosition.y;

        if(input.isTouch()) {
            // Strict comparisons exclude the edges; for the exit sprite a hit needs x strictly
            // between 1180 and 1280 and y strictly between 620 and 680.
            if (x > sprite.getX() && x < sprite.getX() + sprite.getWidth() && y > sprite.getY() && y < sprite.getY() + sprite.getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
        batch.dispose();
        skin.dispose();
        atlas.dispose();
        stage.dispose();
        title.getTexture().dispose();
    }

}
