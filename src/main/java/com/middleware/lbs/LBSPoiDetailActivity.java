/*
 * Declares no members; it behaves exactly as Activity does.
 */
package com.middleware.lbs;

import android.app.Activity;

public class LBSPoiDetailActivity extends Activity {
}
