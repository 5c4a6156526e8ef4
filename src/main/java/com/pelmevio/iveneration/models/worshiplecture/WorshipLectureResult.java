/*
 * Reply of the lecture list call for one category, read by Gson: a success flag, a message and
 * three lists of Lecture, namely all lectures, the featured ones and the popular ones. Each list
 * is null, not empty, when its key is missing from the reply.
 */
package com.pelmevio.iveneration.models.worshiplecture;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of a category's lectures: all of them, the featured and the popular ones.
 */
public class WorshipLectureResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    @SerializedName("lectures")
    @Expose
    private List<Lecture> lectures;
    @SerializedName("featured")
    @Expose
    private List<Lecture> featured;
    @SerializedName("popular")
    @Expose
    private List<Lecture> popular;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public List<Lecture> getLectures() {
        return lectures;
    }

    public List<Lecture> getFeatured() {
        return featured;
    }

    public List<Lecture> getPopular() {
        return popular;
    }
}
