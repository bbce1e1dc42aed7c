/*
 * Plain data holder that Gson fills through the SerializedName keys; the setters also let code
 * build one by hand. Because it is Serializable, a whole Message can travel as an Intent extra,
 * which is how ChatActivity's receiver gets the "msg" extra. ChatAdapter compares user_id with the
 * member's own id to choose a sent or received row. All fields, the timestamp included, are kept
 * as the strings received.
 */
package com.evvenia.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chat message between the member and the admin, from getMessages.php or a "Message" push.
 * type is "text" or "image"; for an image, content is its address.
 */
public class Message implements Serializable {

    @SerializedName("content")
    String content;

    @SerializedName("room_id")
    String roomId;

    @SerializedName("user_id")
    String userId;

    @SerializedName("username")
    String username;

    @SerializedName("type")
    String type;

    @SerializedName("timestamp")
    String timestamp;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
