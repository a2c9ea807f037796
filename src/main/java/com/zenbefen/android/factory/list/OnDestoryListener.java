package com.zenbefen.android.factory.list;

/**
 * Told when a list's video player is destroyed, while it still holds the played position.
 */
public interface OnDestoryListener {
    /**
     * Called from onDestroy before stopPlayback, so getCurrentPosition still gives the played ms.
     */
    void destory();
}
