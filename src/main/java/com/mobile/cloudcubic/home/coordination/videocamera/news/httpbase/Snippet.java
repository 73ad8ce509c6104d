package com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase;

/**
 * A recorded piece of a camera's video, from start to end (seconds since 1970).
 */
public class Snippet {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
