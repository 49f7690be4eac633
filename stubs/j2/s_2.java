package j2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's request configuration (the SDK is not served). */
public class s_2 {

    private final List<String> testDeviceIds;

    private s_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    /** Builder: b sets the test devices, a builds. */
    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        public a_2 b(List<String> ids) {
            testDeviceIds.addAll(ids);
            return this;
        }

        public s_2 a() {
            return new s_2(testDeviceIds);
        }
    }
}
