/*
 * Decrypts a whole file with DES, using a key given as a string at construction. The file is read
 * fully into memory, then decrypted in a single final cipher call. Null input and any failure both
 * yield null instead of an exception.
 */
package com.q1.mender.helper;

import com.q1.common.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Decryptor
{
	private static final int BUFFER_SIZE = 1024 * 1024;

	private String mSecretKey;

	/**
	 * Instantiates a new {@code Decryptor}.
	 * 
	 * @param key  the key
	 */
	public Decryptor(String key)
	{
		mSecretKey = key;
	}

	/**
	 * Decrypts the contents of a file.
	 *
	 * @param jarFile the jar file
	 * @return the decrypted byte array, or null on failure
	 */
	public byte[] decrypt(File jarFile)
	{
		if (jarFile == null)
		{
			return null;
		}
		
		byte[] buffer = null;
		FileInputStream fileInputStream = null;
		ByteArrayOutputStream output = null;
		try
		{
			SecureRandom sr = new SecureRandom();
			// The key string's bytes use the platform default charset, and DESKeySpec needs at
			// least eight of them, so a shorter key fails here and decrypt returns null.
			DESKeySpec deSKeySpec = new DESKeySpec(mSecretKey.getBytes());
			SecretKeyFactory sKFact = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = sKFact.generateSecret(deSKeySpec);

			// Only the algorithm is named, so the provider's default mode and padding apply, and
			// the file must have been encrypted with the same defaults.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);

			fileInputStream = new FileInputStream(jarFile);
			// available() is only an estimate and just sizes the initial buffer; the loop below
			// still reads until end of stream.
			output = new ByteArrayOutputStream(fileInputStream.available());

			byte[] b = new byte[BUFFER_SIZE];

			int length;
			while ((length = fileInputStream.read(b)) != -1)
			{
				output.write(b, 0, length);
			}
			// doFinal fails if the data length or padding does not fit the cipher; the exception
			// is caught, and buffer stays null.
			buffer = cipher.doFinal(output.toByteArray());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			ObjectUtils.closeQuietly(fileInputStream);
			ObjectUtils.closeQuietly(output);
		}
		return buffer;
	}
}
