/*
 * Forwards each gift message to the GiftAnimationView given at construction, which acts on it; the
 * manager holds no other state.
 */
package com.qualator.global.briretix.ui.manager;

import com.qualator.global.briretix.message.GiftMessage;
import com.qualator.global.briretix.widget.GiftAnimationView;

public class AnimationManager {
    private GiftAnimationView mGiftAnimationView;

    public AnimationManager(GiftAnimationView giftAnimationView) {
        mGiftAnimationView = giftAnimationView;
    }

    public void messageAction(GiftMessage message) {
        mGiftAnimationView.action(message);
    }
}
