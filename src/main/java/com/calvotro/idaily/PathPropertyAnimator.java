/*
 * Float property that moves a PointF property along a Path. Setting a fraction finds the point at
 * that fraction of the path length and forwards it to the wrapped property. get returns the last
 * fraction set.
 */
package com.calvotro.idaily;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

public class PathPropertyAnimator<T> extends Property<T, Float> {

  public final Property<T, PointF> property;
  public final PathMeasure pathMeasure;
  public final float pathLength;

  public final float[] position = new float[2];
  public final PointF point = new PointF();

  public float fraction;

  public PathPropertyAnimator(Property<T, PointF> property, Path path) {
    super(Float.class, property.getName());
    this.property = property;
    pathMeasure = new PathMeasure(path, false);
    pathLength = pathMeasure.getLength();
  }

  @Override
  public Float get(T object) {
    return fraction;
  }

  @Override
  public void set(T object, Float value) {
    fraction = value;
    // Fraction 0.25 on a 200 px path samples the point 50 px along it, with no tangent requested;
    // the same PointF instance is reused on every set.
    pathMeasure.getPosTan(pathLength * value, position, null);
    point.x = position[0];
    point.y = position[1];
   //调用方法动画
    property.set(object, point);
  }
}
