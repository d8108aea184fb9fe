/*
 * Stand-in for Google Mobile Ads' AdActivity, the activity that hosts a full-screen ad. The app
 * only tests activities against it; the stand-in ads show full-screen ads in a dialog instead, so
 * it is never started.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
