/*
 * An empty Activity subclass with no behaviour of its own.
 */
package com.middleware.lbs;

import android.app.Activity;

public class LBSSearchActivity extends Activity {
}
