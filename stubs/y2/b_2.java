package y2;

/** Stand-in for the ad SDK's native ad options (the SDK is not served). */
public class b_2 {

    private final int choicesPlacement;

    private b_2(int choicesPlacement) {
        this.choicesPlacement = choicesPlacement;
    }

    /** Builder: c sets the ad choices placement, a builds. */
    public static class a_2 {
        private int choicesPlacement;

        public a_2 c(int placement) {
            choicesPlacement = placement;
            return this;
        }

        public b_2 a() {
            return new b_2(choicesPlacement);
        }
    }
}
