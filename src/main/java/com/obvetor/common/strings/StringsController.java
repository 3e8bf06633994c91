package com.obvetor.common.strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is to recover string values desencrypted
 * 
 * 
 * 
 */
public class StringsController {

	/**
	 * Static, so one loaded set is shared by every instance and every getString call. Repeated
	 * loads add keys or overwrite them.
	 */
	private final static Properties values = new Properties();

	/**
	 * Get the string value of the key
	 * 
	 * @return String
	 */
	public static String getString(String key) {
		// An unknown key gives "". So does any key before loading has run or after it failed.
		if (values.containsKey(key)) {
			return values.getProperty(key);
		} else {
			return "";
		}
	}

	/**
	 * Recover string values desencrypted from the file Strings.cyp
	 * 
	 * @param twistKey
	 */
	public void recoverStringValues(String twistKey) {

		// Every failure is swallowed: a short key, a missing resource or a decryption error.
		// values keeps whatever was loaded before the failure.
		try {
			Cipher cipher = Cipher.getInstance("DES");

			// Only the characters after the first seven of twistKey form the key, converted with
			// the platform default charset.
			SecretKeySpec secretKeySpec = new SecretKeySpec(twistKey.substring(7).getBytes(), "DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

			InputStream is = this.getClass().getResourceAsStream("Strings.cyp");

			CipherInputStream cis = null;

			try {
				cis = new CipherInputStream(is, cipher);
				fillValues(cis);
			} finally {
				if (cis != null) {
					cis.close();
				}
				is.close();
			}
		} catch (Exception e) {
			// ignore exception
		}
	}

	// get all resolved values from the cipherstream.
	private void fillValues(InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line;

		while ((line = br.readLine()) != null) {
			// Splits on every '=' and keeps only the first two parts, so "a=b=c" stores a -> b.
			// Lines without '=' are skipped.
			String[] components = line.split("=");
			if (components.length > 1) {
				values.put(components[0].trim(), components[1].trim());
			}
		}
		br.close();
	}
}
