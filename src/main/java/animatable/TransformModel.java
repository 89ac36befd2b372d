/*
 * Immutable holder for the animatable values that make up a layer transform, such as anchor,
 * position, rotation, scale, skew and opacity. The constructor fixes every value and the getters
 * read them back. createAnimation passes the whole model to a TransformAnimation.
 */
package animatable;

import android.graphics.PointF;

import animation.TransformAnimation;
import content.Content;
import layer.Layer;
import model.ContentModel;

/**
 * Holds the animatable values that make up a transform.
 */
public class TransformModel implements ContentModel {
  private final AnchorValue anchorPoint;
  private final AnimatedValue<PointF, PointF> position;
  private final RotationValue rotation;
  private final NumberValue scale;
  private final SkewValue skew;
  private final NumberValue skewAngle;
  private final NumberValue opacity;
  /**
   * startOpacity and endOpacity are stored next to opacity as independent values; none of the
   * three is derived from another here.
   */
  private final NumberValue startOpacity;
  private final NumberValue endOpacity;

  /**
   * Every value is null here, so code that calls the getters on such a model must handle null.
   */
  public TransformModel() {
    this(null, null, null, null, null, null, null, null, null);
  }

  public TransformModel(
      AnchorValue anchorPoint,
      AnimatedValue<PointF, PointF> position,
      RotationValue rotation,
      NumberValue scale,
      SkewValue skew,
      NumberValue skewAngle,
      NumberValue opacity,
      NumberValue startOpacity,
      NumberValue endOpacity) {
    this.anchorPoint = anchorPoint;
    this.position = position;
    this.rotation = rotation;
    this.scale = scale;
    this.skew = skew;
    this.skewAngle = skewAngle;
    this.opacity = opacity;
    this.startOpacity = startOpacity;
    this.endOpacity = endOpacity;
  }

  @Override public Content toContent(com.airbnb.lottie.n_2 drawable, Layer layer) {
    return null;
  }

  /**
   * Each call creates a separate TransformAnimation over this same model; the final fields are not
   * changed by it.
   */
  public TransformAnimation createAnimation() {
    return new TransformAnimation(this);
  }

  public AnchorValue getAnchorPoint() {
    return anchorPoint;
  }

  public NumberValue getOpacity() {
    return opacity;
  }

  public SkewValue getSkew() {
    return skew;
  }

  public AnimatedValue<PointF, PointF> getPosition() {
    return position;
  }

  public NumberValue getScale() {
    return scale;
  }

  public RotationValue getRotation() {
    return rotation;
  }

  public NumberValue getStartOpacity() {
    return startOpacity;
  }

  public NumberValue getEndOpacity() {
    return endOpacity;
  }

  public NumberValue getSkewAngle() {
    return skewAngle;
  }
}
