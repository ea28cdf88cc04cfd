/* Stand-in for the content SDK's draw (vertical video) listener (com.bytedance.sdk.dp.IDPDrawListener), which can't be had: no-op hooks. */
package com.bytedance.sdk.dp;

import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class IDPDrawListener extends IDPListener {
    public void onDPClose() {
    }

    public void onDPPageChange(int position) {
    }

    public void onDPClickAvatar(Map<String, Object> map) {
    }

    public void onDPClickAuthorName(Map<String, Object> map) {
    }

    public void onDPClickComment(Map<String, Object> map) {
    }

    public void onDPClickLike(boolean isLike, Map<String, Object> map) {
    }

    public void onDPClickShare(Map<String, Object> map) {
    }

    public void onDPSeekTo(int position, long time) {
    }

    public void onDPReportResult(boolean success) {
    }

    public void onDPReportResult(boolean success, Map<String, Object> map) {
    }

    public void onDPLSwipeEnter() {
    }

    /** Lets the host fill a quiz view; the handler reports the answer. */
    public void onQuizBindData(View view, String question, int answer, List<String> options, IDPQuizHandler handler, Map<String, Object> map) {
    }
}
