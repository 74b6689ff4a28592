package com.cyralia.surveyapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.cyralia.surveyapp.crashlytics.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class provides encryption and decryption
 * operation on an Image or String
 * 
 *
 */

@SuppressWarnings("unused")
public class EncrypDecryptUtil {
	private static final String HEX = "0123456789ABCDEF";
	private static String className= "EncrypDecryptUtil";

	public static String encrypt(String seed, String cleartext)
			throws Exception {

		if(cleartext!=null && !cleartext.equals("")) {
			byte[] rawKey = getRawKey(seed);
			byte[] result = encrypt(rawKey, cleartext.getBytes());
			return toHex(result);
		} else {
			return null;
		}
	}

	public static String decrypt(String seed, String encrypted)
			throws Exception {

		if(encrypted!=null && !encrypted.equals("")) {
			byte[] rawKey = getRawKey(seed);
			byte[] enc = toByte(encrypted);

			byte[] result;
			try{
				result = decrypt(rawKey, enc);
			}catch(BadPaddingException eb){
				rawKey=getRawKey(AppConstants.IMEI_NO);
				result = decrypt(rawKey, enc);
			}

			return new String(result);
		} else {
			return null;
		}
	}

	@SuppressLint("NewApi")
	public static byte[] getRawKey(String seed) throws Exception {
		byte[] rawKey;
		byte[] key = seed.getBytes("UTF-8");
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		rawKey = sha1.digest(key);
		rawKey = Arrays.copyOf(rawKey, 16);
		SecretKeySpec signingKey = new SecretKeySpec(rawKey, "AES");
		rawKey = signingKey.getEncoded();
		return rawKey;
	}

	public static byte[] encrypt(String seed, byte [] clear) throws Exception {
		byte[] rawKey = getRawKey(seed);
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	public static byte[] encrypt(byte [] rawKey, byte [] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	public static byte[] decrypt(String seed, byte [] encrypted) throws Exception {
		byte[] rawKey = getRawKey(seed);
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public static byte[] decrypt(byte[] rawKey, byte [] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}
	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	public static byte[] toByte(String hexString) {
		int len = hexString.length()/2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
		return result;
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2*buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
	}

	/**
	 * Get decrypted converted bitmap
	 * @param context: Application Context
	 * @param pathName: Image file path
	 * @param seed : seed used to derive the decryption key
	 * @return decrypted byte array, or null on failure
	 */
	public static byte[] getBitmapfromPath(Context context, String pathName, String seed) {
		try {
			byte[] rawKey = getRawKey(seed);
			File file = new File(pathName);
			FileInputStream fis = new FileInputStream(file);
			long length = file.length();
			if(length>Integer.MAX_VALUE){
				throw new IOException("The file is too big");
			}
			byte[] bytes = new byte[(int)length];
			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length && (numRead= fis.read(bytes, offset, bytes.length-offset)) >= 0) {
				offset += numRead;
			}
			if(offset < bytes.length) {
				throw new IOException("The file was not completely read: "+file.getName());
			}
			fis.close();
			long startTime = System.currentTimeMillis() / 1000;
			byte[] result = null;

			try{
				result = decrypt(rawKey, bytes);	
			}catch(BadPaddingException eb){
				CrashReport.logReport(className+" Method name:getBitmapfromPath()",eb.getMessage(),context);
				
				// fall back to the default seed, then to each device IMEI
				result = DecryptUsingOption(AppConstants.IMEI_NO, bytes);
				if(result == null){
					result = DecryptUsingOption(AdhocUtil.getImei2(context,1), bytes);
					if(result==null) {
						result = DecryptUsingOption(AdhocUtil.getImei2(context,2), bytes);
					
					}
				}
			}
			Log.d("TAG", "bytes"+ bytes);
			return result;
		} catch (Exception ex) {
			CrashReport.logReport(className+" Method name:getBitmapfromPath()",ex.getMessage(),context);
			ex.fillInStackTrace();
			return null;
		}

	}

	/**
	 * Get byte array decrypted value of image
	 * @param seed: Imei Number 
	 * @param bytes: encrypted image converted byte
	 * @return decrypted byte array of image
	 */
	private static byte[] DecryptUsingOption(String seed, byte[] bytes) {

		byte[] result = null;
		try {
			result = decrypt(getRawKey(seed), bytes);
		} catch (BadPaddingException e) {

			Log.d("Seed", "Not Matched");
		} catch (Exception e) {
			Log.d("Exception=", "" + e.getMessage());
		}

		return result;
	}

	/**
	 * Get Encrypted image
	 * @param decodedByte: decoded image from bitmap
	 * @param imei: Imei number
	 * @param folderName: Folder name to save in
	 * @param caseId: to get different folder for different cases
	 * @param fileName: Image name
	 */
	public static String getEncryptedImage(byte[] decodedByte, String imei, String folderName,int caseId, String fileName){

		byte[] result = null;

		try {

			result = encrypt(getRawKey(imei), decodedByte);
		} catch (Exception e) {
			e.fillInStackTrace();
			return null;
		}
		//creates the case folder
		try {
			File dir = new File(folderName,String.valueOf(caseId));

			if(!dir.exists()) {

				dir.mkdirs();
			}

			String imageString = "/"+folderName+"/"+caseId+"/"+fileName;
			FileOutputStream fos = new FileOutputStream(imageString);
			try {
				fos.write(result);
			} finally {
				fos.close();
			}

			return imageString;
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Get Encrypted image
	 * @param decodedByte: decoded image from bitmap
	 * @param imei: Imei number
	 * @param folderName: Folder name to save in
	 * @param caseId: to get different folder for different cases
	 * @param fileName: Image name
	 */
	public static String getEncryptedImageNew(byte[] decodedByte, String imei, String folderName,String caseId, String fileName){

		byte[] result = null;

		try {

			result = encrypt(getRawKey(imei), decodedByte);
		} catch (Exception e) {
			e.fillInStackTrace();
			return null;
		}
		//creates the case folder
		try {
			File dir = new File(folderName,String.valueOf(caseId));

			if(!dir.exists()) {

				dir.mkdirs();
			}

			String imageString = "/"+folderName+"/"+caseId+"/"+fileName;
			FileOutputStream fos = new FileOutputStream(imageString);
			try {
				fos.write(result);
			} finally {
				fos.close();
			}

			return imageString;
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
