/*
 * Sets a security question and answer, or checks the answer to let the user reset the lock.
 * initData must run before initView, because initView indexes the questions array and reads
 * savedAnswer. If the intent has a certain extra, the screen enters reset mode and shows the saved
 * question fixed. A matching typed answer then opens TTCLockSetActivity and closes any
 * TTCLockVerifyActivity. Otherwise the user picks one of eight questions and saves the chosen
 * index and trimmed answer through TransitionConfig.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.activity.TTCLockSetActivity;
import com.app.booster.ui.activity.TTCLockVerifyActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.support.ActivityStackUtils;
import app.support.StringDecoder;
import app.support.ToastUtils;
import app.support.TransitionConfig;

// setting questions and answers
public class LockerAnswerSetActivity extends BaseActivity implements View.OnClickListener {
    private EditText answerEdit;
    private TextView bottomButton;
    private TextInputLayout answerLayout;
    private String[] questions;
    /**
     * Default 0 is the index of locker_question_birth, the question shown when nothing has been
     * saved yet.
     */
    private int selectedQuestion = 0;
    private boolean resetMode;
    /**
     * Question index and answer loaded in initData. Reset mode reads it without a null check, so
     * it expects an answer to exist.
     */
    private Pair<Integer, String> savedAnswer;

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(v -> closeOnBack(v));
        bottomButton = findViewById(R.id.bottom_button);
        answerLayout = findViewById(R.id.et_layout);
        bottomButton.setOnClickListener(this);
        answerEdit = findViewById(R.id.et_answer);
        answerEdit.setFocusable(true);
        answerEdit.requestFocus();
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The button stays enabled only while the trimmed text is non-empty; typing only
                // spaces keeps it disabled.
                bottomButton.setEnabled(!TextUtils.isEmpty(charSequence.toString().trim()));
                if (resetMode) {
                    // Clears the wrong-answer message as soon as the user edits the answer again.
                    answerLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            resetMode = true;
            ((TextView) findViewById(R.id.title_text)).setText(R.string.forget_the_password);
            ((TextView) findViewById(R.id.top_tip)).setText(R.string.security_question);
            ((TextInputLayout) findViewById(R.id.question_layout)).setEndIconVisible(false);
            bottomButton.setText(R.string.reset_lock_answer);
            ((AutoCompleteTextView) findViewById(R.id.filled_exposed_dropdown)).setText(questions[savedAnswer.first.intValue()]);
            answerLayout.setErrorEnabled(true);
            // Returns before the dropdown adapter is attached, so the saved question cannot be
            // changed in reset mode.
            return;
        }
        AutoCompleteTextView exposedText = findViewById(R.id.filled_exposed_dropdown);
        if (savedAnswer != null) {
            answerEdit.setText(savedAnswer.second);
            // Puts the cursor after the restored answer instead of at its start.
            answerEdit.setSelection(savedAnswer.second.length());
            exposedText.setText(questions[savedAnswer.first.intValue()]);
            // the saved question stays chosen unless another is picked
            selectedQuestion = savedAnswer.first.intValue();
        } else {
            exposedText.setText(getString(R.string.locker_question_birth));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_security_question_item, questions);
        adapter.setDropDownViewResource(R.layout.layout_security_question_item);
        exposedText.setAdapter(adapter);
        exposedText.setOnItemClickListener((parent, itemView, position, id) -> onQuestionSelected(parent, itemView, position, id));
    }

    private void closeOnBack(View view) {
        finish();
    }

    /**
     * i indexes questions because the dropdown adapter is built from that array in the same order.
     */
    private void onQuestionSelected(AdapterView<?> adapterView, View view, int i, long j) {
        this.selectedQuestion = i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4378F8));
        setContentView(R.layout.activity_locker_answer_set);
        initData();
        initView();
    }

    private void initData() {
        questions = new String[]{getString(R.string.locker_question_birth), getString(R.string.locker_question_dad),
                getString(R.string.locker_question_mom), getString(R.string.locker_question_luck_no),
                getString(R.string.locker_question_teacher), getString(R.string.locker_question_sport),
                getString(R.string.locker_question_fruit), getString(R.string.locker_question_star)};
        savedAnswer = TransitionConfig.loadTransition();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_button) {
            // Trimmed before both saving and comparing, so leading or trailing spaces never affect
            // a match.
            String answer = answerEdit.getText().toString().trim();
            if (TextUtils.isEmpty(answer)) {
                ToastUtils.show(StringDecoder.decode(""));
                return;
            }
            if (resetMode) {
                // The comparison is exact and counts case, so "Blue" does not match a saved
                // "blue".
                if (TextUtils.equals(answer, savedAnswer.second)) {
                    startActivity(new Intent(this, TTCLockSetActivity.class));
                    // The verify screen is finished so it does not stay on the stack beneath the
                    // new lock setup screen.
                    if (ActivityStackUtils.hasActivity(TTCLockVerifyActivity.class)) {
                        ActivityStackUtils.getActivity(TTCLockVerifyActivity.class).finish();
                    }
                    finish();
                    return;
                }
                answerLayout.setError(StringDecoder.decode(""));
                return;
            }
            // Saves the index together with the answer so reset mode can show the same question
            // later.
            TransitionConfig.saveTransition(new Pair<>(selectedQuestion, answer));
            ToastUtils.show(getString(R.string.lock_answer_set_success));
            finish();
        }
    }
}
