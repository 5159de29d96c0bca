/*
 * Runs the start menu on a 1280 by 720 virtual canvas. A constructor records first launch in
 * preferences, starts the music, loads an atlas chosen by screen width and places the sprites.
 * Each render draws every sprite and then moves them a step. The title rises, the play button
 * drops onto it and rocks, and three text banners slide right and loop. A tap on credits opens the
 * credits screen, while a tap on play shrinks the button and then opens the build screen.
 */
package com.welsania.gulf.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.welsania.gulf.ActionResolver;
import com.welsania.gulf.view.GameAudio;
import com.welsania.gulf.view.InputHandler;

public class StartScreen implements Screen {
	
	Table table;
	String data = "data";
	/**
	 * Field initializers run in declaration order, so data must stay above this line or
	 * getPreferences would be passed null.
	 */
	private Preferences userData = Gdx.app.getPreferences(data);
	/**
	 * Play button size. After a tap it shrinks 10 by 5 per frame, so the width of 300 reaches zero
	 * in 30 frames.
	 */
	int playW = 300;
	int playH = 150;
	float animationSpeed = 13;
	float animationSpeed2 = 13;
	float animationSpeed3 = 13;
	boolean playPressed = false;
	/**
	 * Set on the first accepted tap so the play press is handled only once.
	 */
	boolean clicked = false;
	/**
	 * Once true, render disposes instead of drawing.
	 */
	boolean dispose = false;
	boolean firstStart = false;
	long startTime = 0;
	/**
	 * Direction of the play button's rocking, flipped at plus and minus 30 degrees.
	 */
	boolean rotated = false;
	private FitViewport viewport;
	private static final int VIRTUAL_WIDTH = 1280;
	private static final int VIRTUAL_HEIGHT = 720;
	
	Game game;
	ActionResolver ar;
	Stage stage;
	SpriteBatch batch;
	TextureAtlas atlas;
	Sprite background1, background2, play, title, credits, missionSprite, goalSprite, enemySprite;
	Skin skin;
	OrthographicCamera camera;
	
	protected InputHandler input;

/**
 * Takes the action resolver from SplashScreen's static field; the other constructor receives it as
 * a parameter.
 */
public StartScreen(Game game) {
	viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
	startTime = System.currentTimeMillis();
	Gdx.input.setCatchBackKey(true);
	this.game = game;
	ar = SplashScreen.ar;
	// The key defaults to true when absent and is stored as false at once, so only the first run
	// sees true.
	firstStart = userData.getBoolean("firstStart", true);
	if (firstStart) {
		firstStart = true;
		userData.putBoolean("firstStart", false);
		userData.flush();
	}
	// A static guard builds the audio once per process, however many start screens are made.
	if (!GameAudio.loaded) {
		new GameAudio();
		GameAudio.loaded = true;
	}
	GameAudio.playMusic();
	stage = new Stage();
	batch = new SpriteBatch();

	// Windows narrower than 900 pixels load the smaller atlas, which needs the same region names.
	if (Gdx.graphics.getWidth() >= 900)
		atlas = new TextureAtlas("data/startDestroyer.txt");
	else
		atlas = new TextureAtlas("data/destroyerStart_s.txt");

	background1 = atlas.createSprite("back1");
	background2 = atlas.createSprite("back2");
	play = atlas.createSprite("play");
	// Starts at y 1020, above the 720 top, so textAnimation can drop it in at 6 per frame.
	play.setY(700 + 320);
	title = atlas.createSprite("title");
	credits = atlas.createSprite("credits");
	credits.setBounds(VIRTUAL_WIDTH - 100, VIRTUAL_HEIGHT - 100, 100, 50);
	missionSprite = atlas.createSprite("mission");
	goalSprite = atlas.createSprite("goal");
	enemySprite = atlas.createSprite("enemy");

	// Staggered left starts make the banners enter one after another; at 15 per frame the mission
	// banner needs about 134 frames to reach x 0.
	missionSprite.setBounds(-2000, VIRTUAL_HEIGHT - 500, 500, 100);
	goalSprite.setBounds(-3000, VIRTUAL_HEIGHT - 610, 550, 100);
	enemySprite.setBounds(-4000, VIRTUAL_HEIGHT - 710, 700, 100);

	skin = new Skin();
	skin.addRegions(atlas);
	background1.setBounds(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
	background2.setBounds(0, 300, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

	camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
	camera.position.set(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, 0);
	// setToOrtho recentres the camera at 640 by 360, replacing the position set on the line above.
	camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
	camera.update();
	batch.setProjectionMatrix(camera.combined);
	input = new InputHandler();
	Gdx.input.setInputProcessor(input);
	setText();

}

/**
 * Same setup as the first constructor, except the resolver is passed in and the three banners are
 * tinted yellow.
 */
public StartScreen(Game game, ActionResolver ar) {
	viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
	this.ar = ar;
	startTime = System.currentTimeMillis();
	Gdx.input.setCatchBackKey(true);
	this.game = game;
	firstStart = userData.getBoolean("firstStart", true);
	if (firstStart) {
		firstStart = true;
		userData.putBoolean("firstStart", false);
		userData.flush();
	}
	if (!GameAudio.loaded) {
		new GameAudio();
		GameAudio.loaded = true;
	}
	GameAudio.playMusic();
	stage = new Stage();
	batch = new SpriteBatch();

	if (Gdx.graphics.getWidth() >= 900)
		atlas = new TextureAtlas("data/startDestroyer.txt");
	else
		atlas = new TextureAtlas("data/destroyerStart_s.txt");

	background1 = atlas.createSprite("back1");
	background2 = atlas.createSprite("back2");
	title = atlas.createSprite("title");
	missionSprite = atlas.createSprite("mission");
	goalSprite = atlas.createSprite("goal");
	enemySprite = atlas.createSprite("enemy");
	missionSprite.setColor(Color.YELLOW);
	goalSprite.setColor(Color.YELLOW);
	enemySprite.setColor(Color.YELLOW);

	play = atlas.createSprite("play");
	play.setY(700 + 320);
	credits = atlas.createSprite("credits");
	credits.setBounds(VIRTUAL_WIDTH - 100, VIRTUAL_HEIGHT - 100, 100, 50);

	missionSprite.setBounds(-2000, VIRTUAL_HEIGHT - 500, 500, 100);
	goalSprite.setBounds(-3000, VIRTUAL_HEIGHT - 610, 550, 100);
	enemySprite.setBounds(-4000, VIRTUAL_HEIGHT - 710, 700, 100);
	skin = new Skin();
	skin.addRegions(atlas);
	background1.setBounds(0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
	background2.setBounds(0, 300, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

	camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
	camera.position.set(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, 0);
	camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
	camera.update();
	batch.setProjectionMatrix(camera.combined);
	input = new InputHandler();
	Gdx.input.setInputProcessor(input);
	setText();

}
	
	public void moveTextSprites() {
		
		missionSprite.setX(missionSprite.getX() + 15);
		goalSprite.setX(goalSprite.getX() + 15);
		enemySprite.setX(enemySprite.getX() + 15);
		// All three banners reset together, which keeps their gaps; the mission banner travels
		// from -2000 to 3840 in about 390 frames per loop.
		if(missionSprite.getX() > VIRTUAL_WIDTH * 3) {
			missionSprite.setBounds(-2000, VIRTUAL_HEIGHT - 500, 500, 100);
			goalSprite.setBounds(-3000, VIRTUAL_HEIGHT - 610, 550, 100);
			enemySprite.setBounds(-4000, VIRTUAL_HEIGHT - 710, 700, 100);
		}
		
	}
	
		public void setText() {

			// Starts partly below the bottom edge so textAnimation can raise it.
			title.setBounds(190, -100, 900, 400);

		}

		@Override
		public void render(float delta) {

			if (!dispose) {
				// resize swaps in a new stage, so the viewport is set again on every frame.
				stage.setViewport(viewport);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				stage.act(delta);

				batch.begin();
				background2.draw(batch);
				title.draw(batch);
				background1.draw(batch);
				play.draw(batch);
				credits.draw(batch);
				missionSprite.draw(batch);
				goalSprite.draw(batch);
				enemySprite.draw(batch);
				batch.end();
				// Animations run after drawing, so their changes show on the next frame.
				moveTextSprites();
				buttonAnimation();
				textAnimation();
				bodyAnimation();
				camera.update();
				batch.setProjectionMatrix(camera.combined);

				checkButtons();

				if (Gdx.input.isKeyPressed(Keys.BACK)) {

					dispose = true;
					System.exit(1);
				}
			} else
				dispose();

		}

		private void checkButtons() {
			
			// A credits tap switches screens at once, while a play tap only sets flags that
			// bodyAnimation acts on.
			if (isSpriteTouch(credits)) {
				GameAudio.plop();
				clicked = true;
				game.setScreen(new CreditsScreen(game));
			}
			if (isSpriteTouch(play) && !clicked) {
				GameAudio.plop();
				clicked = true;
				playPressed = true;
			}

		}

		private void bodyAnimation() {

			if (playPressed) {
				playW -= 10;
				playH -= 5;

				if (playW < 0)
					playW = 0;
				if (playH < 0)
					playH = 0;

				// When the width hits zero the build screen is shown, with 1 and the resolver
				// passed on.
				if (playW == 0)
					game.setScreen(new BuildScreen3(game, 1, ar));

				play.setBounds(VIRTUAL_WIDTH / 2 - play.getWidth() / 2, title.getY(), playW,
						playH);
			}

		}

		private void textAnimation() {

			title.setPosition(title.getX(), title.getY() + 5);
			// The height is 400, so the cap is 720 - 400 - 10 = 310; rising 5 per frame from -100
			// takes 82 frames.
			if (title.getY() > VIRTUAL_HEIGHT - title.getHeight() - 10) {
				title.setY(VIRTUAL_HEIGHT - title.getHeight() - 10);

			}
			// Recentres the button over the title and lowers it 6 per frame, using the current
			// playW and playH.
			play.setBounds(
					title.getX() + title.getWidth() / 2 - play.getWidth() / 2,
					play.getY() - 6, playW, playH);

			// The button stops falling at the title's y and then rides up with it.
			if (play.getY() < title.getY())
				play.setY(title.getY());

			play.setOrigin(play.getWidth() / 2, play.getHeight() / 2);
			if (rotated)
				play.rotate(1);
			else
				play.rotate(-1);
			// Whole-degree steps from 0 land exactly on -30 and 30, so equality works; it swings
			// down to -30 first, since rotated starts false.
			if (play.getRotation() == -30)
				rotated = true;
			if (play.getRotation() == 30)
				rotated = false;

		}

		private void buttonAnimation() {

			// Each counter falls at its own rate and stops at -1.
			animationSpeed -= 0.05f;

			if (animationSpeed < -1) {
				animationSpeed = -1f;
			}
			animationSpeed2 -= 0.02f;

			if (animationSpeed2 < -1) {
				animationSpeed2 = -1f;

			}
			animationSpeed3 -= 0.01f;

			if (animationSpeed3 < -1) {
				animationSpeed3 = -1f;
			}

		}

		@Override
		public void resize(int width, int height) {
			table = new Table();
			table.setPosition(640 - table.getWidth(), 160);

			// Disposes the old stage before replacing it with one bound to the FitViewport.
			stage.dispose();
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
			boolean result = true;
			Vector2 temp = new Vector2();

			// Maps the pointer from screen pixels into the 1280 by 720 space of the sprites.
			stage.getViewport().unproject(temp.set(input.getX(), input.getY()));

			float touchX = temp.x;
			float touchY = temp.y;

			if (input.isTouch()) {
				// A hit needs an active touch strictly inside the bounds, so edges miss. For
				// credits that is x between 1180 and 1280 and y between 620 and 670.
				if (touchX > sprite.getX()
						&& touchX < sprite.getX() + sprite.getWidth()
						&& touchY > sprite.getY()
						&& touchY < sprite.getY() + sprite.getHeight())
					;
				else
					result = false;
			} else
				result = false;

			return result;
		}

		@Override
		public void dispose() {
			// hide also calls this, so switching screens frees the batch, skin, atlas and stage.
			batch.dispose();
			skin.dispose();
			atlas.dispose();
			stage.dispose();

		}

}
