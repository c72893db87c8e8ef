// Stand-in for merged Play services / Firebase helpers (minified name): the database's node helpers
// and the purchase signature check.
package j.c.b.c.e0;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import j.c.c.m.z.n_2;

public class h_2 {
    // The priority node for a write at path; the stand-in tree keeps no priorities.
    public static n_2 P(String path, Object priority) {
        return new n_2(priority);
    }

    // The node for a plain value.
    public static n_2 b(Object value, n_2 priority) {
        // The priority argument is ignored here, whereas Firebase's node builder attaches it to
        // the node.
        return new n_2(value);
    }

    // Checks the signature of purchase data against a base64 X.509 RSA public key (SHA1withRSA).
    public static boolean G(String publicKeyBase64, String signedData, String signature) throws java.io.IOException {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
