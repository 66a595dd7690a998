/*
 * Checks that KeyguardUtil takes a keyguard lock only while the keyguard is in restricted input
 * mode, and that restoreKeyguard enables the lock again. Its private static fields are read
 * through reflection.
 */
package com.britenex.share.mod.keyguard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyguardUtilTest {

    @Test
    public void suppressesAShownKeyguardAndRestoresIt() {
        Application app = RuntimeEnvironment.getApplication();
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Clears the cached static manager so this test does not depend on state left by another
        // test.
        ReflectionHelpers.setStaticField(KeyguardUtil.class, "keyguardManager", null);
        KeyguardUtil.suppressKeyguard(app);
        // The shadow starts outside restricted input mode, so no lock is taken.
        assertNull(ReflectionHelpers.getStaticField(KeyguardUtil.class, "keyguardLock"));

        // With restricted input mode on, a second suppress call creates a lock and disables it.
        shadowOf(km).setinRestrictedInputMode(true);
        KeyguardUtil.suppressKeyguard(app);
        KeyguardManager.KeyguardLock lock = ReflectionHelpers.getStaticField(KeyguardUtil.class, "keyguardLock");
        assertFalse(shadowOf(lock).isEnabled());
        KeyguardUtil.restoreKeyguard();
        assertTrue(shadowOf(lock).isEnabled());
    }
}
