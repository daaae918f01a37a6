/*
 * Shows a return-order screen with a quantity field that the minus and plus buttons step down and
 * up. onCreate sets the layout and then calls findViewById, inite and setListner in that order,
 * since inite and setListner use the views the first call looks up. The back image simply closes
 * the screen.
 */
package com.sollaza.businesscontrol.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;

public class ReturnOrderActivity extends BaseActivity {


    private TextView titleTextView;
    private TextView companeyTextView;
    private ImageView backImageView;
    private Button minusButton;
    private Button plusButton;
    private Button submitButton;
    private EditText editText;

    @Override
    public void findViewById() {

        super.findViewById();

        titleTextView = (TextView) findViewById(R.id.text_title);
        companeyTextView = (TextView) findViewById(R.id.text_company);
        backImageView = (ImageView) findViewById(R.id.img_back);
        minusButton = (Button) findViewById(R.id.btn_minus);
        plusButton = (Button) findViewById(R.id.btn_plus);
        submitButton = (Button) findViewById(R.id.btn_submit);
        editText = (EditText) findViewById(R.id.edite);
    }

    @Override
    public void inite() {

        super.inite();
        titleTextView.setText(mContext.getString(R.string.back_order));
        // Puts the cursor after any quantity already in the field from the layout.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void setListner() {

        super.setListner();
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String numberString = editText.getText().toString().trim();
                // Skips an empty field and "1", and the m_int > 1 check keeps other values from
                // dropping below 1. Example: "5" becomes "4", while "0" parses to 0 and is written
                // back unchanged. Text that is not an integer makes Integer.parseInt throw
                // NumberFormatException.
                if (!numberString.equals("1") && !TextUtils.isEmpty(numberString)) {
                    int m_int = Integer.parseInt(numberString);
                    if (m_int > 1) {
                        m_int--;
                    }
                    editText.setText(String.valueOf(m_int));
                    // After setText the cursor is placed at the end of the new number so typing
                    // continues after it.
                    editText.setSelection(editText.getText().length());
                }
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String numberString = editText.getText().toString().trim();
                // An empty field is left alone; otherwise the value rises by one with no upper
                // limit, e.g. "4" becomes "5", and at Integer.MAX_VALUE the increment wraps to
                // Integer.MIN_VALUE.
                if (!TextUtils.isEmpty(numberString)) {
                    int p_int = Integer.parseInt(numberString);

                    p_int++;

                    editText.setText(String.valueOf(p_int));
                    editText.setSelection(editText.getText().length());
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById so the view lookups resolve.
        setContentView(R.layout.activity_returnorder);

        findViewById();
        inite();
        setListner();
    }

}
