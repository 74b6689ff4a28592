package com.cyralia.surveyapp.userMessageDisplayHelper;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Keeps the clicked view disabled until the time is up, so it can't be clicked twice.
 */
public class DisableButtonCounter extends CountDownTimer {
    private View view;

    public DisableButtonCounter(long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        view.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
    }
}
