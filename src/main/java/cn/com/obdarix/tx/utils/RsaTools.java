package cn.com.obdarix.tx.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of passwords before they are sent (login, password change). The server holds the
 * matching private key; the stand-in server keeps it in stubs/server/rsa_private_key.txt.
 */
public class RsaTools {

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm5zkq/VOe43+q/tVBmMeF2tNR4dQ6/UdZEAKInXyhYe+" +
            "pNRqZBbkXB/DV9a+eyDoxby1xH9kBjdkLV+SK+4pFlP9nsnLtEAH31S5sgDApDzLz7fLIOF1eBe8QSurHQ4TWfR1" +
            "58pNqGbuTjqLV2YkVma4ABH+mqfefSHhKfVmRS+qC2JASOpI4REsaAdjSRrUUsb3qkkHK1Be3NqOvqKsVQoXF86D" +
            "BeComFOiFKHlOLtjcUnlhi1td9BgHfJ8wQwDHJL1arRZjR263OmbTJGwzNr+QCddvW7RnGuvQWDqfiBaa2FWadbe" +
            "vFqp/PYWMoUOdn3q1SKRqfVROSrkvLL05wIDAQAB";

    /**
     * Encrypts text with the public key (RSA/ECB/PKCS1Padding) and returns it as Base64 without
     * line breaks, or "" when encryption fails.
     */
    public static String encryptRSA(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
