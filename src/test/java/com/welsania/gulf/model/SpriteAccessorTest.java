/*
 * Checks SKEW_X2X3 on a bare Sprite: it has two values, both zero when unskewed, which offset the
 * top corners' x coordinates and read back as they were set.
 */
package com.welsania.gulf.model;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.Sprite;
import org.junit.jupiter.api.Test;

class SpriteAccessorTest {

    @Test
    void skewMovesTheTopCornersFromTheirEdges() {
        Sprite title = new Sprite();
        title.setBounds(190, 160, 900, 400);
        SpriteAccessor accessor = new SpriteAccessor();
        float[] values = new float[2];
        assertEquals(2, accessor.getValues(title, SpriteAccessor.SKEW_X2X3, values));
        assertArrayEquals(new float[] {0, 0}, values);

        accessor.setValues(title, SpriteAccessor.SKEW_X2X3, new float[] {40, -25});
        // Vertex floats come five per corner, so index 5 is the top-left x: 190 + 40 = 230. Index
        // 10 is the top-right x: 190 + 900 - 25 = 1065.
        assertEquals(230, title.getVertices()[5]);
        assertEquals(1065, title.getVertices()[10]);
        accessor.getValues(title, SpriteAccessor.SKEW_X2X3, values);
        assertArrayEquals(new float[] {40, -25}, values);
    }
}
