/*
 * An activity with no members, so it behaves exactly as AppCompatActivity does.
 */
package com.miberex.beclasses.tickets;

import android.support.v7.app.AppCompatActivity;

public class LogActivity extends AppCompatActivity {
}
