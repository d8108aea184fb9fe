/*
 * Stand-in for Meta Audience Network's AudienceNetworkActivity, the activity that hosts its
 * full-screen ads. The app only tests activities against it; nothing starts it here.
 */
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
