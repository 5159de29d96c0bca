/*
 * The constructor does all the setup: it picks an atlas by window width, lays the title out under
 * a fixed 1280x720 camera, and starts a skew tween whose completion switches the game to
 * StartScreen. render only draws and advances the tween. hide frees the batch and atlas, because
 * Game.setScreen hides the old screen when the new one is set.
 */
package com.welsania.gulf.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.welsania.gulf.ActionResolver;
import com.welsania.gulf.model.SpriteAccessor;

/**
 * First screen: keeps the platform's ActionResolver for the other screens, skews the title sprite
 * out and back through SpriteAccessor, then opens the start screen.
 */
public class SplashScreen implements Screen {

    /**
     * Static so that screens built later can read it; every new SplashScreen overwrites it.
     */
    public static ActionResolver ar;
    /**
     * Interstitials shown in this run; LevelScreen stops asking for them at 5.
     */
    public static int numberOfShowAds = 0;

    Game game;
    SpriteBatch batch;
    TextureAtlas atlas;
    Sprite title;
    TweenManager manager;

    public SplashScreen(final Game game, ActionResolver ar) {
        this.game = game;
        SplashScreen.ar = ar;
        batch = new SpriteBatch();

        // Windows 900 pixels wide or more, such as the 1280-wide desktop window, load the first
        // atlas; narrower ones load the other.
        if (Gdx.graphics.getWidth() >= 900)
            atlas = new TextureAtlas("data/startDestroyer.txt");
        else
            atlas = new TextureAtlas("data/destroyerStart_s.txt");

        title = atlas.createSprite("title");
        // Under the 1280x720 camera below, 190 + 900 + 190 = 1280 and 160 + 400 + 160 = 720, so
        // the title sits centred.
        title.setBounds(190, 160, 900, 400);

        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, 1280, 720);
        batch.setProjectionMatrix(camera.combined);

        // Must be registered before Tween.to targets a Sprite.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        manager = new TweenManager();
        // Both skew values run to 150 over one second and then back once over another second, so
        // the completion callback fires after about two seconds.
        Tween.to(title, SpriteAccessor.SKEW_X2X3, 1f).target(150, 150).repeatYoyo(1, 0)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        game.setScreen(new StartScreen(game, SplashScreen.ar));
                    }
                }).start(manager);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        title.draw(batch);
        batch.end();
        // Updated last: the tween's end sets the next screen, which hides and frees this one.
        manager.update(delta);
    }

    @Override
    public void resize(int width, int height) {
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

    @Override
    public void dispose() {
        batch.dispose();
        atlas.dispose();
    }
}
