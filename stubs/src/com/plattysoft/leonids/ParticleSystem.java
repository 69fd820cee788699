// Stand-in for the Leonids library: emits ImageView particles over the activity's content view,
// each moving in a random direction, rotating, changed by the modifiers and removed when it dies.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each particle here is its own ImageView added to the activity's content view and moved by a
 * ValueAnimator, unlike Leonids, which draws all particles of a system onto one overlay view of
 * its own.
 */
public class ParticleSystem {
    private final ViewGroup mParent;
    private final int mMaxParticles;
    private final int mDrawableResId;
    private final long mTimeToLive;
    private final List<ParticleModifier> mModifiers = new ArrayList<ParticleModifier>();
    private final Random mRandom = new Random();
    private float mSpeedMin;
    private float mSpeedMax;
    private int mRotationMin;
    private int mRotationMax;
    private float mRotationSpeed;
    private int mActive;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        mParent = (ViewGroup) activity.findViewById(android.R.id.content);
        mMaxParticles = maxParticles;
        mDrawableResId = drawableRedId;
        mTimeToLive = timeToLive;
    }

    /** Speeds in pixels per millisecond. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        mRotationMin = minAngle;
        mRotationMax = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        mRotationSpeed = rotationSpeed;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        mModifiers.add(modifier);
        return this;
    }

    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        int[] from = new int[2];
        int[] parent = new int[2];
        emitter.getLocationInWindow(from);
        mParent.getLocationInWindow(parent);
        final float x = from[0] - parent[0] + emitter.getWidth() / 2f;
        final float y = from[1] - parent[1] + emitter.getHeight() / 2f;
        final long interval = 1000 / particlesPerSecond;
        final int count = emittingTime * particlesPerSecond / 1000;
        mParent.post(new Runnable() {
            private int mEmitted;

            @Override
            public void run() {
                if (mActive < mMaxParticles) {
                    spawn(x, y);
                }
                if (++mEmitted < count) {
                    mParent.postDelayed(this, interval);
                }
            }
        });
    }

    private void spawn(float x, float y) {
        final ImageView particle = new ImageView(mParent.getContext());
        particle.setImageResource(mDrawableResId);
        mParent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final float x0 = x - particle.getDrawable().getIntrinsicWidth() / 2f;
        final float y0 = y - particle.getDrawable().getIntrinsicHeight() / 2f;
        double angle = mRandom.nextDouble() * 2 * Math.PI;
        float speed = mSpeedMin + mRandom.nextFloat() * (mSpeedMax - mSpeedMin);
        final float vx = (float) (speed * Math.cos(angle));
        final float vy = (float) (speed * Math.sin(angle));
        final float rotation = mRotationMin + mRandom.nextFloat() * (mRotationMax - mRotationMin);
        mActive++;
        ValueAnimator animator = ValueAnimator.ofFloat(0, mTimeToLive).setDuration(mTimeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (Float) animation.getAnimatedValue();
            particle.setTranslationX(x0 + vx * t);
            particle.setTranslationY(y0 + vy * t);
            particle.setRotation(rotation + mRotationSpeed * t / 1000);
            for (ParticleModifier modifier : mModifiers) {
                modifier.apply(particle, (long) t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mParent.removeView(particle);
                mActive--;
            }
        });
        animator.start();
    }
}
