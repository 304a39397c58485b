// Stand-in for Google Play services' API error (not rebuilt).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super("status " + statusCode);
    }
}
