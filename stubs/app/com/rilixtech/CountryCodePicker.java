/*
 * Stand-in for the CountryCodePicker view (com.rilixtech), which no registry here serves: a
 * Spinner of the calling codes libphonenumber knows, preselected to the device region's code,
 * that formats a registered phone field as it is typed for the picked country.
 */
package com.rilixtech;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class CountryCodePicker extends Spinner {

    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> codes = new ArrayList<>();
        for (int code : new TreeSet<>(util.getSupportedCallingCodes())) {
            codes.add("+" + code);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, codes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        int own = adapter.getPosition("+" + util.getCountryCodeForRegion(Locale.getDefault().getCountry()));
        if (own >= 0) {
            setSelection(own);
        }
    }

    /** The picked code's digits, e.g. "961". */
    public String getSelectedCountryCode() {
        return getSelectedItem().toString().substring(1);
    }

    /** Formats the field's number as it is typed, for the country picked at that moment. */
    public void registerPhoneNumberTextView(final EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            private boolean busy;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (busy) {
                    return;
                }
                String region = util.getRegionCodeForCountryCode(Integer.parseInt(getSelectedCountryCode()));
                AsYouTypeFormatter formatter = util.getAsYouTypeFormatter(region);
                String formatted = "";
                for (char c : s.toString().toCharArray()) {
                    if (Character.isDigit(c)) {
                        formatted = formatter.inputDigit(c);
                    }
                }
                if (!formatted.equals(s.toString())) {
                    busy = true;
                    s.replace(0, s.length(), formatted);
                    busy = false;
                }
            }
        });
    }
}
