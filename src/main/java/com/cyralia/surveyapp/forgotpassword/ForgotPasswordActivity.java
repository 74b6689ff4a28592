/*
 * Password-reset screen: on submit it validates the email and new password and checks that the
 * confirmation matches. It then posts the email and new password as JSON through AsyncCall, with
 * the activity itself as the response listener. A non-cancelable progress dialog is shown before
 * the post and dismissed in whichever callback arrives, and failures are shown in an alert. An
 * info icon toggles a help text.
 */
package com.cyralia.surveyapp.forgotpassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyralia.surveyapp.app.AppBaseActivity;
import com.cyralia.surveyapp.app.EmailValidation;
import com.cyralia.surveyapp.app.PasswordValidation;
import com.cyralia.surveyapp.claim_intimation.OnServiesResponceListner;
import com.cyralia.surveyapp.gloab.AsyncCall;
import com.cyralia.surveyapp.util.AlertDialogMessage;
import com.cyralia.surveyapp_revamp.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class ForgotPasswordActivity extends AppBaseActivity implements OnServiesResponceListner
{
	/**
	 * Shared by the request setup and both callbacks: created when a request starts and dismissed
	 * when its response arrives.
	 */
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		final EditText edt_email=(EditText)findViewById(R.id.edt_email);
		final EditText edt_newpassword=(EditText)findViewById(R.id.edt_newpassword);
		final EditText edt_cnfpassword=(EditText)findViewById(R.id.edt_cnfpassword);
Button btn_submit=(Button)findViewById(R.id.btn_submit);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order and the first failure ends the click; a confirmation
				// that differs from the new password just returns here.
				if(!new EmailValidation().isEmailFromatCorrect(edt_email.getText().toString()))	return;
				if(!new PasswordValidation(ForgotPasswordActivity.this).isPasswordFromatIsCorrect(edt_newpassword.getText().toString(), "New")) return;
				if (!edt_cnfpassword.getText().toString().equals((edt_newpassword.getText()).toString())) return;
				
				callServerToChangePassword(edt_email.getText().toString(), edt_newpassword.getText().toString());
			}
		});
		
		final ImageView view = (ImageView) findViewById(R.id.img_info);
		final TextView txt_info = (TextView) findViewById(R.id.txt_info);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap on the info icon flips the help text between shown and GONE.
				if (txt_info.getVisibility()==View.GONE) {
					txt_info.setVisibility(View.VISIBLE);
				}else {
					txt_info.setVisibility(View.GONE);			
				}		
			}
		});
		
		
	}

	private void callServerToChangePassword(String email, String newPassword) {
		
		// Without a connection the user gets an alert, and no dialog or request is created.
		if(!checkInternetConnction(this)){
			AlertDialogMessage.showAlert(this, getString(R.string.internectConncetion));
			return ;
			
		}
		
		// Shown before the post, so a callback always has a dialog to dismiss; it stays up until
		// then because it cannot be cancelled.
		createProgressDailog();
		ForgotPasswordRequest request = new ForgotPasswordRequest();
		request.setEmail(email);
		
		request.setPassword(newPassword);
		request.setUserName("");
		
		String url = getString(R.string.ForgetPassword);
		AsyncCall aSynchTask = new AsyncCall();

		try {
			// The request is serialised to JSON and sent as a UTF-8 string body; the call returns
			// at once, and the result arrives through onSuccess or onFailure.
			aSynchTask.callPostWithEntitiy(this, url, this,
					new StringEntity(new Gson().toJson(request), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
			
		
	}

	/**
	 * AsyncCall forwards only status 200 here; the body is parsed into a ForgotPasswordResponse.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		destoryProgressDailog();
		ForgotPasswordResponse response = new Gson().fromJson(new String(
				responseBody), ForgotPasswordResponse.class);
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		
		destoryProgressDailog();
		AlertDialogMessage.showAlert(this, error.getMessage());
		
	}
	
	
	private void createProgressDailog() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Submitting...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Checks for null and for a showing dialog, so it does nothing when no dialog was created or
	 * it is already closed.
	 */
	private void destoryProgressDailog() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}
}
