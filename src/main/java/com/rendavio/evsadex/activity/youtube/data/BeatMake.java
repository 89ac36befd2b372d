/*
 * Holds an m_id, a c_id and a youtube_id. The constructor takes m_id before c_id.
 */
package com.rendavio.evsadex.activity.youtube.data;

public class BeatMake {
    long c_id;
    long m_id;
    String youtube_id;

    public BeatMake(long m_id, long c_id, String youtube_id) {
        this.m_id = m_id;
        this.c_id = c_id;
        this.youtube_id = youtube_id;
    }
}
