/*
 * An Activity subclass that declares nothing and behaves as Activity.
 */
package fenvatro.middleware.more;

import android.app.Activity;

public class FeedbackActivity extends Activity {
}
