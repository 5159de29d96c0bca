/*
 * Tween Engine accessor that skews a Sprite by moving the x of its top-left and top-right vertices
 * relative to its edges.
 */
package com.welsania.gulf.model;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {
	public static final int SKEW_X2X3 = 1;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		int returnValue = -1;
		switch (tweenType) {
		case SKEW_X2X3:
			float[] vertices = target.getVertices();
			// Reports the top-left x minus the left edge and the top-right x minus the right edge,
			// and returns the count 2.
			returnValues[0] = vertices[5] - target.getX();
			returnValues[1] = vertices[10] - target.getX() - target.getWidth();
			returnValue = 2;
			break;
		default:
			assert false;
			break;
		}
		return returnValue;

	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case SKEW_X2X3:
			float x_left = target.getX();
			float x_right = x_left + target.getWidth();

			float[] vertices = target.getVertices();
			// Writes the offsets back as absolute x values.
			vertices[5] = x_left + newValues[0];
			vertices[10] = x_right + newValues[1];

			break;
		default:
			break;
		}
	}

}
