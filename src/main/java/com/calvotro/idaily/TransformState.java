/*
 * Adds float progress, start and end size, and origin coordinates to BaseShapeState.
 */
package com.calvotro.idaily;

public class TransformState extends BaseShapeState implements Cloneable {
  public float progress;

  public float startSize;
  public float endSize;

  public float originX;
  public float originY;

}
