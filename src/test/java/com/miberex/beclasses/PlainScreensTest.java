/*
 * Builds ChatActivity and LogActivity through the full Robolectric lifecycle and checks that
 * neither finishes itself on start.
 */
package com.miberex.beclasses;

import com.miberex.beclasses.tickets.LogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

/** The screens without behaviour open. */
public class PlainScreensTest extends AppTest {

    @Test
    public void chatAndLogScreensOpen() {
        assertFalse(Robolectric.buildActivity(ChatActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(LogActivity.class).setup().get().isFinishing());
    }
}
