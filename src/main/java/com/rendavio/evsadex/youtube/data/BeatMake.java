/*
 * Groups m_id, c_id and youtube_id, all set only by the constructor and never read back here.
 */
package com.rendavio.evsadex.youtube.data;

public class BeatMake {

    long m_id;
    long c_id;
    String youtube_id;

    public BeatMake(long m_id, long c_id, String youtube_id) {
        this.m_id = m_id;
        this.c_id = c_id;
        this.youtube_id = youtube_id;
    }
}
