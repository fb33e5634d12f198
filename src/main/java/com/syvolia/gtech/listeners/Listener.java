/*
 * Callbacks for message, call and generic clicks on a list position.
 */
package com.syvolia.gtech.listeners;

public interface Listener {
    void onClickMessage(int position);

    void onClickCall(int position);

    void onClick(int pos);
}
