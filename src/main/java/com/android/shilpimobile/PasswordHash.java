package com.android.shilpimobile;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The login password is kept in preferences only as a salted PBKDF2 hash, "salt$hash" in Base64,
 * so the old password can be checked on a change but not read back.
 */
class PasswordHash {

	/**
	 * Each call draws a new 16-byte salt, so the same password gives a different string every
	 * time; check it with matches, not equals.
	 */
	static String hash(String password) {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return Base64.encodeToString(salt, Base64.NO_WRAP) + "$" + derive(password, salt);
	}

	static boolean matches(String password, String stored) {
		int split = stored.indexOf('$');
		if (split < 0) return false;
		byte[] salt = Base64.decode(stored.substring(0, split), Base64.NO_WRAP);
		return MessageDigest.isEqual(derive(password, salt).getBytes(), stored.substring(split + 1).getBytes());
	}

	private static String derive(String password, byte[] salt) {
		try {
			// 10000 iterations and a 256-bit key give 32 bytes, which Base64 turns into 44
			// characters.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return Base64.encodeToString(key, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
