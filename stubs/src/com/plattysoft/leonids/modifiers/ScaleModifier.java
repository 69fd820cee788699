// Stand-in for the Leonids library: scales a particle between two times.
package com.plattysoft.leonids.modifiers;

import android.view.View;

/**
 * Scales the particle's View, unlike Leonids, whose modifiers receive its Particle object.
 */
public class ScaleModifier implements ParticleModifier {
    private final float mInitialValue;
    private final float mFinalValue;
    private final long mStartTime;
    private final long mEndTime;

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStartTime = startMillis;
        mEndTime = endMillis;
    }

    @Override
    public void apply(View particle, long milliseconds) {
        float f = Math.min(1f, Math.max(0f, (milliseconds - mStartTime) / (float) (mEndTime - mStartTime)));
        float scale = mInitialValue + (mFinalValue - mInitialValue) * f;
        particle.setScaleX(scale);
        particle.setScaleY(scale);
    }
}
