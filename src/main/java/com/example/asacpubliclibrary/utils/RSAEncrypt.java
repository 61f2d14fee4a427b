/*
 * Loads an RSA public key from Base64 text and encrypts byte arrays with it. Call loadPublicKey
 * first, then pass getPublicKey() into encrypt. The key is held in an instance field between the
 * two calls. Each exception that either method converts becomes an AnyShareException carrying the
 * same localized message taken from the Context.
 */
package com.example.asacpubliclibrary.utils;

import Decoder.BASE64Decoder;

import android.content.Context;

import com.example.asacpubliclibrary.R;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RSAEncrypt {
    private Context context;

    /**
     * Null until loadPublicKey succeeds. A failed load throws before assignment, so an earlier key
     * is kept.
     */
    private RSAPublicKey publicKey;

    public RSAEncrypt(Context context) {
        this.context = context;
    }

    /**
     * @return the publicKey
     */
    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    /**
     * The decoded bytes must be an X.509 SubjectPublicKeyInfo (DER) structure, which is what
     * X509EncodedKeySpec parses. Raw PKCS#1 key bytes are rejected with InvalidKeySpecException.
     */
    public void loadPublicKey(String publicKeyString) throws AnyShareException {
        try {
            // 拿到的密钥串
            byte[] buffer = null;
            BASE64Decoder base64Decoder = new BASE64Decoder();
            buffer = base64Decoder.decodeBuffer(publicKeyString);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            this.publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        } catch (InvalidKeySpecException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        } catch (IOException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        } catch (NullPointerException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        }
    }

    /**
     * 使用RSA公钥加密数据。
     * 如果publicKey为null，则抛出AnyShareException
     * 
     * @param publicKey
     *            RSA公钥
     * @param plainTextData
     *            需要加密的数据
     * @return 对数据进行加密后的字节数组
     */
    public byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws AnyShareException {
        if (publicKey == null) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        }
        byte[] output = null;
        try {
            // The provider instance is passed in directly, so the cipher comes from Bouncy Castle
            // without any global Security registration. PKCS#1 v1.5 padding limits input to the
            // modulus length minus 11 bytes: 245 bytes for a 2048-bit key.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", new BouncyCastleProvider());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            output = cipher.doFinal(plainTextData);
        } catch (NoSuchAlgorithmException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        } catch (IllegalBlockSizeException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        } catch (BadPaddingException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        } catch (Exception e) {
            throw new AnyShareException(context.getString(R.string.excep_encrypt_error));
        }
        return output;
    }

}
