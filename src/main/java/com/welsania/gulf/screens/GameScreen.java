/*
 * Hosts gameplay by building a WorldUpdate and a WorldView for the chosen level, difficulty and
 * tractor, then handing each frame's drawing to WorldView after clearing to black. It stops the
 * menu music on entry. On pause or hide it stops the engine and ambient sounds, and on resume it
 * recreates audio if that audio had been released. Disposing frees the view and GameAudio and
 * clears the loaded flag, so the next screen that checks the flag rebuilds audio.
 */
package com.welsania.gulf.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.view.GameAudio;
import com.welsania.gulf.view.WorldUpdate;
import com.welsania.gulf.view.WorldView;

public class GameScreen implements Screen {

    private static final int VIRTUAL_WIDTH = 1280;
    private static final int VIRTUAL_HEIGHT = 720;
    private static final float ASPECT_RATIO = (float) VIRTUAL_WIDTH / (float) VIRTUAL_HEIGHT;

    private OrthographicCamera camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

    WorldUpdate world;
    WorldView render;

    private Rectangle viewport;

    private boolean isAdNowShowing;

    public GameScreen(Game game, int level, int hard, MovingElement tractor, Array<Object> plantPositions) {
        world = new WorldUpdate(level, hard, tractor);
        render = new WorldView(game, tractor, level, hard, plantPositions);
        viewport = new Rectangle();

        // The GL viewport keeps the window size read here, because resize leaves it unchanged.
        viewport.set(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        GameAudio.music.setLooping(false);
        GameAudio.music.stop();

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        render.render();
    }

    @Override
    public void dispose() {
        render.dispose();
        GameAudio.dispose();
        // Cleared so that resume or the CreditsScreen constructor creates a fresh GameAudio.
        GameAudio.loaded = false;

    }

    @Override
    public void hide() {

        // Any exception while stopping the sounds is printed and swallowed, so hide returns
        // normally.
        try {
            GameAudio.stopEngine();
            GameAudio.ambient.stop();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    @Override
    public void pause() {
        try {
            GameAudio.stopEngine();
            GameAudio.ambient.stop();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
        // Rebuilds audio only after dispose has released it, and ambient playback restarts only in
        // that case.
        if (!GameAudio.loaded) {
            new GameAudio();
            GameAudio.loaded = true;
            GameAudio.ambient.play();
        }
    }

    @Override
    public void show() {

    }

    public OrthographicCamera getCamera() {
        return camera;
    }
}
