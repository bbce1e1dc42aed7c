package com.evvenia.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class PinLoginActivity extends AppCompatActivity {
}
