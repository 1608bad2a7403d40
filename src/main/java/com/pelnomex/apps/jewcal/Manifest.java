/*
 * Exposes the app's custom permission name as a string constant for code.
 */
package com.pelnomex.apps.jewcal;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelnomex.apps.jewcal.permission.C2D_MESSAGE";
    }

}
