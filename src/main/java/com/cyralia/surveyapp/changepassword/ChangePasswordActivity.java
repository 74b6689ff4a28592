/*
 * Change-password screen: it checks the old and new password formats and that the confirmation
 * matches, then posts old and new passwords as a JSON body through AsyncCall. AsyncCall gets this
 * activity as the listener and reports back through onSuccess or onFailure. A modal progress
 * dialog shown before the request is dismissed in either callback. A separate info icon toggles a
 * help text on each tap.
 */
package com.cyralia.surveyapp.changepassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyralia.surveyapp.app.AppBaseActivity;
import com.cyralia.surveyapp.app.PasswordValidation;
import com.cyralia.surveyapp.claim_intimation.OnServiesResponceListner;
import com.cyralia.surveyapp.gloab.AsyncCall;
import com.cyralia.surveyapp.util.AlertDialogMessage;
import com.cyralia.surveyapp_revamp.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class ChangePasswordActivity extends AppBaseActivity implements OnServiesResponceListner {

    /**
     * Created anew for each submission; the field holds only the latest dialog, which both
     * callbacks dismiss.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        final EditText edtOldPassword = (EditText) findViewById(R.id.edt_oldPassword);
        final EditText edtPassword = (EditText) findViewById(R.id.edt_password);
        final EditText edtCnfPassword = (EditText) findViewById(R.id.edt_cnf_password);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordValidation passwordValidation = new PasswordValidation(ChangePasswordActivity.this);
                // Checks run in order (old format, new format, then match). The first failure
                // returns before any request is sent, and only the mismatch case shows an alert
                // from this method.
                if (!passwordValidation.isPasswordFromatIsCorrect(edtOldPassword.getText().toString(),"Old")) {
                  return;
                } else if (!passwordValidation.isPasswordFromatIsCorrect(edtPassword.getText().toString(),"New")) {
                    return;
                } else if (!edtPassword.getText().toString().equals(edtCnfPassword.getText().toString())) {
                    AlertDialogMessage.showAlert(ChangePasswordActivity.this, getString(R.string.password_dosenot_match));
                    return;
                }
                // Reads the fields again at click time, so the sent values are the ones that just
                // passed validation.
                callServerToChangePassword(edtOldPassword.getText().toString(),edtPassword.getText().toString());
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.img_info);
        final TextView txt_info = (TextView) findViewById(R.id.txt_info);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txt_info.getVisibility()==View.GONE) {
                    txt_info.setVisibility(View.VISIBLE);
                } else {
                    txt_info.setVisibility(View.GONE);

                }
            }
        });
    }

    private void callServerToChangePassword(String oldPass, String newPass) {

        // Without a connection, only an alert is shown: no dialog is created and no request is
        // made.
        if (checkInternetConnction(ChangePasswordActivity.this)) {
            createProgressDailog();
            ChangePasswordRequest request = new ChangePasswordRequest();
            request.setNewPassword(newPass);
            request.setPassword(oldPass);
            request.setUserName("");

            String url = getString(R.string.ChangePassword);
            AsyncCall call = new AsyncCall();
            try {
                // Gson serializes the request into a UTF-8 string body; this activity is passed
                // both as the context and as the listener for the result.
                call.callPostWithEntitiy(this, url, this, new StringEntity(new Gson().toJson(request), ("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            AlertDialogMessage.showAlert(this,getString(R.string.internectConncetion));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        destoryProgressDailog();
        // ChangePasswordResponse declares no fields, so the parsed object holds no data from the
        // reply.
        ChangePasswordResponse response = new Gson().fromJson(new String(responseBody), ChangePasswordResponse.class);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        destoryProgressDailog();
        AlertDialogMessage.showAlert(this,error.getMessage());
    }

    /**
     * Not cancelable, so the user cannot dismiss it; only destoryProgressDailog does.
     */
    private void createProgressDailog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting...");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    private void destoryProgressDailog() {
        // The check lets either callback run even when no dialog exists or it was already
        // dismissed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
