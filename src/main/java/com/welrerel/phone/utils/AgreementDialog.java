/*
 * Shows a dialog that blocks entry until the user accepts or declines the terms text. onCreate
 * inflates the layout, turns the two bracketed titles in the agreement string into colored links
 * that open each page in AppHtmlActivity, and wires the two buttons. Accepting stores the
 * app_enter_already flag, starts MainActivity and finishes the host activity. Declining only
 * closes the dialog and finishes the host.
 */
package com.welrerel.phone.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppHtmlActivity;
import com.welrerel.phone.model.TransMsg;

public class AgreementDialog extends Dialog {
    /**
     * Host activity: it supplies the agreement string and is finished by either button.
     */
    private Activity activity;
    private TextView mAgreementText;
    private TextView mNotAgreeTextView;
    private TextView mAgreeTextView;
    /**
     * Both markers are looked up verbatim in R.string.dialog_agreementInfo and each must appear
     * there, because indexOf returns -1 on a miss and setSpan rejects a negative start.
     */
    private final String AGREEMENT_FLAG1 = "《用户协议》";
    private final String AGREEMENT_FLAG2 = "《隐私政策》";


    public AgreementDialog(Activity context) {
        super(context, R.style.style_dialog_agreement);
        this.activity = context;
        // The back key and outside taps cannot close the dialog, so leaving it takes one of the
        // two buttons.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        mAgreementText = (TextView) findViewById(R.id.mAgreementText);
        mNotAgreeTextView = (TextView) findViewById(R.id.mNotAgreeTextView);
        mAgreeTextView = (TextView) findViewById(R.id.mAgreeTextView);
        String info = activity.getString(R.string.dialog_agreementInfo);
        int indexStart1 = info.indexOf(AGREEMENT_FLAG1);
        int lengthStart1 = AGREEMENT_FLAG1.length();

        int indexStart2 = info.indexOf(AGREEMENT_FLAG2);
        int lengthStart2 = AGREEMENT_FLAG2.length();
        // A link tap starts AppHtmlActivity from the application context, with a TransMsg holding
        // the page address and the localized title.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class, new TransMsg("https://www.appsite.example/h5/userAgreement.html", QXApplication.getContext().getResources().getString(R.string.user_agreement)));
            }
        };

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class, new TransMsg("https://www.appsite.example/h5/privacyPolicy.html", QXApplication.getContext().getResources().getString(R.string.privacy_policy)));
            }
        };

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(info);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#14c0d8"));
        // The color span and the click span share each range [index, index + length). For example,
        // 《用户协议》 is 6 chars, so a marker at index 10 covers 10 to 16.
        builder.setSpan(colorSpan, indexStart1, indexStart1 + lengthStart1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#14c0d8")), indexStart2, indexStart2 + lengthStart2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(span1, indexStart1, indexStart1 + lengthStart1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, indexStart2, indexStart2 + lengthStart2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        mAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementText.setText(builder);


        mNotAgreeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and the host without saving the flag.
                AgreementDialog.this.dismiss();
                activity.finish();
            }
        });

        mAgreeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementDialog.this.dismiss();
                // The flag is written before MainActivity starts. The host is finished afterwards,
                // so back does not return to it.
                SharePrefUtil.saveBoolean("app_enter_already", true);
                TransformController.transformController(QXApplication.getContext(), MainActivity.class);
                activity.finish();
            }
        });


    }



}
