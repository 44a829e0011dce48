/*
 * Tests AadharHelper. The constructor parses the scanned XML and exposes uid, name, gender, year
 * of birth and address. scanAadhar starts a QR scan for a result, or opens the scanner's store
 * page when no app can handle the scan intent.
 */
package com.miberex.beclasses.helpers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.miberex.beclasses.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reading a scanned Aadhaar QR code, and starting the scan. */
public class AadharHelperTest extends AppTest {

    @Test
    public void readsTheBarcodeDataAndLeavesFieldsNullWithoutIt() {
        AadharHelper card = new AadharHelper("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<PrintLetterBarcodeData uid=\"123412341234\" name=\"Asha Devi\" gender=\"F\""
                + " yob=\"1990\" house=\"12\" street=\"Main Rd\" pc=\"110001\"/>");
        assertEquals("123412341234", card.getUid());
        assertEquals("Asha Devi", card.getName());
        assertEquals("F", card.getGender());
        // getDob returns the yob attribute, which holds a year only.
        assertEquals("1990", card.getDob());
        // The address is house and street joined with no separator, so 12 and Main Rd give 12Main
        // Rd; pc is left out.
        assertEquals("12Main Rd", card.getAddr());

        // Only a PrintLetterBarcodeData element is read, so another element carrying the same
        // attributes leaves every field null.
        AadharHelper other = new AadharHelper("<OtherCode uid=\"1\" name=\"X\"/>");
        assertNull(other.getUid());
        assertNull(other.getName());
        assertNull(other.getGender());
        assertNull(other.getDob());
        assertNull(other.getAddr());
    }

    @Test
    public void scanStartsZxingOrItsStorePageWhenNoScannerIsInstalled() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AadharHelper.scanAadhar(activity);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals("QR_CODE_MODE", scan.intent.getStringExtra("SCAN_MODE"));
        assertEquals(0, scan.requestCode);

        // No app answers the scan intent; a store app answers the market link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri market = Uri.parse("market://details?id=com.google.zxing.client.android");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // The store entry is registered for the exact VIEW intent of the market link, so the
        // fallback start resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        AadharHelper.scanAadhar(activity);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(market, page.getData());
    }
}
