package com.britenex.share.mod.keyguard;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Helper to suppress and restore the keyguard.
 */
public class KeyguardUtil 
{

	
	/**
	 * Helper on keyguard management.
	 */
	private static KeyguardManager keyguardManager = null;
    
    /**
     * Helper on keyguard management.
     */
    private static KeyguardManager.KeyguardLock keyguardLock = null;

	
	/**
	 * The manager is fetched once; later calls ignore their context.
	 */
	public synchronized static void initKeyguardManager( Context context )
	{
		if ( keyguardManager == null )
			keyguardManager = (KeyguardManager)context.getSystemService( 
										Context.KEYGUARD_SERVICE );
	}
	
    
    /**
     * Disable the keyguard if it is currently shown.
     * 
     * @param context
     */
    public synchronized static void suppressKeyguard( Context context )
    {
        initKeyguardManager( context );
        
        // A lock is taken only while the keyguard is showing. Otherwise the lock reference is
        // cleared, so restoreKeyguard does nothing.
        if ( keyguardManager.inKeyguardRestrictedInputMode() )
        {
            keyguardLock = keyguardManager.newKeyguardLock( "ManageKeyguard" );
            keyguardLock.disableKeyguard();
        }
        else
        {
            keyguardLock = null;
        }
    }

    
    /**
     * Re-enable the keyguard disabled by suppressKeyguard().
     */
    public synchronized static void restoreKeyguard()
    {
        // Acts only after a suppressKeyguard call that disabled the keyguard. Clearing the lock
        // makes repeated calls do nothing.
        if ( keyguardManager != null && keyguardLock != null )
        {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }
}
