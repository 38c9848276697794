/*
 * An empty Activity subclass with no behaviour of its own.
 */
package fenvatro.middleware.share;

import android.app.Activity;

public class AuthActivity extends Activity {
}
