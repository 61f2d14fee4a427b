/*
 * Turns a Base64-encoded X.509 RSA public key into a stored key, and encrypts byte arrays with
 * RSA/ECB/PKCS1Padding through the Bouncy Castle provider. getPublicKey returns null until
 * setPublicKey has succeeded. encrypt takes the key as an argument rather than reading the field.
 * Failures in decoding, key parsing and encryption are turned into Five_AnyShareException, whose
 * message comes from a string resource read through the Context. The cause is not kept.
 */
package com.example.asacpubliclibrary.zfive.utils;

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

public class Five_RSAEncrypt {
	/**
	 * 用于加密的公钥对象
	 */
	private RSAPublicKey publicKey;

	private Context context;

	public Five_RSAEncrypt(Context context) {
		this.context = context;
	}

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}

	/**
	 * 根据公钥的base64编码设置加密公钥
	 * 
	 * @param publicKey
	 *            公钥的base64编码
	 * @throws Five_AnyShareException
	 */
	public void setPublicKey(String publicKey) throws Five_AnyShareException {
		try {
			// X509EncodedKeySpec expects the decoded bytes to be a SubjectPublicKeyInfo structure,
			// not a bare modulus and exponent.
			byte[] keyBytes = new BASE64Decoder().decodeBuffer(publicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			// The field is replaced only when parsing succeeds; on any caught failure the previous
			// key stays.
			this.publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		} catch (InvalidKeySpecException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		} catch (IOException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		} catch (NullPointerException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		}
	}

	/**
	 * RSA公钥加密
	 * 
	 * @param publicKey
	 *            公钥
	 * @param plainTextData
	 *            明文数据
	 * @return
	 * @throws Five_AnyShareException
	 *             加密过程中的异常信息
	 */
	public byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws Five_AnyShareException {
		// A null key is rejected before any Cipher is built.
		if (publicKey == null) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		}
		byte[] output = null;
		try {
			Cipher cipher;
			// A new provider instance is handed straight to getInstance, so it does not need to be
			// registered with Security first.
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", new BouncyCastleProvider());
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// With PKCS#1 v1.5 padding, one call can take at most the key size in bytes minus 11.
			// A 2048-bit key, for example, takes up to 245 bytes. Longer input raises an exception
			// that the catches below turn into Five_AnyShareException.
			output = cipher.doFinal(plainTextData);
		} catch (NoSuchAlgorithmException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		} catch (IllegalBlockSizeException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		} catch (BadPaddingException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		} catch (Exception e) {
			// Catch-all for any other exception the provider throws during init or doFinal.
			throw new Five_AnyShareException(context.getString(R.string.excep_encrypt_error));
		}
		return output;
	}

}
