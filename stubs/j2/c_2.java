package j2;

/** Stand-in for the ad SDK's ad listener (the SDK is not served): e failed to load, h loaded. */
public abstract class c_2 {

    public void e(l_2 error) {
    }

    public void h() {
    }
}
