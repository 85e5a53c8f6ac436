/*
 * Animates scrolling on two axes, each through its own ScrollEngine that turns elapsed animation
 * time into a position. A caller starts an engine with fling and polls computeOffset each frame to
 * update curr. Once computeOffset returns false the phase is over, and advance picks the next one.
 * A spline fling cut short at a bound continues as a constant deceleration into the overscroll,
 * which then springs back, and a springback ends the run. The spline tables and rate constants are
 * static and filled once for all engines.
 */
package app.calendar;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class Scroller {
   public final Scroller.ScrollEngine horizontal;
   public final Scroller.ScrollEngine vertical;
   public int position;
   private boolean finished = true;
   private Interpolator interpolator = null;

   /**
    * Goes through the private overloads to the one that builds one engine per axis; each engine
    * reads scroll friction and display density from context.
    */
   public Scroller(Context context) {
      this(context, (byte)0);
   }

   private Scroller(Context context, byte tag) {
      this(context, '\0');
   }

   private Scroller(Context context, char tag) {
      this.horizontal = new Scroller.ScrollEngine(context);
      this.vertical = new Scroller.ScrollEngine(context);
   }

   public static final class ScrollEngine {
      /**
       * Normalized distance covered at time fraction i/100 of the spline fling; computeOffset
       * interpolates between neighbouring entries, and entry 100 is 1.
       */
      private static final float[] splinePositions = new float[101];
      /**
       * Time fraction at which the spline covers distance fraction i/100; adjustDuration uses it
       * to shorten a fling that a bound cuts off.
       */
      private static final float[] splineOvershootPositions = new float[101];
      public int start;
      public int finalPos;
      public int curr;
      private float currVelocity;
      private float deceleration;
      private long startTime;
      private int duration;
      /**
       * 0 is the spline fling, 1 the springback and 2 the constant deceleration; advance and
       * computeOffset branch on it.
       */
      private int state;
      /**
       * Length of the uncut spline. duration drops below it only when adjustDuration shortened the
       * fling at a bound, which is how advance knows to continue into deceleration.
       */
      private int splineDuration;
      private int distance;
      private int initialVelocity;
      /**
       * Overscroll allowance passed to fling. startDeceleration caps travel at it and then
       * overwrites it with the actual travel; in a springback it is the distance to cover.
       */
      private int maxDistance;
      public boolean finished = true;
      private float friction;
      private float physicalCoeff;
      private static float decelerationRate;
      private static float viscousScale;
      private static float viscousNormalizer;

      public static int getCurr(Scroller.ScrollEngine engine) {
         return engine.curr;
      }

      public static float getCurrVelocity(Scroller.ScrollEngine engine) {
         return engine.currVelocity;
      }

      public static long getStartTime(Scroller.ScrollEngine engine) {
         return engine.startTime;
      }

      public static int getDuration(Scroller.ScrollEngine engine) {
         return engine.duration;
      }

      public static boolean isFinished(Scroller.ScrollEngine engine) {
         return engine.finished;
      }

      ScrollEngine(Context context) {
         this.state = 0;
         this.friction = ViewConfiguration.getScrollFriction();
         float ppi = context.getResources().getDisplayMetrics().density * 160.0F;
         this.physicalCoeff = 386.0878F * ppi * 0.84F;
      }

      /**
       * Eases an input in 0..1. After scaling by viscousScale, inputs below 1/8 follow x - (1 -
       * e^-x) and the rest follow an exponential tail; viscousNormalizer rescales the result so
       * that input 1 returns 1.
       */
      public static float viscousFluid(float x) {
         x *= viscousScale;
         if(x < 1.0F) {
            x -= 1.0F - (float)Math.exp((double)(-x));
         } else {
            // This constant equals the first branch's value at scaled x = 1, so the two branches
            // join there.
            float start = 0.36787945F;
            x = 1.0F - (float)Math.exp((double)(1.0F - x));
            x = start + x * (1.0F - start);
         }

         return x * viscousNormalizer;
      }

      /**
       * Scales duration by the time the spline needs to cover the clamped share of the old
       * distance, interpolated from splineOvershootPositions. E.g. a fling of 200 clamped to 100
       * gives x = 0.5 and index 50, so duration is multiplied by splineOvershootPositions[50].
       * When the share reaches 1, duration is kept.
       */
      private void adjustDuration(int start, int oldFinal, int newFinal) {
         float oldDistance = (float)(oldFinal - start);
         float newDistance = (float)(newFinal - start);
         float x = Math.abs(newDistance / oldDistance);
         int index = (int)(100.0F * x);
         if(index < 100) {
            float x_inf = (float)index / 100.0F;
            float x_sup = (float)(index + 1) / 100.0F;
            float t_inf = splineOvershootPositions[index];
            float t_sup = splineOvershootPositions[index + 1];
            float timeCoef = t_inf + (x - x_inf) / (x_sup - x_inf) * (t_sup - t_inf);
            this.duration = (int)((float)this.duration * timeCoef);
         }

      }

      /**
       * Sets up a cubic return from start to end (state 1) lasting sqrt(2|delta| / 2000) seconds.
       * E.g. start 150, end 100: delta 50, deceleration -2000, sqrt(100 / 2000) ≈ 0.224 s, so
       * duration is 223 ms.
       */
      private void startSpringback(int start, int end) {
         this.finished = false;
         this.state = 1;
         this.start = start;
         this.finalPos = end;
         int delta = start - end;
         this.deceleration = delta > 0?-2000.0F:2000.0F;
         this.initialVelocity = -delta;
         this.maxDistance = Math.abs(delta);
         double v2 = -2.0D * (double)delta;
         double a = (double)this.deceleration;
         this.duration = (int)(Math.sqrt(v2 / a) * 1000.0D);
      }

      /**
       * Inside [min, max] this runs the spline (state 0), whose duration and distance both come
       * from velocity, friction and physicalCoeff. A target past a bound is clamped and the
       * duration shortened to match. Outside the range it defers to startFlingOrSpringback. overX
       * is the allowed overscroll.
       */
      public final void fling(int start, int velocity, int min, int max, int overX) {
         this.maxDistance = overX;
         this.finished = false;
         this.initialVelocity = velocity;
         this.currVelocity = (float)velocity;
         // A zero velocity keeps both durations and the distance at 0, so finalPos equals start.
         this.splineDuration = this.duration = 0;
         this.startTime = AnimationUtils.currentAnimationTimeMillis();
         this.start = this.curr = start;
         if(start <= max && start >= min) {
            this.state = 0;
            double totalDistance = 0.0D;
            if(velocity != 0) {
               float v = 0.35F * Math.abs((float)velocity);
               this.duration = this.splineDuration = (int)(1000.0D * Math.exp(Math.log((double)(v / (this.friction * this.physicalCoeff))) / ((double)decelerationRate - 1.0D)));
               totalDistance = this.getSplineFlingDistance(velocity);
            }

            this.distance = (int)(totalDistance * (double)((float)Math.signum((float)velocity)));
            this.finalPos = this.distance + start;
            if(this.finalPos < min) {
               this.adjustDuration(this.start, this.finalPos, min);
               this.finalPos = min;
            }

            if(this.finalPos > max) {
               this.adjustDuration(this.start, this.finalPos, max);
               this.finalPos = max;
            }

         } else {
            this.startFlingOrSpringback(start, min, max, velocity);
         }
      }

      /**
       * Spline reach is friction*physicalCoeff times (v / (friction*physicalCoeff)) raised to
       * decelerationRate / (decelerationRate - 1), with v = 0.35 |velocity|; it uses the same log
       * term as fling's duration formula.
       */
      private double getSplineFlingDistance(int velocity) {
         float v = 0.35F * Math.abs((float)velocity);
         double l = Math.log((double)(v / (this.friction * this.physicalCoeff)));
         double decelMinusOne = (double)decelerationRate - 1.0D;
         return (double)(this.friction * this.physicalCoeff) * Math.exp((double)decelerationRate / decelMinusOne * l);
      }

      /**
       * Treats the overscroll as a throw from the bound. It finds the launch speed that would
       * reach the peak (the current overscroll plus the way still to go at velocity), then
       * backdates startTime so state 2 resumes at the current point. E.g. start 120, bound 100,
       * velocity 0: distance 20, t2 ≈ 0.141 s, startTime moves back 141 ms and initialVelocity is
       * 282.
       */
      private void startBounce(int start, int end, int velocity) {
         int delta = velocity == 0?start - end:velocity;
         this.deceleration = delta > 0?-2000.0F:2000.0F;
         float t1 = (float)(-velocity) / this.deceleration;
         float distance = (float)(velocity * velocity) / 2.0F / Math.abs(this.deceleration) + (float)Math.abs(end - start);
         float t2sq = (float)((double)distance * 2.0D / (double)Math.abs(this.deceleration));
         float t2 = FloatMath.sqrt(t2sq);
         this.startTime -= (long)((int)((t2 - t1) * 1000.0F));
         this.start = end;
         this.initialVelocity = (int)(-this.deceleration * t2);
         this.startDeceleration();
      }

      /**
       * When called from fling, start lies outside [min, max]. Moving further out, or not moving,
       * bounces. Moving back in flings when the spline reach exceeds the overscroll, with the
       * bound on start's side moved out to start; otherwise it springs back to the bound.
       */
      private void startFlingOrSpringback(int start, int min, int max, int velocity) {
         if(start > min && start < max) {
            this.finished = true;
         } else {
            boolean positive = start > max;
            int bound = positive?max:min;
            int overDistance = start - bound;
            boolean keepIncreasing = overDistance * velocity >= 0;
            if(keepIncreasing) {
               this.startBounce(start, bound, velocity);
            } else {
               double flingDistance = this.getSplineFlingDistance(velocity);
               if(flingDistance > (double)Math.abs(overDistance)) {
                  this.fling(start, velocity, positive?min:start, positive?start:max, this.maxDistance);
               } else {
                  this.startSpringback(start, bound);
               }
            }
         }

      }

      /**
       * Constant-deceleration phase (state 2) from start at initialVelocity. Travel v² / 2|a| is
       * capped at maxDistance by raising the deceleration, and duration is the time to reach zero
       * speed. E.g. v 400, a -2000: travel 40; with maxDistance 20 the deceleration becomes -4000,
       * travel 20 and duration 100 ms.
       */
      private void startDeceleration() {
         float dist = (float)(this.initialVelocity * this.initialVelocity) / (2.0F * Math.abs(this.deceleration));
         float sign = Math.signum((float)this.initialVelocity);
         if(dist > (float)this.maxDistance) {
            this.deceleration = -sign * (float)this.initialVelocity * (float)this.initialVelocity / (2.0F * (float)this.maxDistance);
            dist = (float)this.maxDistance;
         }

         this.maxDistance = (int)dist;
         this.state = 2;
         this.finalPos = this.start + (int)(this.initialVelocity > 0?dist:-dist);
         this.duration = -(int)(1000.0F * (float)this.initialVelocity / this.deceleration);
      }

      /**
       * Called once computeOffset reports the phase over; returns whether a new phase started. A
       * cut spline fling continues into deceleration from the bound with the last spline velocity.
       * A deceleration turns into a springback from its peak to where it began, and a springback
       * or an uncut fling ends.
       */
      public final boolean advance() {
         switch(this.state) {
         case 0:
            if(this.duration < this.splineDuration) {
               this.start = this.finalPos;
               this.initialVelocity = (int)this.currVelocity;
               this.deceleration = this.initialVelocity > 0?-2000.0F:2000.0F;
               // Each new phase starts where the last one's time ran out, so elapsed time stays
               // continuous across the switch.
               this.startTime += (long)this.duration;
               this.startDeceleration();
               break;
            }

            return false;
         case 1:
            return false;
         case 2:
            this.startTime += (long)this.duration;
            this.startSpringback(this.finalPos, this.start);
         }

         this.computeOffset();
         return true;
      }

      /**
       * Returns false once elapsed time passes duration, leaving curr at its last value; otherwise
       * it sets curr and currVelocity from the state's formula.
       */
      public final boolean computeOffset() {
         long mCurrentTime = AnimationUtils.currentAnimationTimeMillis();
         long elapsedTime = mCurrentTime - this.startTime;
         if(elapsedTime > (long)this.duration) {
            return false;
         } else {
            double distanceCoef = 0.0D;
            double velocityCoef = 0.0D;
            switch(this.state) {
            case 0:
               // Uses splineDuration rather than the possibly shortened duration, so a cut fling
               // follows the uncut curve up to the bound. E.g. 125 ms into a 500 ms spline gives
               // t1 = 0.25 and index 25.
               float t1 = (float)elapsedTime / (float)this.splineDuration;
               int index = (int)(100.0F * t1);
               float distanceCoef1 = 1.0F;
               float velocityCoef1 = 0.0F;
               if(index < 100) {
                  float t2_inf = (float)index / 100.0F;
                  float t2_sup = (float)(index + 1) / 100.0F;
                  float d_inf = splinePositions[index];
                  float d_sup = splinePositions[index + 1];
                  velocityCoef1 = (d_sup - d_inf) / (t2_sup - t2_inf);
                  distanceCoef1 = d_inf + (t1 - t2_inf) * velocityCoef1;
               }

               distanceCoef = (double)((float)this.distance * distanceCoef1);
               // The table slope is per unit of time fraction; dividing by splineDuration in ms
               // and multiplying by 1000 gives velocity per second.
               velocityCoef = (double)((float)this.distance * velocityCoef1 / (float)this.splineDuration * 1000.0F);
               this.currVelocity = (float)velocityCoef;
               break;
            case 1:
               // Smoothstep 3t² - 2t³ runs from 0 to 1 with zero slope at both ends, so the
               // springback starts and stops at rest; e.g. t = 0.5 covers half of maxDistance.
               float t = (float)elapsedTime / (float)this.duration;
               float tSquared = t * t;
               float sign = (float)Math.signum((float)this.initialVelocity);
               distanceCoef = (double)(sign * (float)this.maxDistance * (3.0F * tSquared - 2.0F * (tSquared * t)));
               velocityCoef = (double)(sign * (float)this.maxDistance * 6.0F * (-t + tSquared));
               this.currVelocity = (float)velocityCoef;
               break;
            case 2:
               float seconds = (float)elapsedTime / 1000.0F;
               this.currVelocity = (float)this.initialVelocity + this.deceleration * seconds;
               distanceCoef = (double)((float)this.initialVelocity * seconds + this.deceleration * seconds * seconds / 2.0F);
            }

            this.curr = this.start + (int)Math.round(distanceCoef);
            return true;
         }
      }

      // Precomputes the spline tables for fling positions and overshoot durations.
      static {
         float x_min = 0.0F;
         // The lower search bounds carry over between iterations: alpha only grows with i, so each
         // bisection can start from the previous root.
         float x_min_p = 0.0F;

         // For each alpha = i/100, the first bisection finds the curve parameter whose time
         // coordinate equals alpha within 1e-5 and stores its distance coordinate. The second
         // bisection swaps the two formulas to fill the overshoot table.
         for(int i = 0; i < 100; ++i) {
            float alpha = (float)i / 100.0F;
            float x_max = 1.0F;
            float x;
            float coef;

            while(true) {
               x = x_min + (x_max - x_min) / 2.0F;
               coef = 3.0F * x * (1.0F - x);
               float result = coef * ((1.0F - x) * 0.175F + 0.35000002F * x) + x * x * x;
               if((double)Math.abs(result - alpha) < 1.0E-5D) {
                  break;
               }

               if(result > alpha) {
                  x_max = x;
               } else {
                  x_min = x;
               }
            }

            splinePositions[i] = coef * ((1.0F - x) * 0.5F + x) + x * x * x;
            float x_max_p = 1.0F;
            float x_p;
            float coef_p;

            while(true) {
               x_p = x_min_p + (x_max_p - x_min_p) / 2.0F;
               coef_p = 3.0F * x_p * (1.0F - x_p);
               float result_p = coef_p * (0.5F * (1.0F - x_p) + x_p) + x_p * x_p * x_p;
               if((double)Math.abs(result_p - alpha) < 1.0E-5D) {
                  break;
               }

               if(result_p > alpha) {
                  x_max_p = x_p;
               } else {
                  x_min_p = x_p;
               }
            }

            splineOvershootPositions[i] = coef_p * ((1.0F - x_p) * 0.175F + 0.35000002F * x_p) + x_p * x_p * x_p;
         }

         // Entry 100 is set directly so that lookups at index 99 can read index + 1.
         splineOvershootPositions[100] = 1.0F;
         splinePositions[100] = 1.0F;

         decelerationRate = (float)(Math.log(0.78D) / Math.log(0.9D));
         viscousScale = 8.0F;
         // viscousScale must already be set, and the normalizer reset to 1, so that the call below
         // returns the raw value at 1; its reciprocal then makes viscousFluid(1) equal 1.
         viscousNormalizer = 1.0F;
         viscousNormalizer = 1.0F / viscousFluid(1.0F);
      }
   }
}
