// Stand-in for Google Play services' tasks API: only what this app calls (see README, "Stand-ins").
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
