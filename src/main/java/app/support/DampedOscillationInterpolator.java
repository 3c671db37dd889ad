/*
 * Interpolator computing 1 − e^(−t/amplitude)·cos(frequency·t), which oscillates around 1 with
 * shrinking swings.
 */
package app.support;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {
  public DampedOscillationInterpolator(double amplitude, double frequency) {
    this.amplitude = amplitude;
    this.frequency = frequency;
  }
  
  public float getInterpolation(float paramFloat) {
    // At t = 0 the result is 1 − 1·cos 0 = 0. With amplitude 1 and frequency 10, t = 1 gives 1 −
    // 0.368·cos 10 ≈ 1.31.
    return (float)(-1.0D * Math.pow(2.718281828459045D, -paramFloat / this.amplitude) * Math.cos(this.frequency * paramFloat) + 1.0D);
  }
  
  public double amplitude = 1.0D;
  
  public double frequency = 10.0D;
}
