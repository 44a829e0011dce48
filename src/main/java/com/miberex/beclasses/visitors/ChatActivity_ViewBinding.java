/*
 * Connects a ChatActivity's chatView field to the ChatView with id chat_view found in a given view
 * tree, and unbind clears that field again; binding happens in the constructor, and unbind can
 * succeed only once.
 */
package com.miberex.beclasses.visitors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.intentservice.chatui.ChatView;

import com.miberex.beclasses.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the source, so the lookup searches the activity's whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.chatView = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'chatView'", ChatView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // target is nulled just below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatView = null;
  }
}
