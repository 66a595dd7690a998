/*
 * Draws a VUMeter into an off-screen bitmap to check its needle. With an idle recorder, one draw
 * leaves the needle at MIN_ANGLE. Starting from MAX_ANGLE, one draw lowers it by exactly
 * MAX_DECAY_RATE.
 */
package com.britenex.share.mod.recorder;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VUMeterTest {

    @Test
    public void needleRestsOnAnIdleRecorderAndFallsAtTheDecayRate() {
        VUMeter meter = new VUMeter(RuntimeEnvironment.getApplication());
        meter.setRecorder(new AudioRecorderPlayer());
        // The view gets the same 200×100 size as the bitmap the canvas draws into.
        meter.layout(0, 0, 200, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        meter.draw(canvas);
        assertEquals(VUMeter.MIN_ANGLE, meter.angle, 1e-6);

        // The needle is set straight to the top, so the next draw shows a single decay step. For
        // example, one frame gives MAX_ANGLE minus MAX_DECAY_RATE, within 1e-6.
        meter.angle = VUMeter.MAX_ANGLE;
        meter.draw(canvas);
        assertEquals(VUMeter.MAX_ANGLE - VUMeter.MAX_DECAY_RATE, meter.angle, 1e-6);
    }
}
