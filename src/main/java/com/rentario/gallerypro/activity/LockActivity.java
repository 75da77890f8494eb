/*
 * Screen that records a four-character password and a four-character security number in the
 * private "MY_PREF" preferences, and checks that number before a password may be replaced.
 * onCreate loads ads, binds the views and picks the starting layout from whether "MY_NUMBER" is
 * stored. Each tap on the button runs onClick, and its branch depends on the static flag
 * MainActivity2.blnIsFromForgotPassword. When the flag is set, the typed number must match the
 * stored one, and a match clears the flag; otherwise the password fields are checked and saved. A
 * successful save or the back icon opens MainActivity2 and finishes this screen.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.utils.AdmobOnly;

public class LockActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etSecurityNumber;
    private Button btnSetNewPassword;
    private EditText etNewEnterPassword;
    private EditText etConfirmEnterPassword;
    private SharedPreferences sharedPreferences;
    private LinearLayout llLockScreenContainer;
    private LinearLayout llSetNewPasswordContainer;
    private SharedPreferences.Editor editor;
    private ImageView ivBackForLockActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        // The AdmobOnly instance is created with this activity first, then its static methods load
        // an interstitial and a banner placed in adViewContainer.
        new AdmobOnly(this);
        AdmobOnly.loadIntertitial();
        AdmobOnly.LoadAMBanner(findViewById(R.id.adViewContainer));

        bindView();


        // Preferences are read after bindView because both branches below change the visibility of
        // bound views. An empty default means no security number is stored yet, which shows all
        // three fields with the button text "Ok"; otherwise only the number field shows and the
        // button reads "Set".
        sharedPreferences = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("MY_NUMBER", "").equals("")) {
            etSecurityNumber.setVisibility(View.VISIBLE);
            etNewEnterPassword.setVisibility(View.VISIBLE);
            etConfirmEnterPassword.setVisibility(View.VISIBLE);
            btnSetNewPassword.setText("Ok");
        } else {
            etSecurityNumber.setVisibility(View.VISIBLE);
            etNewEnterPassword.setVisibility(View.GONE);
            etConfirmEnterPassword.setVisibility(View.GONE);
            btnSetNewPassword.setText("Set");
        }
    }

    /**
     * Looks up the three input fields, the button and the back icon, and makes this activity the
     * click listener for the button and the icon; onCreate calls it before any view is touched.
     */
    private void bindView() {
        // edittext
        etSecurityNumber = findViewById(R.id.etSecurityNumber);
        etNewEnterPassword = findViewById(R.id.etNewEnterPassword);
        etConfirmEnterPassword = findViewById(R.id.etConfirmEnterPassword);
        // Button
        btnSetNewPassword = findViewById(R.id.btnSetNewPassword);
        btnSetNewPassword.setOnClickListener(this);
        // Linear Layout
        llSetNewPasswordContainer = findViewById(R.id.llSetNewPasswordContainer);
        // imageview
        ivBackForLockActivity = findViewById(R.id.ivBackForLockActivity);
        ivBackForLockActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSetNewPassword:
                // The forgot-password flag is a static field of MainActivity2, so its value comes
                // from whichever screen set it before this one opened. Here the typed number must
                // be exactly four characters after trimming and equal the stored "MY_NUMBER". On a
                // match the password fields are revealed and the flag is cleared, so the next tap
                // goes to the save branch below.
                if (MainActivity2.blnIsFromForgotPassword) {
                    if (etSecurityNumber.getText().toString().trim().length() == 4) {
                        if (sharedPreferences.getString("MY_NUMBER", "").equals(etSecurityNumber.getText().toString().trim())) {
                            etSecurityNumber.setVisibility(View.VISIBLE);
                            etNewEnterPassword.setVisibility(View.VISIBLE);
                            etConfirmEnterPassword.setVisibility(View.VISIBLE);
                            MainActivity2.blnIsFromForgotPassword = false;
                        } else {
                            Toast.makeText(this, "Incorrect Security Number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(this, "Incorrect Security Number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    String strSavedNumber = sharedPreferences.getString("MY_NUMBER", "");
                    // no security number saved yet and no 4-digit one entered: just show all the fields
                    if (strSavedNumber.equals("") && etSecurityNumber.getText().toString().trim().length() != 4) {
                        etNewEnterPassword.setVisibility(View.VISIBLE);
                        etConfirmEnterPassword.setVisibility(View.VISIBLE);
                        etSecurityNumber.setVisibility(View.VISIBLE);
                        return;
                    }
                    // with none saved, the entered number is saved with the password
                    if (strSavedNumber.equals("") || strSavedNumber.equals(etSecurityNumber.getText().toString().trim())) {
                        etNewEnterPassword.setVisibility(View.VISIBLE);
                        etConfirmEnterPassword.setVisibility(View.VISIBLE);
                        etSecurityNumber.setVisibility(View.VISIBLE);
                        // Both password entries must be four characters after trimming and
                        // identical; for example "1234" and "1234" are saved, while "1234" and
                        // "123" show the toast. The save writes the number, the password and the
                        // string "true" under "MY_ISPASSWORDSET", and commit writes them
                        // synchronously before MainActivity2 is started.
                        if (etNewEnterPassword.getText().toString().trim().length() == 4 && etConfirmEnterPassword.getText().toString().trim().length() == 4) {
                            if (etNewEnterPassword.getText().toString().trim().equals(etConfirmEnterPassword.getText().toString().trim())) {
                                editor = sharedPreferences.edit();
                                editor.putString("MY_NUMBER", etSecurityNumber.getText().toString().trim());
                                editor.putString("MY_PASSWORD", etNewEnterPassword.getText().toString().trim());
                                editor.putString("MY_ISPASSWORDSET", "true");
                                editor.commit();
                                startActivity(new Intent(this, MainActivity2.class));
                                finish();
                            } else {
                                Toast.makeText(this, "Enter Proper Password", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(this, "Enter Proper Password", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // When a number is saved and the typed one differs, the tap ends with no
                        // message.
                        return;
                    }
                }

                break;
            // The back icon returns to MainActivity2 and finishes this screen, whatever has been
            // typed.
            case R.id.ivBackForLockActivity:
                startActivity(new Intent(this, MainActivity2.class));
                finish();
                break;
        }
    }

}
