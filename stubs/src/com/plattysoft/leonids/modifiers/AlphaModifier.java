// Stand-in for the Leonids library: fades a particle (alpha 0-255) between two times.
package com.plattysoft.leonids.modifiers;

import android.view.View;

/**
 * Fades the particle's View through setAlpha, unlike Leonids, whose modifiers receive its Particle
 * object.
 */
public class AlphaModifier implements ParticleModifier {
    private final int mInitialValue;
    private final int mFinalValue;
    private final long mStartTime;
    private final long mEndTime;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStartTime = startMillis;
        mEndTime = endMillis;
    }

    @Override
    public void apply(View particle, long milliseconds) {
        float f = Math.min(1f, Math.max(0f, (milliseconds - mStartTime) / (float) (mEndTime - mStartTime)));
        particle.setAlpha((mInitialValue + (mFinalValue - mInitialValue) * f) / 255f);
    }
}
