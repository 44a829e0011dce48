/*
 * Routes each launch using the saved app_state: "1" or empty opens LoginActivity, and "2" opens
 * HomeAcitivity. The chosen screen starts in a cleared task, so this one is not left behind it.
 * The first time it finds atten_state empty, it sets that key to CHECK_IN.
 */
package com.miberex.beclasses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.miberex.beclasses.helpers.FormHelper;

public class MainActivity extends AppCompatActivity {


    FormHelper formHelper;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        formHelper = new FormHelper(this);
          String current_state = formHelper.getPref("app_state");
        String atState = formHelper.getPref("atten_state");
        // Only an empty value is replaced, so a saved attendance state is kept.
        if(atState.equals("")){
            formHelper.writePref("atten_state","CHECK_IN");
        }
        Intent intent = null;
        if (current_state.equals("1")||current_state.equals("")) {
            intent = new Intent(this, LoginActivity.class);
        }
        if (current_state.equals("2")) {
            intent = new Intent(this, HomeAcitivity.class);

        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }


}
