package com.evvenia.Chat;

import androidx.appcompat.app.AppCompatActivity;

public class ChatActivity extends AppCompatActivity {
}
