/*
 * Loads a native library at most once for the life of the class. The first call's name wins, and
 * later calls do nothing whatever name they pass.
 */
package com.evsabex.sevenstars;

public class Loader
{
    // Loads the native library only once.

    private static boolean m_isLoaded = false;

    public synchronized static void
    load(final String libname)  {
        if( ! m_isLoaded ) {
            m_isLoaded = true;
            System.loadLibrary( libname );
        }
    }
}
