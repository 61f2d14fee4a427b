// Stand-in for Decoder.BASE64Decoder (a copy of sun.misc.BASE64Decoder): Base64 text to bytes
// over java.util.Base64; line breaks and other non-alphabet characters are skipped.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
