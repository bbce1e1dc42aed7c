/*
 * Runs the chat screen around one list, messageList, which the adapter renders. Three sources
 * write to it. The DataViewModel LiveData observed in mutablelivedata replaces it wholesale. A
 * successful send or upload through post asks FetchDataRepository to load messages again, which
 * feeds that same LiveData. The broadcast receiver appends single messages. The receiver is
 * registered in onCreate and unregistered in onDestroy, so pushes are only taken while this
 * activity exists.
 */
package com.evvenia.Chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.Classes.ProgressBar;
import com.evvenia.Connection.ApiConfig;
import com.evvenia.Connection.AppConfig;
import com.evvenia.Models.DataResponse;
import com.evvenia.Models.Message;
import com.evvenia.Mvvm.DataViewModel;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's chat with the admin: the messages getMessages loads, a text sent with sendMessage,
 * an image the member picks sent with UploadMessageImage, and the messages a "Message" push
 * broadcasts as "UpdateChateActivity" while the app is in the foreground.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that matches the picker result in onActivityResult to the attachment tap.
     */
    private static final int PICK_IMAGE = 101;

    Toolbar toolbar;
    RecyclerView recycler_chat;
    EditText et_message;
    ImageView img_send, img_attachment;
    ChatAdapter chatAdapter;
    LinearLayoutManager layoutManager;
    /**
     * ChatAdapter receives this list by reference, so every change here must be followed by a
     * notify call on the adapter.
     */
    List<Message> messageList = new ArrayList<>();
    DataViewModel mainViewModel;
    ProgressBar progressBar;
    String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        init();
        // Must run after init, because the observer uses chatAdapter, which init creates.
        mutablelivedata();
        // The push service sends this broadcast from inside the app, so the receiver need not be
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, new IntentFilter("UpdateChateActivity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // RECEIVER_NOT_EXPORTED is only defined from Android 13 (TIRAMISU), so older versions
            // use the two-argument overload.
            registerReceiver(messageReceiver, new IntentFilter("UpdateChateActivity"));
        }
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences preferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        // Passed to ChatAdapter, which compares each message's user id with it to choose a sent or
        // received row.
        memberId = preferences.getString("CustomerId", "");

        recycler_chat = findViewById(R.id.recycler_chat);
        et_message = findViewById(R.id.et_message);
        img_send = findViewById(R.id.img_send);
        img_attachment = findViewById(R.id.img_attachment);
        progressBar = new ProgressBar(this);

        layoutManager = new LinearLayoutManager(this);
        // stackFromEnd anchors content to the bottom, so a short conversation sits next to the
        // input box.
        layoutManager.setStackFromEnd(true);
        recycler_chat.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(this, messageList, memberId);
        recycler_chat.setAdapter(chatAdapter);

        img_send.setOnClickListener(this);
        img_attachment.setOnClickListener(this);
    }

    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Each delivery carries the full list, so the local list is cleared before copying to
        // avoid duplicate rows. A null delivery is ignored and the current rows stay.
        mainViewModel.getMessages(this).observe(this, new Observer<List<Message>>() {
            @Override
            public void onChanged(List<Message> messages) {
                if (messages != null) {
                    messageList.clear();
                    messageList.addAll(messages);
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_send) {
            sendMessage();
        } else if (view.getId() == R.id.img_attachment) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The chosen image comes back through onActivityResult under PICK_IMAGE.
            startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE);
        }
    }

    private void sendMessage() {
        String message = et_message.getText().toString().trim();
        // After trimming, a message of only spaces counts as empty and is not sent.
        if (message.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter Message", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // true means the text box is emptied after a successful send.
        post(apiConfig.sendMessage(memberId, message), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, is dropped silently.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadImage(data.getData());
        }
    }

    private void uploadImage(Uri uri) {
        MultipartBody.Part part;
        // Reads the whole picked file into memory in 8192-byte chunks until read returns -1. For
        // example, a 20,000-byte image takes reads of 8192, 8192 and 3616 bytes.
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            inputStream.close();
            // Uses the resolver's MIME type when known, otherwise image/jpeg. The multipart field
            // is named "image" and the file name is always chat_image.jpg.
            String mimeType = getContentResolver().getType(uri);
            RequestBody file = RequestBody.create(MediaType.parse(mimeType != null ? mimeType : "image/jpeg"), bytes.toByteArray());
            part = MultipartBody.Part.createFormData("image", "chat_image.jpg", file);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image Can't Be Read", Toast.LENGTH_SHORT).show();
            return;
        }
        // The member id goes as a plain-text multipart field next to the image.
        RequestBody member_id = RequestBody.create(MediaType.parse("text/plain"), memberId);

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // false keeps any typed text in the box after an image upload.
        post(apiConfig.UploadMessageImage(part, member_id), false);
    }

    /**
     * Sends the message or image; on success the list is loaded again, and a sent text leaves the
     * box empty.
     */
    private void post(Call<DataResponse> call, final boolean clearText) {
        // Both outcomes hide the dialog first. A non-2xx reply does nothing further and shows no
        // message.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        if (clearText) {
                            et_message.setText("");
                        }
                        // The sent message is not appended locally. The reload refreshes the
                        // LiveData, and the observer in mutablelivedata then replaces messageList.
                        FetchDataRepository.getMessages(ChatActivity.this);
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(getApplicationContext(), "Network Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void scrollToBottom() {
        // Guards the empty list, where size minus one would be -1.
        if (messageList.size() > 0) {
            recycler_chat.scrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * Appends the Message that MyFirebaseMessagingService broadcasts for a chat push.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "msg" extra must hold a serialized Message; a missing extra leaves the list
            // unchanged.
            Message msg = (Message) intent.getSerializableExtra("msg");
            if (msg != null) {
                messageList.add(msg);
                // Only the new row is notified. The next LiveData delivery replaces the whole list
                // anyway.
                chatAdapter.notifyItemInserted(messageList.size() - 1);
                scrollToBottom();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity would leak the
        // receiver.
        unregisterReceiver(messageReceiver);
    }
}
