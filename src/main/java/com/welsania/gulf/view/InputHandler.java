/*
 * Keeps keyboard and touch input as flags and coordinates that other code polls, rather than
 * acting on events itself. libGDX calls keyDown/keyUp and touchDown/touchUp on the registered
 * processor. Those methods set the boolean fields and the last touch position, and the is…
 * accessors and getX/getY read them back. The world, body and camera given to the three-argument
 * constructor are only stored.
 */
package com.welsania.gulf.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class InputHandler
		implements
			InputProcessor {

	/**
	 * Screen coordinates of the most recent touchDown; they keep their values after the finger
	 * lifts, and getX/getY return them.
	 */
	int xTouch, yTouch;
	Vector3 touch = new Vector3();
	Vector2 vec2Touch = new Vector2();
	boolean isTouch = false;
	boolean isKeyDown = false;
	boolean isA = false;
	boolean isD = false;
	boolean isT = false;
	boolean isS = false;
	boolean isW = false;
	OrthographicCamera camera;
	World world;
	Body tractor;

	public InputHandler() {
		super();
	}
	public InputHandler(World world, Body tractor, OrthographicCamera camera) {
		super();
		this.camera = camera;
		this.world = world;
		this.tractor = tractor;
	}

	/**
	 * Sets the flag for A, D, S, T or W, while any other key only sets isKeyDown. Returning true
	 * marks the event as handled, so later processors in a multiplexer do not receive it.
	 */
	public boolean keyDown(int keycode) {
		isKeyDown = true;
		switch (keycode) {
		case Keys.A :
			isA = true;
			break;

		case Keys.D :
			isD = true;
			break;

		case Keys.S :
			isS = true;
			break;

		case Keys.T :
			isT = true;
			break;

		case Keys.W :
			isW = true;
			break;
		}
		return true;
	}

	/**
	 * Clears the flag of the released key and isKeyDown; returning true consumes the event, as in
	 * keyDown.
	 */
	public boolean keyUp(int keycode) {
		isKeyDown = false;
		switch (keycode) {
		case Keys.A :
			isA = false;
			break;

		case Keys.D :
			isD = false;
			break;

		case Keys.S :
			isS = false;
			break;

		case Keys.T :
			isT = false;
			break;

		case Keys.W :
			isW = false;
			break;
		}

		return true;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Coordinates arrive in raw screen pixels, with y growing downward in libGDX input. touch is
	 * replaced by a new vector on each press, while vec2Touch is updated in place. Returning false
	 * lets other processors see the touch as well.
	 */
	public boolean touchDown(int x, int y, int pointer, int button) {
		isTouch = true;
		touch = new Vector3(x, y, 0);
		xTouch = (int) touch.x;
		yTouch = (int) touch.y;
		vec2Touch.set(touch.x, touch.y);
		return false;
	}
	public int getX() {
		return xTouch;
	}
	public int getY() {
		return yTouch;
	}
	public boolean touchUp(int x, int y, int pointer, int button) {
		
		
		// See if we just lifted our finger
		// or if there's another finger there
		isTouch = false;
		// Polls pointer indices 0 to 19. For example, with two fingers down and one lifted,
		// pointer 0 or 1 still reports touched, so isTouch becomes true again.
		for (int i = 0; i < 20; i++) {
			if (Gdx.input.isTouched(i)) {
				isTouch = true;
				break;
			}
		}
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	public boolean mouseMoved(int x, int y) {
		return false;
	}

	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	public boolean isTouch(){
		return isTouch;
	}
	public boolean isA(){
		return isA;
	}
	public boolean isD(){
		return isD;
	}
	public boolean isS(){
		return isS;
	}
	public boolean isW(){
		return isW;
	}

}
