package com.google.android.gms.ads;

/** Stand-in for the ad SDK's load error (the SDK is not served). */
public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
