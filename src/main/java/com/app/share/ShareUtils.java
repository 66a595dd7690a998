/*
 * Declares an empty utility class that cannot be subclassed and has no members.
 */
package com.app.share;

public final class ShareUtils
{
}
