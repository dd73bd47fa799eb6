/*
 * Shows the registration screen, which takes a ten-digit mobile number and passes it to
 * SplashScreen. If the "moneybankrecharge" preferences already hold a "user" value other than
 * "no", it forwards straight to SplashScreen with isRegistered set, so the score lookup runs
 * instead of registration.
 */
package com.callazo.freerecharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belrofen.freerecharge.R;

public class RegistrationActivity extends Activity {

    private Button btnRegistration;
    EditText edtMobileNumber;
    SharedPreferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        edtMobileNumber=(EditText) findViewById(R.id.edtRegistationMobileNumber);
        pref=getSharedPreferences("moneybankrecharge",MODE_PRIVATE);
        // A missing key returns the default "no", so any stored value other than "no" counts as
        // registered.
        boolean isUserRegistered=!pref.getString("user","no").equals("no");
        if(isUserRegistered){
            finish();
            Intent i =new Intent(getApplicationContext(),SplashScreen.class);
            i.putExtra("isRegistered",true);
            startActivity(i);
        }
        btnRegistration=(Button) findViewById(R.id.btnRegister);
        btnRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the character count is checked, so 9 or 11 characters show the toast and
                // keep the screen open for another try.
                if(edtMobileNumber.getText().toString().length()!=10){
                    Toast.makeText(getApplicationContext(), "Please Enter 10 Digit Mobile Number",Toast.LENGTH_LONG).show();
                }else{
                    SharedPreferences.Editor editor= pref.edit();
                    editor.putString("user", edtMobileNumber.getText().toString());
                    Intent i =new Intent(RegistrationActivity.this,SplashScreen.class);
                    // The number goes in the "user" extra without isRegistered, which SplashScreen
                    // reads as a request to register a new user.
                    i.putExtra("user",edtMobileNumber.getText().toString());
                    startActivity(i);
                    finish();
                }
            }
        });
    }
}
