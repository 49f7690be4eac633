package j2;

/** Stand-in for the ad SDK's ad request (the SDK is not served). */
public class f_2 {

    /** Builder; c() builds. */
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
