/*
 * An empty Activity subclass with no behaviour of its own.
 */
package fenvatro.middleware.more;

import android.app.Activity;

public class MoreActivity extends Activity {
}
