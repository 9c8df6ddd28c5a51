// Stand-in for the Umeng social SDK's comment screen, which no registry serves: a plain screen.
package com.umeng.socialize.view;

import android.app.Activity;

public class CommentActivity extends Activity {
}
