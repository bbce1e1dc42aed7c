/*
 * Maps each message to one of four row layouts in two steps. getItemViewType picks a MessageType
 * code from the sender and the type, and onCreateViewHolder inflates the matching layout. One
 * Holder class serves all four layouts: it looks up every view id and keeps null for views a
 * layout lacks. onBindViewHolder fills only the views that are present.
 */
package com.evvenia.Chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvenia.Models.Message;
import com.evvenia.Models.MessageType;
import com.evvenia.R;

import java.util.List;

/**
 * Shows the chat messages, each on the row of its MessageType: a message whose user_id is the
 * member's own id is sent, any other is received; type "image" shows the picture at content.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

    Context context;
    List<Message> list;
    String memberId;

    public ChatAdapter(Context context, List<Message> list, String memberId) {
        this.context = context;
        this.list = list;
        this.memberId = memberId;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = list.get(position);
        // Calling equals on memberId with the message id as the argument means a null user id
        // counts as received rather than failing.
        boolean sent = memberId.equals(message.getUserId());
        // The literal comes first, so a null type counts as text. Case is ignored, so "IMAGE" is
        // also an image.
        boolean image = "image".equalsIgnoreCase(message.getType());
        if (sent) {
            return image ? MessageType.SENT_IMAGE : MessageType.SENT_TEXT;
        } else {
            return image ? MessageType.RECEIVED_IMAGE : MessageType.RECEIVED_TEXT;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (viewType == MessageType.SENT_TEXT) {
            layout = R.layout.row_sent_message_text;
        } else if (viewType == MessageType.SENT_IMAGE) {
            layout = R.layout.row_sent_message_img;
        } else if (viewType == MessageType.RECEIVED_IMAGE) {
            layout = R.layout.row_received_message_img;
        } else {
            // RECEIVED_TEXT and any unexpected code both fall through to the received-text row.
            layout = R.layout.row_received_message_text;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Message message = list.get(position);
        // Text rows have tv_message_content and image rows have img_msg; the null checks let one
        // bind method serve every layout.
        if (holder.tv_message_content != null) {
            holder.tv_message_content.setText(message.getContent());
        }
        if (holder.img_msg != null) {
            // For image messages, content is handed to Glide as the picture source instead of
            // being shown as text.
            Glide.with(context).load(message.getContent()).into(holder.img_msg);
        }
        if (holder.tv_username != null) {
            holder.tv_username.setText(message.getUsername());
        }
        // tv_time is not null-checked, so every row layout must contain R.id.tv_time.
        holder.tv_time.setText(message.getTimestamp());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_message_content, tv_time, tv_username;
        ImageView img_msg;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tv_message_content = itemView.findViewById(R.id.tv_message_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_username = itemView.findViewById(R.id.tv_username);
            img_msg = itemView.findViewById(R.id.img_msg);
        }
    }
}
