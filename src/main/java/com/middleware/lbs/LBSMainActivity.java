/*
 * An Activity subclass that declares nothing and behaves as Activity.
 */
package com.middleware.lbs;

import android.app.Activity;

public class LBSMainActivity extends Activity {
}
