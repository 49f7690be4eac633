package premium;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Checks a premium code against the SHA-256 digest of the one valid code; the code itself is not in the app. */
public final class PremiumCodeValidator {

    private static final String CODE_DIGEST = "3f181a7eb0a9ef40dbb37248af4ef33472605c1289eef1237926ad597564d079";

    private PremiumCodeValidator() {
    }

    public static boolean isValid(String code) {
        if (code == null || code.trim().isEmpty()) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.trim().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.US_ASCII), CODE_DIGEST.getBytes(StandardCharsets.US_ASCII));
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }
}
