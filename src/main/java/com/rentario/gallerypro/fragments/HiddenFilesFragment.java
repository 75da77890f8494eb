/*
 * Guards the hidden-files screen with a numeric keypad lock stored in the "MY_PREF" preferences.
 * onCreateView binds every view and then shows either the lock panel or the content, depending on
 * MY_ISPASSWORDSET. Every tap on a keypad button or a content tile goes to the single onClick,
 * which edits the typed entry, checks it against MY_PASSWORD on Ok, or starts another activity and
 * finishes the host. Choosing videos sets the static blnIsVideo flag, which VideosFragment clears
 * again, so the flag is shared state between screens.
 */
package com.rentario.gallerypro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.activity.HiddenImagesActivity;
import com.rentario.gallerypro.activity.HiddenVideoActivity;
import com.rentario.gallerypro.activity.SetPasswordActivity;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.utils.Glob;

import java.util.ArrayList;

public class HiddenFilesFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout llImageVideoContainer;
    private LinearLayout llImageContainer;
    private LinearLayout llVideoContainer;
    private ArrayList<Album> mAlbumsList;

    /**
     * Static, so it is shared by all instances; it is set true before HiddenVideoActivity is
     * opened, and VideosFragment sets it false.
     */
    public static boolean blnIsVideo = false;
    private Button btnForgotPassword;
    private LinearLayout llLockScreenContainer;
    private EditText etEnterPassword;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    private Button btn7;
    private Button btn8;
    private Button btn9;
    private Button btn0;
    private Button btnOk;
    private Button btnDelete;
    /**
     * Holds the string keys MY_ISPASSWORDSET ("true" or "false") and MY_PASSWORD, both read from
     * the "MY_PREF" file.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sharedPreferences = getActivity().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.fragment_hidden_files, container, false);
        // Must run before the visibility calls below, which use fields that only bindViewForLock
        // assigns.
        bindViewForLock(rootView);
        // The flag is stored as a string; a missing key falls back to "false", and parseBoolean is
        // true only for "true" in any letter case.
        if(Boolean.parseBoolean(sharedPreferences.getString("MY_ISPASSWORDSET","false"))){
            llLockScreenContainer.setVisibility(View.VISIBLE);
            llImageVideoContainer.setVisibility(View.GONE);

        }else{
            // With no password set, the lock panel and the content keep whatever visibility the
            // layout gives them.
            Toast.makeText(getActivity(),"Set Password For this Folder...",Toast.LENGTH_SHORT).show();
            loadHiddenFiles();
        }
        return rootView;
    }

    /**
     * Only empties the shared Glob.fileList; nothing is loaded into it here.
     */
    private void loadImageList() {
        Glob.fileList.clear();
    }


    private LinearLayout banner_layout;
    private LinearLayout adViewLayout;
    private LinearLayout nativeAdContainer;

    /**
     * Registers this fragment as the one listener for the content tiles, the ten digit keys, Ok,
     * Delete and Forgot, so onClick must tell them apart by view id.
     */
    private void bindViewForLock(View rootView) {
        llImageVideoContainer = rootView.findViewById(R.id.llImageVideoContainer);
        llImageContainer = rootView.findViewById(R.id.llImageContainer);
        llVideoContainer = rootView.findViewById(R.id.llVideoContainer);

        llImageContainer.setOnClickListener(this);
        llVideoContainer.setOnClickListener(this);

        llLockScreenContainer = rootView.findViewById(R.id.llLockScreenContainer);
        etEnterPassword = rootView.findViewById(R.id.etEnterPassword);
        btn0 = rootView.findViewById(R.id.btn0);
        btn1 = rootView.findViewById(R.id.btn1);
        btn2 = rootView.findViewById(R.id.btn2);
        btn3 = rootView.findViewById(R.id.btn3);
        btn4 = rootView.findViewById(R.id.btn4);
        btn5 = rootView.findViewById(R.id.btn5);
        btn6 = rootView.findViewById(R.id.btn6);
        btn7 = rootView.findViewById(R.id.btn7);
        btn8 = rootView.findViewById(R.id.btn8);
        btn9 = rootView.findViewById(R.id.btn9);
        btnOk = rootView.findViewById(R.id.btnOk);
        btnDelete = rootView.findViewById(R.id.btnDelete);
        btnForgotPassword = rootView.findViewById(R.id.btnForgotPassword);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);
    }

    /**
     * Gives the fragment a fresh empty album list, then clears the shared file list; any exception
     * from that is only logged.
     */
    private void loadHiddenFiles() {

        mAlbumsList = new ArrayList<>();
        try
        {
            loadImageList();
        }catch (Exception e)
        {
            Log.e("exception",e.getMessage());
        }


    }


    @Override
    public void onClick(View view) {
        // The current entry is read first; every case that does not return writes strPassword back
        // into the field at the end.
        String strPassword = etEnterPassword.getText().toString().trim();
        switch (view.getId()){
            case R.id.llImageContainer:
                startActivity(new Intent(getActivity(), HiddenImagesActivity.class));
                // Finishing the host means that returning from the started screen does not land
                // back on this one.
                getActivity().finish();
                break;
            case R.id.llVideoContainer:
                // The flag is set before the activity starts, so the new screen already sees true.
                blnIsVideo = true;
                startActivity(new Intent(getActivity(), HiddenVideoActivity.class));
                getActivity().finish();
                break;
            case R.id.btn0:
                // The button's label is appended, so the digit added is whatever the button shows:
                // entry "12" plus btn3 labelled "3" becomes "123".
                strPassword =  strPassword + btn0.getText().toString();
                break;
            case R.id.btn1:
                strPassword =  strPassword + btn1.getText().toString();
                break;
            case R.id.btn2:
                strPassword =  strPassword + btn2.getText().toString();
                break;
            case R.id.btn3:
                strPassword =  strPassword + btn3.getText().toString();
                break;
            case R.id.btn4:
                strPassword =  strPassword + btn4.getText().toString();
                break;
            case R.id.btn5:
                strPassword =  strPassword + btn5.getText().toString();
                break;
            case R.id.btn6:
                strPassword =  strPassword + btn6.getText().toString();
                break;
            case R.id.btn7:
                strPassword =  strPassword + btn7.getText().toString();
                break;
            case R.id.btn8:
                strPassword =  strPassword + btn8.getText().toString();
                break;
            case R.id.btn9:
                strPassword =  strPassword + btn9.getText().toString();
                break;
            case R.id.btnDelete:
                // All three Delete paths return early so the shared tail cannot overwrite them: an
                // empty entry shows an error, one character clears the field, and "123" becomes
                // "12".
                if(strPassword.length() == 0){
                    etEnterPassword.setError("Please Enter Password");
                    return;
                }else if(strPassword.length() == 1){
                    etEnterPassword.setText("");
                    return;
                }else{
                    strPassword = strPassword.substring(0,strPassword.length()-1);
                    etEnterPassword.setText(strPassword);
                    return;
                }

            case R.id.btnOk:
                // An exact match against MY_PASSWORD opens the content; on a mismatch the early
                // return leaves the typed entry in the field as it was.
                if((sharedPreferences.getString("MY_PASSWORD","")).equals(strPassword)){
                    llImageVideoContainer.setVisibility(View.VISIBLE);
                    llLockScreenContainer.setVisibility(View.GONE);
                    etEnterPassword.setVisibility(View.GONE);
                }else{
                    Toast.makeText(getActivity(),"Incorrect Password...",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.btnForgotPassword:
                // Forgot leads to SetPasswordActivity and closes the host activity, as the tile
                // cases do.
                startActivity(new Intent(getActivity(),SetPasswordActivity.class));
                getActivity().finish();
                break;
        }
        // Reached after a digit, after a correct Ok and after the navigation cases; the field gets
        // focus and shows the updated entry.
        etEnterPassword.requestFocus();
        etEnterPassword.setText("");
        etEnterPassword.setText(strPassword);

    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null; it needs the fragment to be attached for getContext.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
