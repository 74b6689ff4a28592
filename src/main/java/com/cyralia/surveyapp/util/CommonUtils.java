/*
 * Builds a ready-made error response and encrypts login text with triple DES. getErrorReponseModel
 * wraps the message in an ErrorMessageModel, nests that in a MessageModel, serializes it with Gson
 * and returns it in an ApiResponseModel with status code -888. encrypt3DESLogin reads its key and
 * IV from string resources and returns Base64 ciphertext.
 */
package com.cyralia.surveyapp.util;

import android.content.Context;

import com.google.gson.Gson;
import com.cyralia.surveyapp.PPN.model_json.ErrorMessageModel;
import com.cyralia.surveyapp.PPN.model_json.MessageModel;
import com.cyralia.surveyapp.network.ApiResponseModel;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class CommonUtils {
	private static CommonUtils instance;
	static Context context;

	protected CommonUtils() 
	{
	}

	/**
	 * Created on the first call; later calls return that same instance.
	 */
	public static CommonUtils getInstance(){
		if(instance == null){
			instance = new CommonUtils();
		}
		return instance;
	}
	// Generating Error Response Model
	public static ApiResponseModel getErrorReponseModel(String responseMessage){
		Gson gson = new Gson();
		ApiResponseModel apiResponseModel;
		MessageModel messageModel = new MessageModel();
		ErrorMessageModel errorMessageModel = new ErrorMessageModel();
		errorMessageModel.setMessage(responseMessage);
		List<ErrorMessageModel>  mssageList= new ArrayList<ErrorMessageModel>();
		mssageList.add(errorMessageModel);
		messageModel.setType("ERROR");
		messageModel.setMessagelist(errorMessageModel);
		// This overwrites the "ERROR" set above, so the serialized type is "ERR_TECH".
		messageModel.setType("ERR_TECH");
		apiResponseModel = new ApiResponseModel();
		apiResponseModel.setResponseData(gson.toJson(messageModel));
		apiResponseModel.setStatusCode(-888);
		return apiResponseModel;
	}
	public static String encrypt3DESLogin(String encryptionMessage, Context context) throws Exception {
		String myEncryptionKey = context.getResources().getString(R.string.secretkey);
		String myInitialisationVector = context.getResources().getString(R.string.ivsecretkey);

		// CBC with DESede needs an 8-byte IV, the DES block size, or init throws.
		IvParameterSpec iv = new IvParameterSpec(myInitialisationVector.getBytes());
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		SecretKeySpec skeyspec = new SecretKeySpec(myEncryptionKey.getBytes("utf-8"), "DESede");
		cipher.init(Cipher.ENCRYPT_MODE, skeyspec, iv);
		// PKCS5 padding rounds up to 8-byte blocks: a 5-byte message gives 8 bytes of ciphertext,
		// 12 Base64 characters; an 8-byte message gives 16 bytes, 24 characters.
		byte[] cipherText = cipher.doFinal(encryptionMessage.getBytes("UTF-8"));
		byte[] encodedValue = Base64.encodeBase64(cipherText);
		return new String(encodedValue);
	}

}
