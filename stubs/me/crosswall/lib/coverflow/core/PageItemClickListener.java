/*
 * Stand-in for the crosswall Android-Coverflow library's PageItemClickListener (served only by
 * JitPack, not here): told which page of a LinkagePagerContainer was tapped.
 */
package me.crosswall.lib.coverflow.core;

import android.view.View;

public interface PageItemClickListener {
    void onItemClick(View view, int position);
}
