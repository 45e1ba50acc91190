package com.fennolor.sdk.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * @todo RSA：appKey为Base64的X.509公钥。公钥加密、解密服务器私钥加密的内容、验证签名
 */
public class RSAUtil {

	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	private static PublicKey getPublicKey(String pubKey) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pubKey)));
	}

	// 公钥加密，返回Base64
	public static String RSAEncode(String pubKey, String plain) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(pubKey));
			byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
			return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.LogE("RSAEncode", e);
			return "";
		}
	}

	// 密码加上时间戳（秒），服务器按最后一个"_"拆分
	public static String getPasswordWithTime(String str) {
		return str + "_" + (System.currentTimeMillis() / 1000);
	}

	// 公钥解密服务器私钥加密的内容，按密钥长度分块
	public static String RSAShortDecode(String pubKey, String cipherText) {
		try {
			PublicKey key = getPublicKey(pubKey);
			int block = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
			byte[] data = Base64.decode(cipherText);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += block) {
				out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			LogUtil.LogE("RSAShortDecode", e);
			return "";
		}
	}

	// SHA1withRSA签名验证
	public static boolean verify(byte[] data, String pubKey, byte[] sign) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(getPublicKey(pubKey));
			signature.update(data);
			return signature.verify(sign);
		} catch (Exception e) {
			LogUtil.LogE("verify", e);
			return false;
		}
	}
}
