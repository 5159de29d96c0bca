/*
 * Plays a level through the static GameHarness helpers and checks three ways a game ends: the
 * player vehicle reaching zero health, the exit button, and the home base losing all four parts.
 * Each test starts a level with play, whose number comes back as the saved gunType, and changes
 * game state inside run. It then waits with until, frames or awaitScreen before asserting on the
 * static WorldUpdate flags, the "data" preferences and the screen shown.
 */
package com.welsania.gulf.view;

import static com.welsania.gulf.view.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.welsania.gulf.screens.LevelScreen;
import com.welsania.gulf.model.MovingElement;
import org.junit.jupiter.api.Test;

class GameOverTest {

    /**
     * Returns the integer saved under key in the "data" preferences, read inside onGl;
     * Preferences.getInteger gives 0 for a key never written.
     */
    static int stored(final String key) throws Exception {
        return onGl(() -> Gdx.app.getPreferences("data").getInteger(key));
    }

    @Test
    void destroyedVehicleEndsTheGameSavesTheScoreAndTheArrowOpensResults() throws Exception {
        final WorldView view = play(1);
        final MovingElement vehicle = vehicle();
        // The score is added before health drops to zero, and the 3 points are expected back as
        // lastLevel once the game has ended.
        run(() -> {
            vehicle.addScore(3);
            vehicle.setHealth(0);
        });
        // Waits, bounded by 5, for gameInProgress to drop; destroyDestroyer is expected to be
        // raised along with it.
        until(() -> !WorldUpdate.gameInProgress, 5);
        assertTrue(WorldUpdate.destroyDestroyer);
        assertEquals(3, stored("lastLevel"));

        // The results arrow is expected to move right; once it passes x 100 the test taps 150 to
        // the right of its x at height 220, which must switch to LevelScreen.
        until(() -> view.hud.arrow.getX() > 100, 600);
        float x = onGl(() -> view.hud.arrow.getX()) + 150;
        tap(x, 220);
        awaitScreen(LevelScreen.class, 5);
    }

    @Test
    void exitButtonSavesTheScoreAndOpensResults() throws Exception {
        final WorldView view = play(2);
        final MovingElement vehicle = vehicle();
        run(() -> vehicle.addScore(4));
        // Screen point 1240, 700 is where the exit button is expected; health is untouched, so the
        // saved score 4 and gun type 2 come from the exit path alone.
        tap(1240, 700);
        awaitScreen(LevelScreen.class, 5);
        assertEquals(4, stored("lastLevel"));
        assertEquals(2, stored("gunType"));

        // the level's atlases, particle images and HUD fonts are freed with it
        Array<Texture> textures = new Array<Texture>();
        // Gathers every texture behind the three atlases, the ball sprite, the base emitter's
        // first sprite and the three HUD fonts; libGDX sets a texture's handle to 0 once it is
        // disposed.
        for (TextureAtlas atlas : new TextureAtlas[] {view.atlas, view.atlasGame, view.atlasBase})
            for (Texture texture : atlas.getTextures())
                textures.add(texture);
        textures.add(WorldView.ball.getTexture());
        textures.add(view.baseEmitter.getSprites().first().getTexture());
        for (BitmapFont font : new BitmapFont[] {view.hud.fontNew, view.hud.fontBig, view.hud.fontSmall})
            for (TextureRegion region : font.getRegions())
                textures.add(region.getTexture());
        for (Texture texture : textures)
            assertEquals(0, texture.getTextureObjectHandle());
    }

    @Test
    void homeBaseDownEndsTheGame() throws Exception {
        final WorldView view = play(1);
        run(() -> {
            // Takes 100 off each home base part, which is expected to stop the game within two
            // frames.
            view.homeBase.subHanger1(100);
            view.homeBase.subHanger2(100);
            view.homeBase.subTower(100);
            view.homeBase.subHelipad(100);
        });
        frames(2);
        assertFalse(WorldUpdate.gameInProgress);
        assertTrue(WorldUpdate.destroyDestroyer);
    }
}
