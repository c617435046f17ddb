// Stand-in for Google Play services' version constant (com.google.android.gms.common), not served
// here: the Play services version the app asks for.
package com.calvotro.idaily;

public class PlayServicesConstants {
    public static final int requiredVersion = 12000000;
}
