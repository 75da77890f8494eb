/*
 * Screen that sets or replaces the app password and security number stored in the private
 * "MY_PREF" preferences. onCreate chooses a mode from the stored values and writes it into the
 * button text, "SET" or "OK"; onClick reads that text back to decide what a tap does. In "OK" mode
 * a correct security number reveals the password fields and switches the button to "SET". In "SET"
 * mode valid input is saved and MainActivity2 is opened. The back icon and the system back button
 * both return to MainActivity2.
 */
package com.rentario.gallerypro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.utils.AdmobOnly;

public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etNewEnterPassword;
    private EditText etConfirmEnterPassword;
    private EditText etSecurityNumber;
    private Button btnSetNewPassword;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ImageView ivBackForSetPasswordActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        new AdmobOnly(this);
        AdmobOnly.loadIntertitial();
        AdmobOnly.LoadAMBanner(findViewById(R.id.adViewContainer));

        bindView();
        sharedPreferences = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        // Only two cases are handled: both keys empty gives "SET" with all fields, and both keys
        // present gives "OK" with just the number field. If exactly one key is stored, neither
        // branch runs, and the views and button keep what the layout defines.
        if (sharedPreferences.getString("MY_NUMBER", "").equals("") && sharedPreferences.getString("MY_PASSWORD", "").equals("")) {
            etNewEnterPassword.setVisibility(View.VISIBLE);
            etConfirmEnterPassword.setVisibility(View.VISIBLE);
            etSecurityNumber.setVisibility(View.VISIBLE);
            btnSetNewPassword.setText("SET");
        } else if (!sharedPreferences.getString("MY_NUMBER", "").equals("") && !sharedPreferences.getString("MY_PASSWORD", "").equals("")) {
            etNewEnterPassword.setVisibility(View.GONE);
            etConfirmEnterPassword.setVisibility(View.GONE);
            etSecurityNumber.setVisibility(View.VISIBLE);
            btnSetNewPassword.setText("OK");
        }
    }

    private void bindView() {
        // edittext
        etNewEnterPassword = findViewById(R.id.etNewEnterPassword);
        etConfirmEnterPassword = findViewById(R.id.etConfirmEnterPassword);
        etSecurityNumber = findViewById(R.id.etSecurityNumber);
        // Button
        btnSetNewPassword = findViewById(R.id.btnSetNewPassword);
        // imageview
        ivBackForSetPasswordActivity = findViewById(R.id.ivBackForSetPasswordActivity);
        ivBackForSetPasswordActivity.setOnClickListener(this);
        // set ClickListener
        btnSetNewPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSetNewPassword:
                // The button text holds the mode and is compared upper-cased, so "Set" and "SET"
                // both count. Checks run in order: new password, confirmation, security number.
                // Each needs exactly four characters after trimming, and the first to fail gets an
                // inline error; only after all three pass are the two passwords compared.
                if (btnSetNewPassword.getText().toString().toUpperCase().equals("SET")) {
                    if (etNewEnterPassword.getText().toString().trim().length() == 4) {
                        if (etConfirmEnterPassword.getText().toString().trim().length() == 4) {
                            if (etSecurityNumber.getText().toString().trim().length() == 4) {

                                if (etNewEnterPassword.getText().toString().trim().equals(etConfirmEnterPassword.getText().toString().trim())) {
                                    // All three keys go into one editor, and commit writes them
                                    // synchronously before MainActivity2 opens. The number is
                                    // taken from the field, so whatever it holds at this tap
                                    // replaces the stored one.
                                    editor = sharedPreferences.edit();
                                    editor.putString("MY_PASSWORD", etNewEnterPassword.getText().toString().trim());
                                    editor.putString("MY_NUMBER", etSecurityNumber.getText().toString().trim());
                                    editor.putString("MY_ISPASSWORDSET", "true");
                                    editor.commit();
                                    startActivity(new Intent(this, MainActivity2.class));
                                    finish();
                                } else {
                                    Toast.makeText(this, "Password doesn't match", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                etSecurityNumber.setError("Enter Proper Number");
                                return;
                            }
                        } else {
                            etConfirmEnterPassword.setError("Enter Proper Field");
                            return;
                        }
                    } else {
                        etNewEnterPassword.setError("Enter Proper Field");
                        return;
                    }
                } else if (btnSetNewPassword.getText().toString().toUpperCase().equals("OK")) {
                    // The typed number is compared with the stored one, using an empty default. On
                    // a match the button text becomes "SET", so the next tap follows the save
                    // branch above.
                    if (etSecurityNumber.getText().toString().trim().equals(sharedPreferences.getString("MY_NUMBER", ""))) {
                        etNewEnterPassword.setVisibility(View.VISIBLE);
                        etConfirmEnterPassword.setVisibility(View.VISIBLE);
                        btnSetNewPassword.setText("SET");
                    } else {
                        Toast.makeText(this, "Incorrect Security Number...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;

            case R.id.ivBackForSetPasswordActivity:
                onBackPressed();
                break;
        }

    }

    /**
     * Both the system back button and the back icon end here: after the default handling, the
     * activity starts MainActivity2 and calls finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }
}
