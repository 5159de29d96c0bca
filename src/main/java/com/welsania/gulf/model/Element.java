/*
 * Abstract base for positioned elements: a float posX and posY with abstract accessors that
 * subclasses implement.
 */
package com.welsania.gulf.model;

public abstract class Element {

    protected float posX;

    protected float posY;

    protected abstract void setPosX(float posX);

    protected abstract void setPosY(float posY);

    protected abstract float getPosX();

    protected abstract float getPosY();

}
