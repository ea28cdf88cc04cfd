// Stand-in for the downloader library's dialog-item callback (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

public interface OnItemClickListener {
    void onItemClick(int position);
}
