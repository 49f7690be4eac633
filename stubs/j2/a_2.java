package j2;

/** Stand-in for the ad SDK's ad error (the SDK is not served). */
public class a_2 {
}
