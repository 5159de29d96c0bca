/*
 * Checks that LevelScreen.addListener files listeners into the static ListenerManager by the type
 * each reports, so two listeners of one type share a single array.
 */
package com.welsania.gulf;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.screens.LevelScreen;
import org.junit.jupiter.api.Test;

class ListenerManagerTest {

    static class AdsListener implements Listener {
        @Override
        public void call() {
        }

        @Override
        public ListenerManager.ListenerType type() {
            return ListenerManager.ListenerType.SHOW_ADS;
        }
    }

    @Test
    void levelScreenKeepsEachListenerUnderItsType() throws Exception {
        start();
        // Built on the render thread through onGl but never set as the game's screen; only
        // addListener is used.
        final LevelScreen screen = onGl(() -> new LevelScreen(game, new MovingElement(), null, 1, 1));
        Listener first = new AdsListener();
        Listener second = new AdsListener();
        screen.addListener(first);
        screen.addListener(second);
        assertEquals(2, LevelScreen.listenerManager.listeners.get(ListenerManager.ListenerType.SHOW_ADS).size);
        // contains with true compares by identity, so the exact instance must have been stored.
        assertTrue(LevelScreen.listenerManager.listeners.get(ListenerManager.ListenerType.SHOW_ADS).contains(first, true));
    }
}
