// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
// Player API): the outcome of initializing a player.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID;

    /** True when the user can fix it (install, update or enable the player service). */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED
                || this == SERVICE_DISABLED;
    }

    /** A plain dialog explaining the problem; its button only dismisses it (requestCode unused). */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        String message;
        switch (this) {
            case SERVICE_MISSING:
                message = "The YouTube player service must be installed to play this video.";
                break;
            case SERVICE_VERSION_UPDATE_REQUIRED:
                message = "The YouTube player service must be updated to play this video.";
                break;
            case SERVICE_DISABLED:
                message = "The YouTube player service must be enabled to play this video.";
                break;
            default:
                message = "The video player could not be started (" + name() + ").";
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
