package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the HMS agent stand-in, working for real: SHA256withRSA over an object's non-empty
 * fields other than sign, sorted by name, as name=value joined by '&'. Keys are Base64, PKCS#8
 * for the private key and X.509 for the public key.
 */
public final class PaySignUtil {

    public static String calculateSignString(PayReq payReq, String privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
            signature.update(content(payReq));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkSign(PayResultInfo payInfo, String publicKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(content(payInfo));
            return signature.verify(Base64.getDecoder().decode(payInfo.sign));
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] content(Object object) throws IllegalAccessException {
        Field[] fields = object.getClass().getFields();
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        List<String> pairs = new ArrayList<>();
        for (Field field : fields) {
            Object value = field.get(object);
            if (!field.getName().equals("sign") && value != null && !value.toString().isEmpty()) {
                pairs.add(field.getName() + "=" + value);
            }
        }
        return String.join("&", pairs).getBytes(StandardCharsets.UTF_8);
    }
}
