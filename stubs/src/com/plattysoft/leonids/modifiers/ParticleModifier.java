// Stand-in for the Leonids library: changes a particle over its life.
package com.plattysoft.leonids.modifiers;

import android.view.View;

public interface ParticleModifier {
    void apply(View particle, long milliseconds);
}
