package j2;

/** Stand-in for the ad SDK's load error (the SDK is not served). */
public class l_2 {

    private final String message;

    public l_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String c() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
