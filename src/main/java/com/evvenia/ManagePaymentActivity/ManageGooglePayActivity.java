package com.evvenia.ManagePaymentActivity;

import androidx.appcompat.app.AppCompatActivity;

public class ManageGooglePayActivity extends AppCompatActivity {
}
